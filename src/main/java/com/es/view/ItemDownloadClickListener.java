/*
 * Handles a tap on a row's action button by dispatching an ItemAction for the item, even when the
 * adapter has an ItemSelectListener.
 */
package com.es.view;

import android.view.View;

import com.es.controller.ExchangeActionHandler;
import com.es.controller.ItemAction;
import com.es.model.ExchangeItem;

class ItemDownloadClickListener implements android.view.View.OnClickListener {
    final ExchangeItemAdapter adapter;

    private final ExchangeItem item;

    private final int position;

    ItemDownloadClickListener(ExchangeItemAdapter exchangeItemAdapter, ExchangeItem ee, int i) {
        adapter = exchangeItemAdapter;
        item = ee;
        position = i;
    }

    @Override
    public void onClick(View view) {
        // The row position is used both inside the ItemAction and as the fourth argument, where
        // the row listener passes the optimalColumns value.
        ExchangeActionHandler.dispatchAction(new ItemAction(item, position), adapter.context, adapter.dataService, position, true);
    }
}

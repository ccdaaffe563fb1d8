/*
 * Handles a tap on a whole row: it either gives the item to the adapter's ItemSelectListener or
 * dispatches an ItemAction with the adapter's context and data service.
 */
package com.es.view;

import android.view.View;

import com.es.controller.ExchangeActionHandler;
import com.es.controller.ItemAction;
import com.es.model.ExchangeItem;

class ItemActionClickListener implements android.view.View.OnClickListener {
    final ExchangeItemAdapter adapter;

    /**
     * Holds the value computed by optimalColumns, not the adapter's raw category.
     */
    private final int category;

    private final ExchangeItem item;

    private final int position;

    ItemActionClickListener(ExchangeItemAdapter exchangeItemAdapter, ExchangeItem ee, int i, int i2) {
        adapter = exchangeItemAdapter;
        item = ee;
        position = i;
        category = i2;
    }

    @Override
    public void onClick(View view) {
        // A registered item listener takes over the default action
        if (adapter.listener != null) {
            adapter.listener.onItemSelected(item);
        } else {
            // Passes false as the last argument, where the action button's listener passes true.
            ExchangeActionHandler.dispatchAction(new ItemAction(item, position), adapter.context, adapter.dataService, category, false);
        }
    }
}

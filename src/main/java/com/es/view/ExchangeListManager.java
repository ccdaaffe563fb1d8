/*
 * Owns a private copy of the item list and the ExchangeItemAdapter that shows it in a ListView,
 * and forwards listeners to that adapter. Items added later go through addItems, which drops those
 * with displayType 1 and refreshes the list.
 */
package com.es.view;

import android.content.Context;
import android.widget.ListView;

import com.es.controller.ExchangeDataService;
import com.es.controller.ItemSelectListener;
import com.es.model.ExchangeItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ExchangeListManager {
    private ExchangeItemAdapter adapter;
    private int category;
    private ExchangeDataService dataService;
    private List items;

    public ExchangeListManager(ListView view, Context context, int layoutId,
            boolean showHeader, List itemList, int category, ExchangeDataService eds) {
        this.category = category;
        dataService = eds;
        // A copy is made so the adapter's backing list does not change when the caller's list
        // does.
        items = new ArrayList();
        items.addAll(itemList);
        adapter = new ExchangeItemAdapter(context, android.R.layout.simple_list_item_checked, items, layoutId, showHeader, category, dataService);
        view.setAdapter(adapter);
        view.setItemsCanFocus(true);
    }

    public ExchangeItemAdapter getAdapter() {
        return this.adapter;
    }

    public void setItemListener(ItemSelectListener l) {
        adapter.listener = l;
    }

    /**
     * Guarded against a null adapter, unlike setItemListener.
     */
    public void setAdapterListener(ExchangeViewManager.AdapterListener listener) {
        if (adapter != null) {
            adapter.setAdapterListener(listener);
        }
    }

    public void addItems(List itemList) {
        Iterator it = itemList.iterator();
        while (it.hasNext()) {
            ExchangeItem item = (ExchangeItem) it.next();
            // Items with displayType 1 are never shown; the adapter is notified after each item
            // that is kept.
            if (item.displayType != 1) {
                items.add(item);
                adapter.notifyDataSetChanged();
            }
        }
    }
}

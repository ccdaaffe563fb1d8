package com.es.controller;

import com.es.model.ExchangeItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands out the items a page at a time, starting again from the first after the last.
 */
public class ItemPager {
    private final List items;
    private int next = 0;

    public ItemPager(List items) {
        this.items = items;
    }

    /**
     * The next n items, or all of them when there are fewer, each with its index as category.
     */
    public List nextItems(int n) {
        List<ItemAction> page = new ArrayList<ItemAction>();
        int count = Math.min(n, items.size());
        for (int i = 0; i < count; i++) {
            page.add(new ItemAction((ExchangeItem) items.get(next), next));
            next = (next + 1) % items.size();
        }
        return page;
    }
}

package com.es.controller;

import com.es.model.ExchangeItem;

/**
 * An item with the category its action is reported under.
 */
public class ItemAction {
    public final ExchangeItem item;
    public final int category;
    public final long id;

    public ItemAction(ExchangeItem item, int category) {
        this.item = item;
        this.category = category;
        this.id = item.getId();
    }
}

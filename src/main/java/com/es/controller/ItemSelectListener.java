package com.es.controller;

import com.es.model.ExchangeItem;

/**
 * Takes over a row tap from the default action.
 */
public interface ItemSelectListener {
    void onItemSelected(ExchangeItem item);
}

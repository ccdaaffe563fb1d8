/*
 * A SimpleDownloadDialog whose theme field is replaced by the given style id once the superclass
 * constructor has run.
 */
package com.es.view;

import android.content.Context;

import com.es.controller.ExchangeDataService;
import com.es.model.ExchangeItem;

/**
 * The download confirmation in the given style.
 */
public class DownloadWindowDialog extends SimpleDownloadDialog {

    public DownloadWindowDialog(Context context, ExchangeItem item, int position, int category, ExchangeDataService dataService, int styleId) {
        super(context, item, position, category, dataService);
        theme = styleId;
    }
}

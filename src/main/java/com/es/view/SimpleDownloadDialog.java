package com.es.view;

import android.app.AlertDialog;
import android.content.Context;

import com.es.controller.ExchangeDataService;
import com.es.model.ExchangeItem;

/**
 * Asks before an item's download; its download button reports the item and starts the download.
 */
public class SimpleDownloadDialog {
    final Context context;
    final ExchangeItem item;
    final int position;
    final int category;
    private final ExchangeDataService dataService;
    /** The dialog's theme; 0 is the platform's alert dialog theme. */
    int theme = 0;

    public SimpleDownloadDialog(Context context, ExchangeItem item, int position, int category, ExchangeDataService dataService) {
        this.context = context;
        this.item = item;
        this.position = position;
        this.category = category;
        this.dataService = dataService;
    }

    public void show() {
        new AlertDialog.Builder(context, theme).setTitle(item.title).setMessage(item.summary)
                .setPositiveButton(StringIds.download(context), new ReportClickListener(this, dataService))
                .setNegativeButton(android.R.string.cancel, null).show();
    }
}

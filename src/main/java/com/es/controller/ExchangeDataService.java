package com.es.controller;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.es.common.ExchangeConstants;
import com.es.common.NetworkUtil;
import com.es.model.ExchangeItem;

import java.util.Iterator;
import java.util.List;

/**
 * Requests the promoter list of a slot from the exchange server, a page at a time, and keeps the
 * session that the server opens for the reports.
 */
public class ExchangeDataService {
    /** The server's slot, or its default slot when null. */
    public String slot_id;
    public String sessionId = "";
    public int page_index = 0;
    /** The layout the list is shown in, sent with the request: 7 for the list dialog. */
    public int layoutType = 0;
    /** When set, the request asks for page_index; otherwise for the first page. */
    public boolean pagination = false;

    Context context;

    public ExchangeDataService() {
    }

    public ExchangeDataService(String slotId) {
        slot_id = slotId;
    }

    public void requestDataAsyn(Context context, ExchangeDataRequestListener listener) {
        this.context = context.getApplicationContext();
        new DataRequestTask(this, listener, 0).start();
    }

    /**
     * Drops the items whose package is on the device.
     */
    public void filterInstalledItems(List items) {
        for (Iterator it = items.iterator(); it.hasNext();) {
            if (NetworkUtil.isAppInstalled(((ExchangeItem) it.next()).packageName, context)) {
                it.remove();
            }
        }
    }

    String requestUrl() {
        Uri.Builder builder = Uri.parse(ExchangeConstants.SERVER_URL + "promoters").buildUpon()
                .appendQueryParameter("layout_type", String.valueOf(layoutType));
        if (slot_id != null) {
            builder.appendQueryParameter("slot_id", slot_id);
        }
        if (!TextUtils.isEmpty(sessionId)) {
            builder.appendQueryParameter("sid", sessionId);
        }
        if (pagination) {
            builder.appendQueryParameter("page_index", String.valueOf(page_index));
        }
        return builder.build().toString();
    }
}

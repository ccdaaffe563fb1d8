/*
 * A thread that reads the service's request URL to the end and parses the body as UTF-8 JSON. It
 * stores the reply's sid as the service's session and turns each entry of promoters into an
 * ExchangeItem, marking whether that package is installed. run sends exactly one message through
 * the handler made in the constructor. The message's obj holds the item list, or stays null when
 * any step threw.
 */
package com.es.controller;

import android.os.Message;

import com.es.common.ExchangeConstants;
import com.es.common.Logger;
import com.es.common.NetworkUtil;
import com.es.model.ExchangeItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches one page of the service's promoter list and hands it to the listener on the thread
 * that created the task. A failed request hands on no list.
 */
class DataRequestTask extends Thread {
    final ExchangeDataService service;

    final ExchangeDataRequestListener listener;

    private final DataMessageHandler handler;

    /**
     * @param mode 0, the only mode callers use: fetch from the server.
     */
    DataRequestTask(ExchangeDataService service, ExchangeDataRequestListener listener, int mode) {
        this.service = service;
        this.listener = listener;
        handler = new DataMessageHandler(this);
    }

    @Override
    public void run() {
        // The message is obtained before the fetch so that a failure still sends one, with obj
        // left null.
        Message msg = handler.obtainMessage();
        try {
            msg.obj = fetch();
        } catch (Exception e) {
            Logger.log(ExchangeConstants.LOG_TAG, "Failed to request promoters", e);
        }
        handler.sendMessage(msg);
    }

    private List fetch() throws Exception {
        InputStream in = new URL(service.requestUrl()).openStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0;) {
                body.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        JSONObject reply = new JSONObject(body.toString("UTF-8"));
        // optString yields an empty string when sid is missing, and requestUrl then leaves sid out
        // of the next request.
        service.sessionId = reply.optString("sid");
        // getJSONArray throws when promoters is missing, which fails the whole request.
        JSONArray promoters = reply.getJSONArray("promoters");
        List<ExchangeItem> items = new ArrayList<ExchangeItem>();
        for (int i = 0; i < promoters.length(); i++) {
            ExchangeItem item = new ExchangeItem(promoters.getJSONObject(i));
            // Uses the service's application context, which requestDataAsyn sets before starting
            // the task.
            item.installed = NetworkUtil.isAppInstalled(item.packageName, service.context);
            items.add(item);
        }
        return items;
    }
}

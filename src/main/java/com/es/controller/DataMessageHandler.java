/*
 * Passes a handler message carrying a fetched item list to the owning task's listener, optionally
 * removing installed apps first; a non-null list reports result code 1, and anything else reports
 * 0 with null items.
 */
package com.es.controller;

import android.os.Handler;
import android.os.Message;

import com.es.common.ExchangeConstants;

import java.util.List;

class DataMessageHandler extends Handler {
    final DataRequestTask requestTask;

    DataMessageHandler(DataRequestTask task) {
        this.requestTask = task;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // With no listener attached the message is dropped without any callback.
        if (requestTask.listener != null) {
            if (msg != null && msg.obj != null) {
                List items = (List) msg.obj;
                if (ExchangeConstants.filterInstalledApp) {
                    requestTask.service.filterInstalledItems(items);
                }
                requestTask.listener.dataReceived(1, items);
            } else {
                requestTask.listener.dataReceived(0, null);
            }
        }
    }
}

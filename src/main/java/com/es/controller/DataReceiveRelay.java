/*
 * Relays a request result: code 1 goes to the wrapped listener and then starts a listener-less
 * DataRequestTask, while any other code starts a new task that reports back to the wrapped
 * listener instead.
 */
package com.es.controller;

import java.util.List;

class DataReceiveRelay implements ExchangeDataRequestListener {

    final ExchangeDataService service;

    private final ExchangeDataRequestListener listener;

    DataReceiveRelay(ExchangeDataService service, ExchangeDataRequestListener listener) {
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void dataReceived(int resultCode, List items) {
        if (resultCode == 1) {
            listener.dataReceived(resultCode, items);
            new DataRequestTask(service, null, 0).start();
        } else {
            new DataRequestTask(service, listener, 0).start();
        }
    }
}

package com.es.controller;

import java.util.List;

/**
 * Receives a promoter list on the UI thread: status 1 with the items, or 0 with null when the
 * request failed.
 */
public interface ExchangeDataRequestListener {
    void dataReceived(int status, List items);
}

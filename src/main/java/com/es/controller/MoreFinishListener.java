package com.es.controller;

/**
 * Type of ExchangeListDialog.moreFinishListener.
 */
public interface MoreFinishListener {
}

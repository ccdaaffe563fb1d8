/*
 * Collects the fields of one report through chained setters, each of which returns the builder.
 * build turns the fields into a URL-encoded form and wraps it in a ReportThread that the caller
 * still has to start. Numeric fields left unset go out as 0. slot_id and sid are sent only when
 * set.
 */
package com.es.controller;

import android.content.Context;
import android.net.Uri;

import com.es.model.ExchangeItem;

import java.util.Arrays;
import java.util.List;

/**
 * Builds the report of an impression or a tap for the exchange server.
 */
public class ReportBuilder {
    private final Context context;
    private int action;
    private int source;
    private int channel;
    private int position;
    private int category;
    private int pageNumber;
    private int from;
    private int to;
    /**
     * A raw list; build casts each element to ExchangeItem.
     */
    private List items;
    private String slotId;
    private String sessionId;

    public ReportBuilder(Context context) {
        this.context = context;
    }

    public ReportBuilder setAction(int action) {
        this.action = action;
        return this;
    }

    public ReportBuilder setSource(int source) {
        this.source = source;
        return this;
    }

    public ReportBuilder setChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public ReportBuilder setPosition(int position) {
        this.position = position;
        return this;
    }

    public ReportBuilder setCategory(int category) {
        this.category = category;
        return this;
    }

    public ReportBuilder setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public ReportBuilder setFrom(int from) {
        this.from = from;
        return this;
    }

    public ReportBuilder setTo(int to) {
        this.to = to;
        return this;
    }

    public ReportBuilder setItems(ExchangeItem[] items) {
        // Arrays.asList wraps the array rather than copying it, so later changes to the array show
        // in the report.
        return setItems(Arrays.asList(items));
    }

    public ReportBuilder setItems(List items) {
        this.items = items;
        return this;
    }

    public ReportBuilder setSlotId(String slotId) {
        this.slotId = slotId;
        return this;
    }

    public ReportBuilder setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    /**
     * Null when there is no item to report.
     */
    public ReportThread build() {
        // No thread is made for a null or empty list, so callers must check for null before
        // starting one.
        if (items == null || items.isEmpty()) {
            return null;
        }
        StringBuilder ids = new StringBuilder();
        for (Object item : items) {
            // Ids are joined with commas and no leading separator: ids 7 and 12 give "7,12".
            ids.append(ids.length() > 0 ? "," : "").append(((ExchangeItem) item).getId());
        }
        // A Uri.Builder holding only query parameters does the form encoding; getEncodedQuery then
        // yields just the encoded pairs, such as app=...&action=0.
        Uri.Builder form = new Uri.Builder()
                .appendQueryParameter("app", context.getPackageName())
                .appendQueryParameter("action", String.valueOf(action))
                .appendQueryParameter("source", String.valueOf(source))
                .appendQueryParameter("channel", String.valueOf(channel))
                .appendQueryParameter("position", String.valueOf(position))
                .appendQueryParameter("category", String.valueOf(category))
                .appendQueryParameter("page_number", String.valueOf(pageNumber))
                .appendQueryParameter("from", String.valueOf(from))
                .appendQueryParameter("to", String.valueOf(to))
                .appendQueryParameter("promoters", ids.toString());
        // slot_id and sid are left out only when null; an empty sessionId is still sent as an
        // empty sid.
        if (slotId != null) {
            form.appendQueryParameter("slot_id", slotId);
        }
        if (sessionId != null) {
            form.appendQueryParameter("sid", sessionId);
        }
        return new ReportThread(form.build().getEncodedQuery());
    }
}

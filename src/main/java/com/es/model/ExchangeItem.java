package com.es.model;

import org.json.JSONObject;

/**
 * One promoted app as the exchange server lists it.
 */
public class ExchangeItem {
    public String packageName;
    public String url;
    public String downloadUrl;
    public String iconUrl;
    public String title;
    public String subtitle;
    public String summary;
    public String customTitle;
    public String sessionId;
    /** 0 download dialog, 1 direct download, 2 and 4 landing page, 3 browser. */
    public int actionType;
    public int filterFlag;
    public int status;
    public int displayType;
    /** Size of the APK in bytes. */
    public long size;
    /** Set by the data service when the package is on the device. */
    public boolean installed;

    private long id;

    public ExchangeItem(JSONObject json) {
        id = json.optLong("id");
        packageName = json.optString("packageName", null);
        url = json.optString("url", "");
        downloadUrl = json.optString("downloadUrl", null);
        iconUrl = json.optString("iconUrl", null);
        title = json.optString("title");
        subtitle = json.optString("subtitle");
        summary = json.optString("summary");
        customTitle = json.optString("customTitle", null);
        sessionId = json.optString("sessionId", null);
        actionType = json.optInt("actionType");
        filterFlag = json.optInt("filterFlag");
        status = json.optInt("status");
        displayType = json.optInt("displayType");
        size = json.optLong("size");
    }

    public long getId() {
        return id;
    }
}

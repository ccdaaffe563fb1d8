/*
 * Holds download options that can be passed through a Parcel. The chained setters fill them in,
 * writeToParcel writes them, and the Parcel constructor reads them back.
 */
package com.es.view;

import android.os.Parcel;
import android.os.Parcelable;

class ExchangeOptions implements Parcelable {
    public static final Creator CREATOR;
    public int category;
    public boolean forceDownload;
    public boolean showDialog;
    public boolean silent;
    public boolean wifiOnly;

    /**
     * Defaults: all flags false and category -1.
     */
    public ExchangeOptions() {
        forceDownload = false;
        showDialog = false;
        silent = false;
        wifiOnly = false;
        category = -1;
    }

    public ExchangeOptions(Parcel parcel) {
        // Must read the same four-element array, in the same order, that writeToParcel writes,
        // followed by the category int.
        boolean val[] = new boolean[4];
        parcel.readBooleanArray(val);
        forceDownload = val[0];
        showDialog = val[1];
        silent = val[2];
        wifiOnly = val[3];
        category = parcel.readInt();
    }

    static {
        CREATOR = new ExchangeOptionsCreator();
    }

    public com.es.view.ExchangeOptions setCategory(int category) {
        this.category = category;
        return this;
    }

    public com.es.view.ExchangeOptions setForceDownload(boolean z) {
        forceDownload = z;
        return this;
    }

    public com.es.view.ExchangeOptions setShowDialog(boolean z) {
        showDialog = z;
        return this;
    }

    public com.es.view.ExchangeOptions setSilent(boolean z) {
        silent = z;
        return this;
    }

    public com.es.view.ExchangeOptions setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int f) {
        // Flag order forceDownload, showDialog, silent, wifiOnly must match the Parcel
        // constructor, and the category goes after the array.
        dest.writeBooleanArray(new boolean[]{forceDownload, showDialog, silent, wifiOnly});
        dest.writeInt(category);
    }
}

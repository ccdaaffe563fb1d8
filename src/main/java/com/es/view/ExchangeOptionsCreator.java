/*
 * Parcelable creator that rebuilds an ExchangeOptions through its Parcel constructor and makes
 * empty arrays of the requested size.
 */
package com.es.view;

import android.os.Parcel;
import android.os.Parcelable;

class ExchangeOptionsCreator implements Parcelable.Creator<ExchangeOptions> {

    @Override
    public ExchangeOptions createFromParcel(Parcel parcel) {
        return new ExchangeOptions(parcel);
    }

    @Override
    public ExchangeOptions[] newArray(int size) {
        return new ExchangeOptions[size];
    }
}

/*
 * Turns a successful LongLatResponse into an ApiClient.loadCouponDetail request. It starts from
 * the activity's own location, prefers the server's comma-separated pair when present, shows the
 * map-mode button and hands the result to GeoCodeResponseListener.
 */
package com.netease.youhuiquan.activities;

import android.view.View;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.responses.LongLatResponse;

class LocationResponseListener implements IResponseListener {

    final AbstractLocationActivity activity;

    LocationResponseListener(AbstractLocationActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        if (response.isSuccess() && (response instanceof LongLatResponse)) {
            LongLatResponse llres = (LongLatResponse) response;
            String longist = String.valueOf(activity.location.getLongitude());
            String lati = String.valueOf(activity.location.getLatitude());
            if (llres.getLongLati() != null) {
                String[] strUrl = llres.getLongLati().split(",");
                // Example: "120.15,30.28" gives longitude 120.15 and latitude 30.28. A value
                // without a comma keeps the device coordinates, and parts after the second are
                // ignored.
                if ((strUrl != null) && (strUrl.length >= 2)) {
                    longist = strUrl[0];
                    lati = strUrl[1];
                }
            }

            activity.mapModeButton.setVisibility(View.VISIBLE);

            // Latitude goes first here, the reverse of the server string's order.
            ApiClient.loadCouponDetail(lati, longist, new GeoCodeResponseListener(this));
        }

    }

}

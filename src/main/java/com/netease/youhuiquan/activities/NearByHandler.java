/*
 * Handles message 100 by replacing NearByActivity's map overlay with a new bm built from the first
 * entry of shopList. A null or empty list leaves the map untouched. An existing overlay has b
 * called with mapView before the new one has a called.
 */
package com.netease.youhuiquan.activities;

import android.os.Handler;
import android.os.Message;

import com.mapabc.mapapi.bj;
import com.mapabc.mapapi.bm;

class NearByHandler extends Handler {

    final NearByActivity activity;

    NearByHandler(NearByActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 100:
            if (activity.shopList != null && activity.shopList.size() > 0) {
                bj item = (bj) activity.shopList.get(0);
                if (activity.mapOverlay != null) {
                    activity.mapOverlay.b(activity.mapView); // 移除旧标记
                }
                activity.mapOverlay = new bm(activity, item);
                activity.mapOverlay.a(activity.mapView); // 添加新标记
            }
            break;
        }
    }

}

/*
 * Puts NearByActivity into map mode once the switch animation ends: the map panel is shown and
 * made interactive, the list and info views are hidden, and the button is relabelled for the way
 * back.
 */
package com.netease.youhuiquan.activities;

import android.view.View;
import android.view.animation.Animation;

class NearByMapModeAtEndListener extends MapAnimationListener {

    final NearByActivity activity;

    NearByMapModeAtEndListener(NearByActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        activity.panel.setVisibility(View.VISIBLE);
        activity.panel.bringToFront();
        activity.infoContainer.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the list's space in the layout.
        activity.listView.setVisibility(View.INVISIBLE);
        activity.mapView.setEnabled(true);
        activity.mapView.setBuiltInZoomControls(true); // 启用内置缩放控件
        activity.mapView.setClickable(true); // 地图可点击
        activity.mapModeButton.setText("列表模式");
        activity.isMapMode = true;
    }

}

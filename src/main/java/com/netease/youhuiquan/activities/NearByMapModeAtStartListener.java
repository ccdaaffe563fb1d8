/*
 * Splits the switch to map mode across an animation: at its start the map panel appears, slides in
 * and becomes interactive; at its end the list and info views are hidden.
 */
package com.netease.youhuiquan.activities;

import android.view.View;
import android.view.animation.Animation;

class NearByMapModeAtStartListener extends MapAnimationListener {
    final NearByActivity activity;

    NearByMapModeAtStartListener(NearByActivity activity) {
        super(activity);
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        activity.infoContainer.setVisibility(View.GONE);
        activity.listView.setVisibility(View.INVISIBLE);
    }

    public void onAnimationStart(Animation animation) {
        super.onAnimationStart(animation);
        activity.panel.setVisibility(View.VISIBLE);
        activity.panel.bringToFront();
        // The panel runs its own slide-in, started here so it plays alongside the watched
        // animation.
        activity.panel.startAnimation(activity.mapSlideInAnim);
        activity.mapView.setEnabled(true);
        activity.mapView.setBuiltInZoomControls(true); // 启用内置缩放控件
        activity.mapView.setClickable(true); // 地图可点击
        activity.mapModeButton.setText("列表模式");
        // isMapMode turns true as soon as the animation begins, before the list is hidden.
        activity.isMapMode = true;

    }

}

/*
 * Returns NearByActivity from map mode to list mode when its animation ends. It hides the panel,
 * shows the list, turns off the map's zoom controls, input and clicks, relabels the mode button
 * and clears isMapMode. Unlike NearByListAnimationListener, it leaves the list and drag-handle
 * layout untouched.
 */
package com.netease.youhuiquan.activities;

import android.view.View;
import android.view.animation.Animation;

class NearByMapAnimationListener extends MapAnimationListener {

	final NearByActivity activity;

	NearByMapAnimationListener(NearByActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.panel.setVisibility(View.INVISIBLE);
		activity.listView.setVisibility(View.VISIBLE);
		activity.mapView.setEnabled(false);
		activity.mapView.setBuiltInZoomControls(false);
		activity.mapView.setClickable(false);

		activity.listView.setVisibility(View.VISIBLE);
		activity.mapModeButton.setText("地图模式");
		activity.isMapMode = false;
	}

}

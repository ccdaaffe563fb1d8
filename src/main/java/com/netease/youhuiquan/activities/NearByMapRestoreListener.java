/*
 * Puts NearByActivity into map mode when its animation ends, as the counterpart of the list-mode
 * listeners. The map gets zoom controls and accepts input. The info container is removed (GONE
 * takes no space), while the list is hidden but keeps its space (INVISIBLE).
 */
package com.netease.youhuiquan.activities;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.netease.youhuiquan.R;

class NearByMapRestoreListener extends MapAnimationListener {

	final NearByActivity activity;

	NearByMapRestoreListener(NearByActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.mapView.setEnabled(true);
		activity.mapView.setBuiltInZoomControls(true);// 生成放大缩小按钮
		activity.mapView.setClickable(true);
		activity.isMapMode = true;
		activity.infoContainer.setVisibility(View.GONE);
		activity.listView.setVisibility(View.INVISIBLE);

		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.dragHandle
				.getLayoutParams();
		params.topMargin = 0;
		params.bottomMargin = 0;
		// The handle goes bottom-left with the map-mode image, mirroring the top-left placement
		// used in list mode.
		params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		activity.dragHandle.setLayoutParams(params);

		activity.dragHandle
				.setImageResource(R.drawable.location_map_drag_handle_img);
	}

}

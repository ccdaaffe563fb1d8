/*
 * Switches NearByActivity into list mode when the attached animation ends. Map input and clicks
 * are disabled, the panel is hidden, the list is placed at the top with height panelHeight, and
 * the drag handle is pinned top-left with the list-mode image. isMapMode is cleared last. The
 * activity is also handed to the MapAnimationListener superclass.
 */
package com.netease.youhuiquan.activities;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import com.netease.youhuiquan.R;

class NearByListAnimationListener extends MapAnimationListener {

	final NearByActivity activity;

	NearByListAnimationListener(NearByActivity activity) {
		super(activity);
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.mapView.setEnabled(false);
		activity.mapView.setClickable(false);
		activity.panel.setVisibility(View.INVISIBLE);

		// The cast assumes the list sits in a FrameLayout. A zero top margin puts the list flush
		// with the top of that frame.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) activity.listView
				.getLayoutParams();
		params.topMargin = 0;
		params.height = activity.panelHeight;
		activity.listView.setLayoutParams(params);

		params = (FrameLayout.LayoutParams) activity.dragHandle
				.getLayoutParams();
		params.topMargin = 0;
		params.bottomMargin = 0;
		// Both margins are cleared so that gravity alone places the handle top-left;
		// NearByMapRestoreListener moves it to bottom-left.
		params.gravity = Gravity.TOP | Gravity.LEFT;
		activity.dragHandle.setLayoutParams(params);

		activity.dragHandle
				.setImageResource(R.drawable.location_drag_handle_img);
		activity.isMapMode = false;
	}

}

/*
 * Makes the list activity's map interactive, with zoom controls and clicks enabled, then selects
 * the shop at the position captured when this runnable was built. The position is fixed at
 * construction, so the runnable can be posted to run later.
 */
package com.netease.youhuiquan.activities;

class SpecialShopSelectRunnable implements Runnable {
	final SpecialShopListActivity activity;
	private final int position;

	SpecialShopSelectRunnable(SpecialShopListActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void run() {
		activity.mapView.setEnabled(true);
		activity.mapView.setBuiltInZoomControls(true);
		activity.mapView.setClickable(true);
		activity.mapView.select(this.position);
	}
}

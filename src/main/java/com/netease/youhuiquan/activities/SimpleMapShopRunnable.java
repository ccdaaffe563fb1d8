/*
 * Shows the activity's single shopItem on its map by wrapping it in a one-element Vector, which is
 * the list form that setShopListItem takes.
 */
package com.netease.youhuiquan.activities;

import java.util.Vector;

class SimpleMapShopRunnable implements Runnable {

	final SimpleMapActivity activity;

	SimpleMapShopRunnable(SimpleMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Vector shops = new Vector(1);
		shops.add(activity.shopItem);
		activity.mapView.setShopListItem(shops);
	}
}

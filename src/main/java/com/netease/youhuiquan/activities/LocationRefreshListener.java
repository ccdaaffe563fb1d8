/*
 * Restarts location lookup on the owning AbstractLocationActivity whichever view is clicked.
 */
package com.netease.youhuiquan.activities;

import android.view.View;

class LocationRefreshListener implements View.OnClickListener {

	final AbstractLocationActivity activity;

	LocationRefreshListener(AbstractLocationActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.restartLocating();
	}
}

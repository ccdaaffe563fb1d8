/*
 * Shows the app version and a check-update entry; clicking that entry shows a toast, broadcasts a
 * version-check action and closes the screen. The entry turns red in test builds, and onCreate
 * hides it right after setup.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.document.YouhuiConfig;
import com.netease.youhuiquan.ui.ToastHelper;

public class SubTabAboutActivity extends BaseActivity implements View.OnClickListener {

	TextView checkUpdateView;

	private void initViews() {
		TextView versionText = (TextView) findViewById(R.id.current_version);
		versionText.setText(getString(R.string.current_version) + " " + YouhuiConfig.VERSION);

		checkUpdateView = (TextView) findViewById(R.id.check_update);
		checkUpdateView.setOnClickListener(this);
		// 0xffff0000 is opaque red in ARGB, marking a test configuration.
		if (YouhuiConfig.test)
			checkUpdateView.setTextColor(0xffff0000);
	}

	@Override
	protected void initContent() {
		setHeaderMode(0);
	}

	@Override
	public void onClick(View v) {
		if (v == checkUpdateView) {
			ToastHelper.show(SubTabAboutActivity.this, getString(R.string.version_check));
			sendBroadcast(new Intent("com.netease.youhui.intent.action.CHECK_VERSION"));
			// The screen closes right after the broadcast, so no result of the check is shown
			// here.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContent();
		setContentView(R.layout.subtab_about);

		initViews();
		// Hidden after initViews has already attached the click listener and any test colour.
		checkUpdateView.setVisibility(View.GONE);
		setTitle(R.string.about);
	}
}

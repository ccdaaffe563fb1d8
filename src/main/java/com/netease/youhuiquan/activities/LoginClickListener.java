/*
 * Routes clicks on the URS login screen by comparing the clicked view with the activity's widgets.
 * One button logs out and closes the screen. Another validates the form and starts the network
 * request. Two text links open the web view with different actions.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.view.View;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.ui.ToastHelper;

class LoginClickListener implements View.OnClickListener {

	final SubTabURSActivity activity;
	
	LoginClickListener(SubTabURSActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		if (view == activity.loginButton) {
			// User info and cookies are cleared before the LOGGED_OUT broadcast goes out, so its
			// receivers see the logged-out state.
			AppState.getInstance().getUserInfo().logout();
			AppState.getInstance().clearCookies();
			Intent broadIntent = new Intent();
			broadIntent.setAction("com.netease.youhui.intent.action.LOGGED_OUT");
			activity.sendBroadcast(broadIntent);
			activity.finish();
		} else if (view == activity.rightButton) {
			// The username is checked first, so when both fields are empty only the username field
			// gets focus and plays loginAnimation.
			if (activity.usernameInput.getText().toString().equals("")) {
				activity.usernameInput.requestFocus();
				activity.usernameLayout.startAnimation(activity.loginAnimation);
			} else if (activity.passwordInput.getText().toString().equals("")) {
				activity.passwordLayout.requestFocus();
				activity.passwordLayout.startAnimation(activity.loginAnimation);
			} else {
				// loginInProgress blocks a second request while one is running, and a repeat tap
				// only shows the toast again.
				if (!activity.loginInProgress) {
					activity.loginInProgress = true;
					ToastHelper.show(activity, activity.getString(R.string.before_login));
					activity.showLoading();

					// The username is trimmed, but the password is sent exactly as typed.
					ApiClient.loadAppUpdate(
							activity.usernameInput.getText().toString().trim(),
							activity.passwordInput.getText().toString(),
							activity);
				} else {
					ToastHelper.show(activity, activity.getString(R.string.before_login));
				}
			}
		} else if (view == activity.forgetUserText) {
			Intent intent = new Intent();
			intent.setClass(activity, SubTabWebViewActivity.class);
			intent.setAction("forget");
			activity.startActivity(intent);
		} else if (view == activity.forgetPwdText) {
			Intent intent = new Intent();
			intent.setClass(activity, SubTabWebViewActivity.class);
			intent.setAction("reg");
			activity.startActivity(intent);
		}
	}

}

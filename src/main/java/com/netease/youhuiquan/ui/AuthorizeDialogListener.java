/*
 * Captures the four arguments of WeiboShareHelper.openWeiboAuthorize when it is built and passes
 * them on unchanged when its dialog button is clicked.
 */
package com.netease.youhuiquan.ui;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * OK in the share dialog: opens the authorize screen for the chosen weibo.
 */
class AuthorizeDialogListener implements DialogInterface.OnClickListener {
	final Activity activity;
	final int weiboType;
	final int shareType;
	final String shareContent;

	AuthorizeDialogListener(Activity activity, int weiboType, int shareType, String shareContent) {
		this.activity = activity;
		this.weiboType = weiboType;
		this.shareType = shareType;
		this.shareContent = shareContent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The which argument is not checked, so any button this listener is attached to makes the
		// same authorize call.
		WeiboShareHelper.openWeiboAuthorize(activity, weiboType, shareType, shareContent);
	}
}

/*
 * Dialog button handler that matches ExitModeOneListener except that it passes 0 to
 * clearCredentials, then shows the same logout toast.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;

import com.netease.common.oauth.TokenStore;
import com.netease.youhuiquan.ui.ToastHelper;

class ExitModeZeroListener implements DialogInterface.OnClickListener {

	final SubTabShareActivity activity;
	
	ExitModeZeroListener(SubTabShareActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		TokenStore.getInstance().clearCredentials(0);
		ToastHelper.show(activity, "退出成功");
	}

}

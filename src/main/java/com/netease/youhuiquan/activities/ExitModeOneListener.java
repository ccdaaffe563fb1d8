/*
 * Dialog button handler that calls TokenStore's clearCredentials with argument 1 and then shows a
 * logout toast on the share activity; it does not check which button was pressed.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;

import com.netease.common.oauth.TokenStore;
import com.netease.youhuiquan.ui.ToastHelper;

class ExitModeOneListener implements DialogInterface.OnClickListener {

	final SubTabShareActivity activity;
	
	ExitModeOneListener(SubTabShareActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		TokenStore.getInstance().clearCredentials(1);
		ToastHelper.show(activity, "退出成功");
	}

}

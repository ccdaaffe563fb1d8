package com.netease.common.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Negative button of a confirm dialog, or either dialog cancelled; makes the page's confirm() return false.
 */
class JsCancelClickListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener{
	private final JsResult result;
	
	JsCancelClickListener(JsResult result){
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		result.cancel();
	}
}

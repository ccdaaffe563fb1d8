package com.netease.common.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

/**
 * Negative button of a confirm dialog; makes the page's confirm() return false.
 */
class JsCancelClickListener implements DialogInterface.OnClickListener{
	private final JsResult result;
	
	JsCancelClickListener(JsResult result){
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.cancel();
	}
}

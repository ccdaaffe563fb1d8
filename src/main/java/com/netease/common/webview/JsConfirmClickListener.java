/*
 * Positive button of a JavaScript confirm dialog; confirming the JsResult makes the page's
 * confirm() return true.
 */
package com.netease.common.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsConfirmClickListener implements DialogInterface.OnClickListener{
	private final JsResult result;
	
	JsConfirmClickListener(JsResult result){
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}

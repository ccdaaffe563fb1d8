/*
 * Positive button of a JavaScript alert dialog; confirming the JsResult lets the page's alert()
 * call return.
 */
package com.netease.common.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

class JsAlertClickListener implements DialogInterface.OnClickListener{
	private final JsResult result;
	
	JsAlertClickListener(JsResult result){
		this.result = result;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		result.confirm();
	}
}

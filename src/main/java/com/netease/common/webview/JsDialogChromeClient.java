/*
 * Replaces the WebView's JavaScript alert and confirm boxes with AlertDialogs whose buttons
 * resolve the JsResult through the Js*ClickListener classes. Prompts, progress and titles keep the
 * default handling.
 */
package com.netease.common.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Message;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

public class JsDialogChromeClient extends WebChromeClient{
	
	private Context context = null;
	
	public JsDialogChromeClient(Context context){
		this.context = context;
	}
	
	RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);

	/**
	 * Returning false tells the WebView that no new window was created, so requests from pages to
	 * open extra windows are not served.
	 */
	@Override
	public boolean onCreateWindow(WebView view, boolean dialogWindow, boolean userGesture, Message resultMsg){
		super.onCreateWindow(view, dialogWindow, userGesture, resultMsg);
		return false;
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		// Returning true means this client owns the JsResult, so the page stays blocked until a
		// button or cancelling the dialog resolves it.
		new AlertDialog.Builder(view.getContext()).setTitle("系统提示").setMessage(message)
			   .setPositiveButton("确定", new JsAlertClickListener(result))
			   .setOnCancelListener(new JsCancelClickListener(result)).show();
		return true;
	}
	
	@Override
	public boolean onJsConfirm(WebView view, String url, String message,
			JsResult result) {
		// OK confirms, while both the Cancel button and cancelling the dialog cancel, so every way
		// out of the dialog resolves the JsResult.
		new AlertDialog.Builder(view.getContext()).setTitle("系统提示").setMessage(message)
			   .setPositiveButton("确定", new JsConfirmClickListener(result))
			   .setNegativeButton("取消", new JsCancelClickListener(result))
			   .setOnCancelListener(new JsCancelClickListener(result)).show();
		return true;
	}

	/**
	 * Prompts get the default handling, since none of the listener classes here covers them.
	 */
	@Override
	public boolean onJsPrompt(WebView view, String url, String message,
			String defaultValue, JsPromptResult result) {
		return super.onJsPrompt(view, url, message, defaultValue, result);
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
	}
	
}

/*
 * A vertical panel with a title bar, inflated from a layout resource, above an NTESWebView2 that
 * takes the rest of the space. setTitle writes to the bar's text view if that view was found.
 * LoadURL queues a page load, and goBack steps back through the web view's history.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.common.webview.NTESWebView2;
import com.netease.youhuiquan.R;

public class NTESWebView extends LinearLayout{
	private Context iContext;
	private TextView iTitle;
	private View.OnClickListener listener;
	NTESWebView2 iWebContent;

	public NTESWebView(Context context) {
		super(context);
		iContext = context;
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		setLayoutParams(layoutParam);
		setBackgroundColor(Color.LTGRAY);
		setOrientation(LinearLayout.VERTICAL);
		RelativeLayout rl = (RelativeLayout) LayoutInflater.from(iContext).inflate(R.layout.web_menu, null);
		if(rl != null){
			addView(rl);
			iTitle = (TextView) rl.findViewById(R.id.textView1);
		}
		iWebContent = new NTESWebView2(iContext);
		iWebContent.setLayoutParams(layoutParam);
		addView(iWebContent);
	}
	
	public void LoadURL(final String url) {
		// Posting puts loadUrl on the web view's message queue, so the load runs on the UI thread
		// after work already queued there.
		iWebContent.post(new Runnable() {
			
			@Override
			public void run() {
				iWebContent.loadUrl(url);
			}
		});
	}
	
	public View getView() {
		return this;
	}
	
	public NTESWebView2 getWebView(){
		return iWebContent;
	}
	
	/**
	 * Returns false when there is no history to go back to, so the caller can handle the back
	 * action itself.
	 */
	public boolean goBack() {
		boolean flag = true;
		if (iWebContent.canGoBack()) {
			iWebContent.goBack();
		} else {
			flag = false;
		}
		return flag;
	}
	
	public void setClickListener(View.OnClickListener onclicklistener) {
		listener = onclicklistener;
	}
	
	public void setTitle(String strTitle) {
		if (iTitle != null) {
			iTitle.setText(strTitle);
		}
	}

}

/*
 * On each focus change of the view it listens to, copies the WebView's current scale into
 * WebView's private mDefaultScale field through reflection, then asks the page to lay out and
 * redraw.
 */
package com.netease.youhuiquan.activities;

import android.view.View;
import android.webkit.WebView;

import java.lang.reflect.Field;

class WebViewScaleFocusListener implements View.OnFocusChangeListener{

	final TabHtml5GameActivity activity;
	
	WebViewScaleFocusListener(TabHtml5GameActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
        try {
				// keep the WebView's default scale in line with its current zoom
				float scale = (activity.webView.getScale() );
				// If the field does not exist or cannot be written, the exception is caught and
				// the focus change has no effect.
				Field mDefaultScale = WebView.class.getDeclaredField("mDefaultScale");
				mDefaultScale.setAccessible(true);
				mDefaultScale.setFloat(activity.webView, scale);
				activity.webView.requestLayout();
				activity.webView.invalidate();
		} catch (java.lang.SecurityException e3) {
		} catch (java.lang.IllegalArgumentException e2) {
		} catch (IllegalAccessException e1) {
		} catch (NoSuchFieldException e) {
		}
	}

}

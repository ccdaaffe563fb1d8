/*
 * Shows toasts in a padded bubble TextView. The view is kept behind a WeakReference and reused
 * while it is still reachable. It is built, with the calling context, only when the reference is
 * empty or cleared. Any exception is swallowed.
 */
package com.netease.youhuiquan.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;

import java.lang.ref.WeakReference;

public class ToastHelper {

	private static WeakReference cachedView;
	
	public static void show(Context ctx, String message) {
		show(ctx, message, Toast.LENGTH_SHORT);
	}
	
	public static void show(Context ctx, String message, int length) {
		try{
			Toast toast = null;
			TextView tv;
			if(cachedView == null || cachedView.get() == null) {
				tv = new TextView(ctx);
				int pxv, px;
				pxv = StringUtils.dipToPx(ctx, 8);
				px = StringUtils.dipToPx(ctx, 15);
				tv.setPadding(px, pxv, px, pxv);
				tv.setLayoutParams(new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				tv.setBackgroundResource(R.drawable.toast_bubble);
				tv.setMinHeight(StringUtils.dipToPx(ctx, 30));
				tv.setText(message);
				tv.setTextColor(ctx.getResources().getColor(R.color.text_color_light));
				cachedView = new WeakReference(tv);
			} else {
				tv = (TextView) cachedView.get();
			}
			
			toast = new Toast(ctx);
			// Set again on every call because a reused view still shows the previous message.
			tv.setText(message);
			toast.setView(tv);
			toast.setDuration(length);
			toast.show();
		} catch(Exception e) {
		}
		
        
    }
}

package com.netease.youhuiquan.widget;

import android.content.Context;
import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {

	public CustomPopupWindow(Context context) {
		super(context);
	}

	/**
	 * With dismiss set, a tap outside the popup closes it.
	 */
	public void setOutsideDismiss(boolean dismiss) {
		setOutsideTouchable(dismiss);
	}

	public void setAnimStyle(int style) {
		setAnimationStyle(style);
	}
}

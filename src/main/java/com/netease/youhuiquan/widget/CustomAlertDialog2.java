package com.netease.youhuiquan.widget;

import android.app.AlertDialog;
import android.content.Context;

public class CustomAlertDialog2 extends AlertDialog {

	/**
	 * Package-private: only classes in this package can construct it.
	 */
	CustomAlertDialog2(Context context) {
		super(context);
	}
}

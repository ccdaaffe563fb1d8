/*
 * An AlertDialog and a Builder that add no behaviour of their own to the platform classes.
 */
package com.netease.youhuiquan.widget;

import android.app.AlertDialog;
import android.content.Context;

public class CustomAlertDialog extends AlertDialog {

	/**
	 * Package-private, so only code in this package can construct the dialog directly.
	 */
	CustomAlertDialog(Context context) {
		super(context);
	}

	public static class Builder extends AlertDialog.Builder {

		public Builder(Context context) {
			super(context);
		}
	}
}

/*
 * Drives the email-sending dialog on the coupon detail screen. Cancel only dismisses the dialog.
 * Confirm with a non-empty address dismisses it, shows the loading indicator, saves the address
 * under "send_email" (which CouponSelectionListener reads to prefill the field), and starts a
 * request with that address and the activity's couponId. SendEmailResponseListener reaches the
 * activity through this listener's activity field to end the loading state.
 */
package com.netease.youhuiquan.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.ui.ToastHelper;

class EmailDialogClickListener implements View.OnClickListener {

	final SubCouponDetailActivity activity;
	private final Dialog dialog;
	private final Button confirmButton;
	private final EditText emailEdit;
	private final Button cancelButton;

	EmailDialogClickListener(SubCouponDetailActivity activity, Button cancel,
			Dialog dialog, Button confirm, EditText emailEdit) {
		this.activity = activity;
		this.cancelButton = cancel;
		this.dialog = dialog;
		this.confirmButton = confirm;
		this.emailEdit = emailEdit;
	}

	@Override
	public void onClick(View v) {
		if (v == cancelButton) {
			dialog.dismiss();
		} else if (v == confirmButton) {
			// Only emptiness is checked, so whitespace-only text passes. An empty field keeps the
			// dialog open and shows a prompt.
			if (emailEdit.getText().toString().length() == 0) {
				ToastHelper.show(activity, "请输入目标邮箱地址");
			} else {
				dialog.dismiss();
				activity.showLoading();
				AppState.getInstance()
						.getPrefsStore()
						.putValue("send_email",
								emailEdit.getText().toString());
				ApiClient.loadCityAreas(emailEdit.getText().toString(),
						activity.couponId, new SendEmailResponseListener(this));
			}
		}

	}

}

/*
 * Handles the confirm button of the send-email dialog. It checks that an address was typed, saves
 * it under "send_email", shows loading and sends the request. SendCouponResultListener handles the
 * reply.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;
import android.widget.EditText;

import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.ui.ToastHelper;

class SendEmailDialogListener implements DialogInterface.OnClickListener {

    final MainActivity activity;
    private final EditText emailInput;

    SendEmailDialogListener(MainActivity activity, EditText emailInput) {
        this.activity = activity;
        this.emailInput = emailInput;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        // Only an empty field is rejected; any other text, including only spaces, is sent as
        // typed.
        if (emailInput.getText().toString().length() == 0) {
            ToastHelper.show(activity, "请输入邮箱地址");
        } else {
            dialogInterface.dismiss();
            AppState.getInstance().getPrefsStore()
                    .putString("send_email", emailInput.getText().toString());
            if (AppState.getInstance().currentActivity != null) {
                AppState.getInstance().currentActivity.showLoading();
            }
            // The request carries the typed address and AppState.lastTag. Its result listener
            // holds this object, which gives it the activity to use for toasts.
            ApiClient.loadCityAreas(emailInput.getText().toString(),
                    AppState.getInstance().lastTag,
                    new SendCouponResultListener(this));
        }
    }

}

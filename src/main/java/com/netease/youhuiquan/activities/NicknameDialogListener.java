/*
 * Confirm handler of the nickname dialog. Empty input gets a toast and no dismiss call. Otherwise
 * the dialog is dismissed, the current activity shows its loading indicator, and the name goes to
 * ApiClient with a listener that applies it on success.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;
import android.widget.EditText;

import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.ui.ToastHelper;

class NicknameDialogListener implements DialogInterface.OnClickListener {

    final SubTabMoreActivity activity;

    private final EditText text;

    NicknameDialogListener(SubTabMoreActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String str = text.getText().toString();
        if (str.length() == 0) {
            ToastHelper.show(activity, "请输入昵称");
        } else {
            dialog.dismiss();
            // With no current activity the request is still sent, just without a loading
            // indicator.
            if (AppState.getInstance().currentActivity != null)
                AppState.getInstance().currentActivity.showLoading();
            ApiClient.loadBanner(str,
                    new NicknameResponseListener(this, str));
        }
    }
}

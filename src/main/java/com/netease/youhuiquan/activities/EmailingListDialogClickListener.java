/*
 * Handles both buttons of the send-by-email dialog and tells them apart by reference. Cancel only
 * dismisses the dialog. Send stores the address in preferences under send_email, shows the loading
 * state and calls ApiClient.loadCityAreas with that address and AppState's lastTag.
 */
package com.netease.youhuiquan.activities;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.ui.ToastHelper;

class EmailingListDialogClickListener implements View.OnClickListener {

    final SubCouponEmailingListActivity activity;
    private final Button cancelButton;
    private final Dialog dialog;
    private final Button sendButton;
    private final EditText emailText;

    EmailingListDialogClickListener(SubCouponEmailingListActivity _activity, Button _cancelButton, Dialog _dialog, Button _sendButton, EditText _emailText) {
        activity = _activity;
        cancelButton = _cancelButton;
        dialog = _dialog;
        sendButton = _sendButton;
        emailText = _emailText;
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            dialog.dismiss();
        } else if (v == sendButton) {

            // Only an empty field is refused, with a toast asking for the target mailbox address.
            // The dialog stays open so the user can enter one, and any non-empty text, spaces
            // included, is used as it is.
            if (emailText.getText().toString().length() == 0) {
                ToastHelper.show(activity, "请输入目标邮箱地址");
                return;
            }

            dialog.dismiss();
            AppState.getInstance().getPrefsStore().putString("send_email", emailText.getText().toString());

            // The loading state is cleared by EmailingListSendResponseListener when the request
            // completes.
            activity.showLoading();
            ApiClient.loadCityAreas(emailText.getText().toString(), AppState.getInstance().lastTag, new EmailingListSendResponseListener(this));

        }
    }

}

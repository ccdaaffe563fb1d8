/*
 * Confirm handler that saves an empty phone number to the More screen's user info, which clears
 * the stored number, and then opens the check-code screen.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;
import android.content.Intent;

class LogoutDialogListener implements DialogInterface.OnClickListener {

    final SubTabMoreActivity activity;

    LogoutDialogListener(SubTabMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.userInfo.setPhoneNum("");
        activity.userInfo.save();
        Intent intent = new Intent();
        intent.setClass(activity,
                SubTabGameMalaGetCheckCode.class);
        activity.startActivity(intent);
    }
}

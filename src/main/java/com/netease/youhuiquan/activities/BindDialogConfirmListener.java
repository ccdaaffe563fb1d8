package com.netease.youhuiquan.activities;

import android.content.DialogInterface;

/**
 * Confirms binding the entered number: runs the same check as the verify button.
 */
class BindDialogConfirmListener implements DialogInterface.OnClickListener {

    final SubTabGameMalaGetCheckCode activity;

    BindDialogConfirmListener(SubTabGameMalaGetCheckCode activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.onClick(activity.verifyButton);
    }

}

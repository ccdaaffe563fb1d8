/*
 * Dialog button handler for the check-code screen whose click does nothing beyond the dialog's own
 * dismissal.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {

    final SubTabGameMalaGetCheckCode activity;

    EmptyDialogClickListener(SubTabGameMalaGetCheckCode activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
    }
}

/*
 * Dialog button handler that opens SubTabURSActivity from the More screen with an explicit intent,
 * the same screen the user row opens.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;
import android.content.Intent;

class OpenUrsDialogListener implements DialogInterface.OnClickListener {

    final SubTabMoreActivity activity;

    OpenUrsDialogListener(SubTabMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        Intent intent = new Intent();
        intent.setClass(activity, SubTabURSActivity.class);
        activity.startActivity(intent);
    }
}

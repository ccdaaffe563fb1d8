/*
 * Dialog button handler that closes the comment-adding screen by finishing it.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;

class FinishDialogListener implements DialogInterface.OnClickListener {

    final AddCommentActivity activity;

    FinishDialogListener(AddCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}

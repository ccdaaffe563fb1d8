/*
 * Dialog button handler that closes the owning CorrectionActivity, whichever button index is
 * passed in.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;

class CorrectionCloseListener implements DialogInterface.OnClickListener {

    final CorrectionActivity activity;

    CorrectionCloseListener(CorrectionActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

}

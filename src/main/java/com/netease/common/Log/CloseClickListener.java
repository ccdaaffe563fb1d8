/*
 * Close button handler for the crash screen; finishing the activity dismisses it without sending
 * anything.
 */
package com.netease.common.Log;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final BugReportActivity activity;

    CloseClickListener(BugReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}

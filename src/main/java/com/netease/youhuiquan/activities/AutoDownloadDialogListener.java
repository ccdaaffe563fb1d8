package com.netease.youhuiquan.activities;

import android.content.DialogInterface;

import com.netease.youhuiquan.context.AppState;

class AutoDownloadDialogListener implements DialogInterface.OnClickListener {

    final SubCouponHomeActivity activity;

    AutoDownloadDialogListener(SubCouponHomeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Saves auto_download=1. The brand download starts only if it is not already running, so
        // repeated clicks do not start it twice.
        AppState.getInstance().getPrefsStore().putInt("auto_download", 1);
        if (!AppState.getInstance().getBrandDownloader().isRunning()) {
            AppState.getInstance().getBrandDownloader().start(activity.getApplicationContext());
        }
    }

}

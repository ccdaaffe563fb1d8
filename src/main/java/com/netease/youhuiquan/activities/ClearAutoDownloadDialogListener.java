package com.netease.youhuiquan.activities;

import android.content.DialogInterface;

import com.netease.youhuiquan.context.AppState;

class ClearAutoDownloadDialogListener implements DialogInterface.OnClickListener {

    final SubCouponHomeActivity activity;

    ClearAutoDownloadDialogListener(SubCouponHomeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Resets guideShown and passes brandList to the brand downloader, which is started without
        // checking isRunning.
        SubCouponHomeActivity.guideShown = 0;
        AppState.getInstance().getBrandDownloader().setBrandItems(activity.brandList);
        AppState.getInstance().getBrandDownloader().start(activity.getApplicationContext());

    }

}

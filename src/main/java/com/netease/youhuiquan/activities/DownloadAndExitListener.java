/*
 * Dialog button handler that opens YouhuiVersion.downloadUrl in whatever app handles ACTION_VIEW,
 * then finishes MainActivity.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.netease.youhuiquan.document.YouhuiVersion;

class DownloadAndExitListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    DownloadAndExitListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri
                .parse(YouhuiVersion.downloadUrl);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // A failed start, such as no app able to view the URI, is only printed, so the activity
        // still finishes below.
        try {
            activity.startActivity(intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        activity.finish();
    }

}

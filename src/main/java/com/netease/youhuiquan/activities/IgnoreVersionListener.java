/*
 * Dialog button handler that marks the newly offered version as ignored. It stores it both in
 * memory, through YouhuiVersion.ignorVersion, and in preferences under "ignore_version". Both
 * values come from YouhuiVersion.newVersion.getString().
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;

import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.YouhuiVersion;

class IgnoreVersionListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    IgnoreVersionListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        YouhuiVersion.ignorVersion.setVersion(YouhuiVersion.newVersion
                .getString());
        AppState.getInstance().getPrefsStore()
                .putString("ignore_version",
                        YouhuiVersion.newVersion.getString());
    }

}

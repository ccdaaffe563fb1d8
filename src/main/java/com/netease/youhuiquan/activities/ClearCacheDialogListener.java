/*
 * Confirm handler of the clear-cache dialog. It shows a toast saying clearing has started, then
 * hands a ClearCacheTask to the app's request queue, which runs the deletion.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;

import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.ui.ToastHelper;

class ClearCacheDialogListener implements DialogInterface.OnClickListener {

    final SubTabMoreActivity activity;

    ClearCacheDialogListener(SubTabMoreActivity activity) {
        this.activity = activity;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ToastHelper.show(activity, "正在清除缓存数据...");
        AppState.getInstance().getRequestQueue().execute(new ClearCacheTask(this));
    }
}

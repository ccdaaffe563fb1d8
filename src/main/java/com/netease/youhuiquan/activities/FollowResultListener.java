/*
 * When a follow request's result arrives, records in the activity's preferences that following has
 * been done for the current weibo type.
 */
package com.netease.youhuiquan.activities;

import android.content.SharedPreferences;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.oauth.ResultCallback;

class FollowResultListener implements ResultCallback {

    final WeiboContentEditActivity activity;

    FollowResultListener(WeiboContentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        // Requests deliver BaseResponse subclasses, errors included.
        BaseResponse response = (BaseResponse) result;
        // Any return code other than -1 counts as done, and the key is "add_following" plus
        // weiboType; for example, type 2 stores add_following2 = true.
        if (response.getRetCode() != -1) {
            try {
                SharedPreferences.Editor editor = activity.prefs.edit();
                String prefKey = "add_following" + activity.weiboType;
                editor.putBoolean(prefKey, true);
                // commit writes synchronously, and any exception while editing is swallowed here.
                editor.commit();
            } catch (Exception e) {
            }
        }
    }
}

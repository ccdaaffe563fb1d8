package com.netease.youhuiquan.activities;

import android.content.SharedPreferences;

import com.netease.common.oauth.ResultCallback;
import com.netease.common.weibo.response.StatusResponse;

class FollowResultListener implements ResultCallback<StatusResponse> {

    final WeiboContentEditActivity activity;

    FollowResultListener(WeiboContentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(StatusResponse response) {
        if (response.getRetCode() != -1) {
            try {
                SharedPreferences.Editor editor = activity.prefs.edit();
                String prefKey = "add_following" + activity.weiboType;
                editor.putBoolean(prefKey, true);
                editor.commit();
            } catch (Exception e) {
            }
        }
    }
}

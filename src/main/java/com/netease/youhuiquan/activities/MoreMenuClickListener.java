/*
 * One click handler shared by the rows of the More screen. It matches the tapped view by identity
 * against the activity's layout fields, then either starts another screen or shows a numbered
 * dialog. Matching is by reference, so a view not held in one of these fields is ignored, and a
 * null field never matches.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.view.View;

import com.netease.youhuiquan.context.AppState;

class MoreMenuClickListener implements View.OnClickListener {

    final SubTabMoreActivity activity;

    MoreMenuClickListener(SubTabMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Each branch builds a new explicit intent, and the rows share no state beyond the
        // activity.
        if (v == activity.userLayout) {
            Intent intent = new Intent();
            intent.setClass(activity, SubTabURSActivity.class);
            activity.startActivity(intent);
        } else if (v == activity.clearCacheLayout) {
            // The cache row only shows dialog id 4; nothing is cleared here.
            activity.showDialog(4);
        } else if (v == activity.nicknameLayout) {
            // The login status on the shared user info is read at tap time: a logged-in user gets
            // dialog id 3 and a logged-out user dialog id 5.
            if (AppState.getInstance().getUserInfo()
                    .getLoginStatus()) {
                activity.showDialog(3);
            } else {
                activity.showDialog(5);
            }
        } else if (v == activity.phoneLayout) {
            Intent intent = new Intent();
            intent.setClass(activity, SubTabGameMalaGetCheckCode.class);
            activity.startActivity(intent);
        } else if (v == activity.addressLayout) {
            Intent intent = new Intent();
            intent.setClass(activity, SubTabAddressActivity.class);
            activity.startActivity(intent);
        } else if (v == activity.notifyLayout) {
            Intent intent = new Intent();
            intent.setClass(activity, SubTabPushMsgActivity.class);
            activity.startActivity(intent);
        } else if (v == activity.cityLayout) {
            Intent intent = new Intent();
            intent.setClass(activity, SubTabChangeCityActivity.class);
            activity.startActivity(intent);
        } else if (v == activity.feedbackLayout) {
            Intent intent = new Intent();
            intent.setClass(activity, SubTabFeedbackActivity.class);
            activity.startActivity(intent);
        } else if (v == activity.aboutLayout) {
            Intent intent = new Intent();
            intent.setClass(activity, SubTabAboutActivity.class);
            activity.startActivity(intent);
        } else if (v == activity.logoutButton) {
            // The view held in logoutButton opens the web view screen and passes the PRODUCT
            // action as the intent action.
            Intent intent = new Intent();
            intent.setClass(activity, SubTabWebViewActivity.class);
            intent.setAction("com.netease.youhui.webview.PRODUCT");
            activity.startActivity(intent);
        } else if (v == activity.updateLayout) {
            Intent intent = new Intent();
            intent.setClass(activity,
                    WeiboBindActivity.class);
            activity.startActivity(intent);
        } else if (v == activity.shareLayout) {
            // 分享入口不做处理
        } else if (v == activity.logoutLayout) {
            Intent intent = new Intent();
            intent.setClass(activity, PublishActivity.class);
            activity.startActivity(intent);
        }
    }
}

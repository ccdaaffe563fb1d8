/*
 * Applies the server's answer to a nickname change and first hides the loading indicator. On
 * success it saves the name with nick status 1 to the shared user info and shows it on the More
 * screen. On failure it shows a toast with the server's description or a default message.
 */
package com.netease.youhuiquan.activities;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.UserInfo;
import com.netease.youhuiquan.ui.ToastHelper;

class NicknameResponseListener implements IResponseListener {

    final NicknameDialogListener owner;

    private final String nickName;

    NicknameResponseListener(NicknameDialogListener owner, String nickName) {
        this.owner = owner;
        this.nickName = nickName;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        if (AppState.getInstance().currentActivity != null)
            AppState.getInstance().currentActivity.hideLoading();
        if (response.isSuccess()) {
            UserInfo info = AppState.getInstance().getUserInfo();
            info.setNickName(nickName);
            // Status 1 replaces the 0 that makes the account receiver open dialog 3 after a login.
            info.setNickStatus(1);
            info.save();
            if (!StringUtils.isEmpty(nickName))
                owner.activity.nicknameText.setText(nickName);
            ToastHelper.show(owner.activity, "昵称设置成功");
        } else {
            // A null or empty description falls back to the fixed failure text.
            if (StringUtils.isEmpty(response.getRetdesc()))
                ToastHelper.show(owner.activity, "昵称设置失败");
            else
                ToastHelper.show(owner.activity, response.getRetdesc());
        }
    }
}

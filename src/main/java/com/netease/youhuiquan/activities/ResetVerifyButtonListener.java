/*
 * Dialog button handler that returns the check-code screen to its phone-entry state, showing the
 * line1 and line2 views and the verify button again. The action button goes back to requesting a
 * code and the phone field becomes editable. It then deletes the saved phone_num preference, so a
 * number has to be verified again.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;
import android.view.View;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.context.AppState;

class ResetVerifyButtonListener implements DialogInterface.OnClickListener {

    final SubTabGameMalaGetCheckCode activity;

    ResetVerifyButtonListener(SubTabGameMalaGetCheckCode activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 恢复输入手机号和获取验证码的界面
        activity.findViewById(R.id.line1).setVisibility(View.VISIBLE);
        activity.actionButton.setText("获取验证码");
        activity.phoneInput.setEnabled(true);
        activity.verifyButton.setVisibility(View.VISIBLE);
        activity.findViewById(R.id.line2).setVisibility(View.VISIBLE);
        // 重设手机号
        AppState.getInstance().getPrefsStore()
                .remove("phone_num");
    }
}

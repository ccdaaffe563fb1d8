/*
 * Updates the verification-code screen from countdown messages whose what field carries the
 * seconds left. A positive value keeps the button on its busy label and shows the remaining
 * seconds. Zero or less restores the button, hides the status text and stops the countdown.
 */
package com.netease.youhuiquan.activities;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CheckCodeCountdownHandler extends Handler
{
    final SubTabGameMalaGetCheckCode activity;
    CheckCodeCountdownHandler(SubTabGameMalaGetCheckCode checkCodeActivity)
    {
        super();
        activity=checkCodeActivity;
    }
    
    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        int secondsLeft = message.what;
        // For example, what=42 shows 42 in the status text, while what=0 falls through to the
        // reset below.
        if(secondsLeft > 0)
        {
            this.activity.actionButton.setText("正在获取");
            this.activity.statusText.setVisibility(View.VISIBLE);
            this.activity.statusText.setText("验证码已发出，如果您在" + message.what + "秒内还没有收到，请重新获取");
            return;
        }
        
        activity.actionButton.setText("获取验证码");
        activity.statusText.setVisibility(View.GONE);
        activity.statusText.setText("");
        activity.actionButton.setEnabled(true);
        activity.stopCountdown();
    }
}

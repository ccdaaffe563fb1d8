/*
 * Reacts to the result of a verification-code request on SubTabGameMalaGetCheckCode. Success
 * disables the action button and restarts the countdown from 60 seconds. Failure shows a toast and
 * re-enables the button so the request can be sent again.
 */
package com.netease.youhuiquan.activities;

import android.view.View;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.ui.ToastHelper;

class CheckCodeResponseListener implements IResponseListener
{
    final SubTabGameMalaGetCheckCode activity;
    
    CheckCodeResponseListener(SubTabGameMalaGetCheckCode checkCodeActivity)
    {
        activity=checkCodeActivity;
    }
    
    @Override
    public void onProgress(int progress)
    {
    }
    
    @Override
    public void onRequestComplete(BaseResponse response)
    {
        if(response.isSuccess())
        {
            activity.statusText.setText("");
            activity.statusText.setVisibility(View.GONE);
            activity.actionButton.setEnabled(false);
            // countdown is set before the stop and start calls, so the new countdown begins from
            // 60 whatever value the last one reached.
            activity.countdown=60;
            activity.stopCountdown();
            activity.startCountdown();
        }
        else
        {
            // A negative return code gets a fixed connection-error message; any other failure
            // shows the server's description.
            if(response.getRetCode()<0)
            {
                activity.savedPhone="系统提示";
                activity.pendingCode="连接服务器发生错误";
                ToastHelper.show(activity, activity.pendingCode);
                activity.statusText.setText("");
                activity.statusText.setVisibility(View.GONE);
                activity.actionButton.setEnabled(true);
            }
            else
            {
                activity.savedPhone="系统提示";
                activity.pendingCode=response.getRetDesc();
                ToastHelper.show(activity, activity.pendingCode);
                activity.statusText.setText("");
                activity.statusText.setVisibility(View.GONE);
                activity.actionButton.setEnabled(true);
            }
        }
    }
}

/*
 * Completes the coupon send started in PhoneNumberDialogListener. It hides the loading indicator
 * on the current activity, then toasts a sent message on success. On failure it toasts the
 * server's description, or a fallback message when there is none.
 */
package com.netease.youhuiquan.activities;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.ui.ToastHelper;

class PhoneNumberResponseListener implements IResponseListener
{
    final PhoneNumberDialogListener parent;
    
    PhoneNumberResponseListener(PhoneNumberDialogListener dialogListener)
    {
        parent=dialogListener;
    }
    
    @Override
    public void onProgress(int progress)
    {
    }
    
    @Override
    public void onRequestComplete(BaseResponse response)
    {
        // Loading is hidden before the outcome is checked, so it goes away on both success and
        // failure.
        if(AppState.getInstance().currentActivity != null)
        {
            AppState.getInstance().currentActivity.hideLoading();
        }
        
        if(response.isSuccess())
        {
            ToastHelper.show(parent.activity, "已发送");
        }
        else
        {
            if(response.getRetdesc() != null)
            {
                ToastHelper.show(parent.activity, response.getRetdesc());
            }
            else
            {
                ToastHelper.show(parent.activity, "获取短信失败");
            }
        }
    }
}

/*
 * Handles the reply to the request sent after a share. Success shows dialog 13 on the coupon list
 * activity; failure toasts the server's description when there is one.
 */
package com.netease.youhuiquan.activities;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.ui.ToastHelper;

class CouponListWeiboShareResponseListener implements IResponseListener
{
    final CouponListWeiboShareReceiver parent;
    CouponListWeiboShareResponseListener(CouponListWeiboShareReceiver receiver)
    {
        parent=receiver;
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
            // Any exception from showDialog is printed and swallowed, so it doesn't escape the
            // callback.
            try {
                parent.activity.showDialog(13);
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
        else
        {
            // A null or empty description shows nothing.
            if(!StringUtils.isEmpty(response.getRetDesc()))
            {
                ToastHelper.show(parent.activity, response.getRetDesc());
            }
        }
    }
}

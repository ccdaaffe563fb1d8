/*
 * Completes the send-by-email flow begun in SendEmailDialogListener. It hides the loading
 * indicator if a current activity is set, and shows a success or failure toast on the dialog
 * listener's MainActivity.
 */
package com.netease.youhuiquan.activities;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.ui.ToastHelper;

class SendCouponResultListener implements IResponseListener {

    final SendEmailDialogListener dialogListener;

    SendCouponResultListener(SendEmailDialogListener listener) {
        dialogListener = listener;
    }

    public void onProgress(int progress) {
    }

    public void onRequestComplete(BaseResponse response) {
        // currentActivity is read again here, so the indicator hidden belongs to whichever
        // activity is current when the reply arrives.
        if (AppState.getInstance().currentActivity != null) {
            AppState.getInstance().currentActivity.hideLoading();
        }
        if (response.isSuccess()) {
            ToastHelper.show(dialogListener.activity, "发送优惠券成功");
        } else {
            ToastHelper.show(dialogListener.activity, "发送优惠券失败");
        }
    }

}

/*
 * Finishes the email-send flow started by EmailingListDialogClickListener: when the request
 * completes, it reports the outcome by toast and closes the activity.
 */
package com.netease.youhuiquan.activities;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.ui.ToastHelper;

class EmailingListSendResponseListener implements IResponseListener {

    final EmailingListDialogClickListener clickListener;

    EmailingListSendResponseListener(EmailingListDialogClickListener _clickListener) {
        clickListener = _clickListener;
    }

    /**
     * Progress updates are ignored; only completion matters.
     */
    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onRequestComplete(BaseResponse response) {

        // Loading is hidden and the activity finishes on both outcomes. Only the toast text
        // differs.
        clickListener.activity.hideLoading();
        // isSuccess alone picks the message; the server's description is not shown.
        if (response.isSuccess()) {
            ToastHelper.show(clickListener.activity, "发送优惠券成功");
        } else {
            ToastHelper.show(clickListener.activity, "发送优惠券失败");
        }

        clickListener.activity.finish();
    }
}

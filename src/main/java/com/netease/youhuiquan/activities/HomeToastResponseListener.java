/*
 * On a successful response, shows the server's description as a toast with duration 5000, using
 * the home activity's parent as context; failures and progress updates are ignored.
 */
package com.netease.youhuiquan.activities;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.ui.ToastHelper;

class HomeToastResponseListener implements IResponseListener {

    final SubCouponHomeActivity activity;

    HomeToastResponseListener(SubCouponHomeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onRequestComplete(BaseResponse response) {

        if (response.isSuccess()) {
            ToastHelper.show(activity.getParent(), response.getRetdesc(), 5000);
        }

    }

}

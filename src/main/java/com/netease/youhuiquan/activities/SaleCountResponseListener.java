/*
 * When a successful SaleCountResponse reports more than zero merchants, this listener schedules
 * SaleCountPopupHandler to show the popup after 1 second and dismiss it after 6, so the popup
 * stays up about 5 seconds.
 */
package com.netease.youhuiquan.activities;

import android.os.Handler;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.responses.SaleCountResponse;

class SaleCountResponseListener implements IResponseListener {

    final SubCouponHomeActivity activity;

    SaleCountResponseListener(SubCouponHomeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onRequestComplete(BaseResponse response) {

        if (response.isSuccess() && response instanceof SaleCountResponse) {

            SaleCountResponse saleCountResponse = (SaleCountResponse) response;

            // The no-argument Handler binds to the looper of the thread running this callback, so
            // that thread must have one.
            Handler handler = new SaleCountPopupHandler(this, saleCountResponse);
            if (saleCountResponse.getSaleCount() > 0) {

                handler.sendEmptyMessageDelayed(0, 1000);
                handler.sendEmptyMessageDelayed(1, 6 * 1000);
            }
        }

    }

}

/*
 * Finishes the share flow. On success it asks the detail activity to show dialog 13 and prints any
 * exception instead of crashing; on failure it shows the server's description as a toast, or stays
 * silent if that description is empty.
 */
package com.netease.youhuiquan.activities;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.ui.ToastHelper;

class WeiboShareResponseListener implements IResponseListener {

    final WeiboShareReceiver owner;

    WeiboShareResponseListener(WeiboShareReceiver _owner) {
        owner = _owner;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        if (response.isSuccess()) {
            try {
                owner.activity.showDialog(13);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (!StringUtils.isEmpty(response.getRetDesc())) {
            ToastHelper.show(owner.activity, response.getRetDesc());
        }
    }

}

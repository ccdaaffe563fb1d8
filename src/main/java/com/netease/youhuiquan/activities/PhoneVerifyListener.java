/*
 * Handles the reply to a phone verification and re-enables the verify button on every reply. On
 * success it stores the number, starts a follow-up chosen by the activity's award value, and
 * finishes the screen. On failure the screen stays open and a toast shows a fixed connection error
 * or the server's description.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.PrizeUtils;
import com.netease.youhuiquan.document.UserInfo;
import com.netease.youhuiquan.ui.ToastHelper;

class PhoneVerifyListener implements IResponseListener {

    final SubTabGameMalaGetCheckCode activity;

    PhoneVerifyListener(SubTabGameMalaGetCheckCode activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        activity.verifyButton.setText("完成验证");
        activity.verifyButton.setEnabled(true);
        if (response.isSuccess()) {
            ToastHelper.show(activity, "验证成功");
            UserInfo userInfo = AppState.getInstance().getUserInfo();
            userInfo.setPhoneNum(activity.phoneNumber);
            userInfo.save();
            // The award branch below reads this preference copy back as the user name.
            AppState.getInstance().getPrefsStore()
                    .put("phone_num", activity.phoneNumber);
            if (activity.needJumpToAward) {
                // An award of -1 skips any follow-up. Awards 4 and 5 look up a prize id by type
                // and request filtered coupons, 7 requests the coupon status, and any other value
                // starts an intent carrying the award. Both requests report to unbindListener.
                if (activity.award != -1) {
                    if (activity.award == 7
                            || activity.award == 4
                            || activity.award == 5) {
                        String userName = AppState.getInstance()
                                .getPrefsStore().get("phone_num");
                        if (activity.award != 7) {
                            String prize_id = PrizeUtils.queryPublicPrizeItemByType(activity.award).getPrizeInfoId();
                            ApiClient.loadFilteredCoupons(userName, prize_id, "", "", "", activity.unbindListener);
                        } else {
                            ApiClient.loadCouponStatus(userName, activity.unbindListener);
                        }
                    } else {
                        Intent intent = new Intent();
                        intent.putExtra("award", activity.award);
                        activity.startActivity(intent);
                    }
                }
            }
            activity.finish();
        } else {
            // A negative return code takes the fixed connection-error text, and zero or above
            // shows the server's description.
            if (response.getRetCode() < 0) {
                activity.savedPhone = "系统提示";
                activity.pendingCode = "连接服务器发生错误";
                ToastHelper.show(activity, activity.pendingCode);
            } else {
                activity.savedPhone = "系统提示";
                activity.pendingCode = response.getRetDesc();
                ToastHelper.show(activity, activity.pendingCode);
            }
        }
    }
}

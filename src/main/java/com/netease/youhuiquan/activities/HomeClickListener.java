/*
 * Click listener whose only effect is to have the home activity reset its download UI.
 */
package com.netease.youhuiquan.activities;

import android.view.View;

class HomeClickListener implements View.OnClickListener {

    final SubCouponHomeActivity activity;

    HomeClickListener(SubCouponHomeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        activity.resetDownloadUi();
    }

}

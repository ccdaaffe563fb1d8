/*
 * Builds and shows the second home-screen guide overlay. One image is placed at the on-screen
 * top-left corner of the push_container_center view, and a second, full-size image is pinned to
 * the bottom centre. The popup is anchored to that same view.
 */
package com.netease.youhuiquan.activities;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.ui.ViewUtil;
import com.netease.youhuiquan.widget.GuidePopup;

class GuidePopupRunnable implements Runnable {

    final SubCouponHomeActivity activity;

    GuidePopupRunnable(SubCouponHomeActivity _activity) {
        activity = _activity;
    }

    @Override
    public void run() {
        GuidePopup popup = new GuidePopup(activity);

        ImageView viewLeft = new ImageView(activity);
        viewLeft.setImageDrawable(activity.getResources().getDrawable(R.drawable.guide2_2));
        View anchor = activity.findViewById(R.id.push_container_center);
        Rect rect = ViewUtil.getBoundsOnScreen(anchor);
        popup.addGuideView(viewLeft, rect.left, rect.top);

        ImageView viewRight = new ImageView(activity);
        viewRight.setImageDrawable(activity.getResources().getDrawable(R.drawable.guide2_3));
        viewRight.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        popup.addGuideView(viewRight, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        // Any exception from show is printed and dropped, so a failed guide leaves the home screen
        // as it was instead of crashing the caller.
        try {

            popup.show(anchor);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}

/*
 * Click handler for the hot-coupon list. A tap on a follow icon toggles the coupon's saved flag
 * and icon, and a tap on any other view opens the detail screen for the coupon in that view's tag.
 * Both paths read a CouponItem from the tag, so each bound view needs one.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.document.CouponItem;

class CouponClickListener implements View.OnClickListener {

    final SubTabHotCouponActivity activity;

    CouponClickListener(SubTabHotCouponActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        try {
            if (id == R.id.follow) {
                ImageView imgView = (ImageView) v;

                CouponItem item = (CouponItem) imgView.getTag();

                // getLocationInWindow fills this with the icon's x and y in the window, and both
                // values go out as the animation extras.
                int[] location = new int[2];

                // Saving broadcasts the icon's position, while unsaving only swaps the icon back
                // and sends nothing.
                if (item.isSaved == false) {
                    item.isSaved = true;
                    imgView.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.coupon_saved));
                    imgView.getLocationInWindow(location);

                    Intent intent = new Intent()
                            .setAction("com.netease.youhui.intent.action.animation");
                    intent.putExtra("com.netease.youhui.intent.action.animation_x",
                            location[0]);
                    intent.putExtra("com.netease.youhui.intent.action.animation_y",
                            location[1]);
                    activity.sendBroadcast(intent);
                } else {
                    item.isSaved = false;
                    imgView.setImageDrawable(activity.getResources()
                            .getDrawable(R.drawable.coupon_save));
                }
            } else {
                CouponItem item = (CouponItem) v.getTag();
                // The detail screen gets the coupon's id with ty 2; keepCoupons is set after the
                // start call.
                Intent intent = new Intent();
                intent.setClass(activity, SubCouponDetailActivity.class);
                intent.putExtra("cpid", item.getCouponId());
                intent.putExtra("ty", 2);
                activity.startActivity(intent);
                activity.keepCoupons = true;
            }
        } catch (Exception e) {
            // Any failure, such as a view without a CouponItem tag, is logged and the click is
            // dropped.
            Log.e("CouponClickListener", "onClick failed", e);
        }
    }
}

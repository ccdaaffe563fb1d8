/*
 * Handles taps in a share-target dialog for one followed coupon. A tagged view picks the share
 * platform and posts a preset message naming the coupon; any other tap just closes the dialog.
 */
package com.netease.youhuiquan.activities;

import android.view.View;

import com.netease.common.oauth.PlatformUtil;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.ui.WeiboShareHelper;
import com.netease.youhuiquan.widget.WeiboSelectorDialog;

class AttentionShareClickListener implements View.OnClickListener {

    final SubTabMyAttentionActivity activity;

    private final WeiboSelectorDialog dialog;
    private final CouponItem item;

    AttentionShareClickListener(SubTabMyAttentionActivity activity,
                        WeiboSelectorDialog dialog, CouponItem item) {
        this.activity = activity;
        this.dialog = dialog;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Only a view with a tag identifies a platform, and the tag's string form is mapped to a
        // platform id. The dialog closes on both paths.
        if (v == null || v.getTag() == null) {
            dialog.close();
        } else {
            String presetWords = "在@示例账号 发现["
                    + item.getCouponName()
                    + "]看着很好吃的样子，我要去尝尝";

            WeiboShareHelper.share(activity, "share_id",
                    PlatformUtil.getPlatformId(v.getTag().toString()), 0,
                    presetWords);
            dialog.close();
        }
    }
}

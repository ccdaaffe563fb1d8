/*
 * Shares one coupon from the platform chooser dialog. The tapped view's tag names the platform,
 * which is converted to a platform id and passed to WeiboShareHelper along with default text built
 * from the activity name and the coupon name.
 */
package com.netease.youhuiquan.activities;

import android.view.View;

import com.netease.common.oauth.PlatformUtil;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.ui.WeiboShareHelper;
import com.netease.youhuiquan.widget.WeiboSelectorDialog;

class CouponShareClickListener implements View.OnClickListener {

	final SubCouponDetailActivity activity;
	private final WeiboSelectorDialog dialog;
	private final CouponItem item;

	CouponShareClickListener(SubCouponDetailActivity activity,
			WeiboSelectorDialog dialog, CouponItem item) {
		this.activity = activity;
		this.dialog = dialog;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		// A view with no tag closes the dialog without sharing.
		if (v == null || v.getTag() == null) {
			dialog.close();
			return;
		}

		String defaultText = "在@示例账号 发现[" + this.activity.activityName + "]["
				+ this.item.getCouponName() + "]看着很好吃的样子，我要去尝尝";
		WeiboShareHelper.share(this.activity, "detail_share_id",
				PlatformUtil.getPlatformId(v.getTag().toString()), 0,
				defaultText);
		// The dialog is closed after the share call has been made.
		dialog.close();
	}
}

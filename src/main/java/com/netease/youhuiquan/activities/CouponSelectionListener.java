/*
 * Handles a selection in the coupon gallery. It records the selected index under the activity's
 * lock, then updates the title counter, the usage count, the email field and the usage-type
 * widgets. It then starts image loading for the chosen coupon and some of its neighbours. It
 * shares three fields with SubCouponDetailActivity: loadIndex is the previous selection (-2 before
 * any), loadCount is the signed step from it, and startTime is when that previous selection
 * happened. Those fields are only overwritten at the very end, so the direction and cancellation
 * checks read the previous selection's values.
 */
package com.netease.youhuiquan.activities;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.CouponItem;

class CouponSelectionListener implements AdapterView.OnItemSelectedListener {

	final SubCouponDetailActivity activity;

	CouponSelectionListener(SubCouponDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// Out-of-range positions are dropped here, which keeps every elementAt call below in
		// bounds.
		if (position < 0 || position >= activity.coupons.size())
			return;

		synchronized (activity.lock) {
			if (activity.selectedIndex != position) {
				activity.selectedIndex = position;
			}
		}

		// loadCount is the signed distance from the previous selection, and the first selection
		// counts as 0. For example, moving from 3 to 4 gives 1 (forward), and moving from 4 to 3
		// gives -1 (backward).
		if (activity.loadIndex == -2)
			activity.loadCount = 0;
		else
			activity.loadCount = position - activity.loadIndex;

		// The title is 1-based: position 0 of 5 coupons shows "1/5".
		activity.setTitle((position + 1) + "/" + activity.coupons.size());

		CouponItem item = activity.coupons.elementAt(position);
		// Every selection adds 1 to the stored count for this coupon's brand, coupon and shop ids,
		// so selecting the same coupon again counts again.
		AppState.getInstance()
				.getDataStore()
				.addItemCount(item.getBrandId(), item.getCouponId(),
						item.getShopId(), 1);

		String email = AppState.getInstance().getPrefsStore()
				.getValue("send_email");
		// Prefills the last address that EmailDialogClickListener saved under "send_email".
		if (!StringUtils.isEmpty(email)) {
			activity.emailInput.setText(email);
		}

		// toggle send email
		int useType = item.getCouponUseType();
		// Type 6 shows the email row, and type 0 hides it while keeping its layout space. Any
		// other type leaves the widgets as they were. The tag check skips resetting the text and
		// icon when the label is already in that state.
		if (useType == 6) {
			activity.emailLayout.setVisibility(View.VISIBLE);
			if (!activity.typeLabel.getTag().equals("p")) {
				activity.typeLabel.setText(2131230745);
				activity.typeLabel.setTag("p");
				activity.typeIcon.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.coupon_postal_icon));
			}
		} else if (useType == 0) {
			activity.emailLayout.setVisibility(View.INVISIBLE);
			if (!activity.typeLabel.getTag().equals("s")) {
				activity.typeLabel.setText(2131230746);
				activity.typeLabel.setTag("s");
				activity.typeIcon.setImageDrawable(activity.getResources()
						.getDrawable(R.drawable.coupon_store_icon));
			}
		}

		// set button image
		if (item.isSaved) {
			activity.saveButton
					.setBackgroundDrawable(activity.savedDrawable);
		} else {
			activity.saveButton
					.setBackgroundDrawable(activity.unsavedDrawable);
		}

		activity.startImageTask(position, item);

		// This position's deferred load runs after 1.2 s unless a quick next selection removes it
		// below.
		activity.handler.postDelayed(activity.loadTasks[position], 1200L);

		// preload neighbour
		if (activity.loadCount == 0) {
			if (position == 0) {
				for (int i = 1; i <= 2
						&& position + i <= activity.coupons.size() - 1; i++) {
					item = activity.coupons.elementAt(position + i);
					activity.startImageTask(position + i, item);
				}
			} else if (position == activity.coupons.size() - 1) {
				for (int i = 1; i <= 2
						&& position - i >= 0; i++) {
					item = activity.coupons.elementAt(position - i);
					activity.startImageTask(position - i, item);

				}
			} else {
				CouponItem item1 = activity.coupons
						.elementAt(position - 1);
				CouponItem item2 = activity.coupons
						.elementAt(position + 1);
				activity.startImageTask(position + 1, item2);
				activity.startImageTask(position - 1, item1);
			}
		} else if (activity.loadCount > 0) {
			for (int i = 1; i <= 2
					&& position + i <= activity.coupons.size() - 1; i++) {
				item = activity.coupons.elementAt(position + i);
				activity.startImageTask(position + i, item);
			}
		} else if (activity.loadCount < 0) {
			for (int i = 1; i <= 2
					&& position - i >= 0; i++) {
				item = activity.coupons.elementAt(position - i);
				activity.startImageTask(position - i, item);

			}
		}

		// cancel previous load task
		long now = System.currentTimeMillis();
		// If this selection came within 1 s of the previous one, the previous position's pending
		// task is removed from the handler and released from the image loader. For example, with
		// selections at 0 s and 0.6 s, the first task is dropped before its 1.2 s delay ends.
		if (now - activity.startTime <= 1000L
				&& activity.loadIndex != -2) {
			if (activity.loadTasks[activity.loadIndex] != null) {
				Log.e("task", "task removed:" + activity.loadIndex);
				activity.handler
						.removeCallbacks(activity.loadTasks[activity.loadIndex]);
				activity.imageLoader
						.release(activity.loadTasks[activity.loadIndex]);
			}
		}

		// These values are saved here for the next call to compare against.
		activity.startTime = System.currentTimeMillis();
		activity.loadIndex = position;
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

}

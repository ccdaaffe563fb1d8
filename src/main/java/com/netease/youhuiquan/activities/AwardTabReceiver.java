/*
 * Swaps the award tab group's content when permission-guarded broadcasts arrive. A "mine"
 * broadcast embeds SubTabGameMalaMyGift through the group's LocalActivityManager and shows its
 * window in contentContainer. The start and stop actions show or hide the group's loading
 * indicator. register and unregister act on the group, so they must be called as a pair on it.
 */
package com.netease.youhuiquan.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.youhuiquan.document.YouhuiConfig;

class AwardTabReceiver extends BroadcastReceiver {

	/**
	 * Built on the first embed and reused by every later one; it fills the container in both
	 * directions.
	 */
	private LinearLayout.LayoutParams layoutParams;
	final TabAwardActivityGroup group;
	
	AwardTabReceiver(TabAwardActivityGroup group){
		this.group = group;
	}
	
	public void register() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("mine");
		filter.addAction("list");
		filter.addAction("award_start_pro");
		filter.addAction("award_stop_pro");
		// Only senders holding YouhuiConfig.BROADCAST_PERMISSION reach onReceive, and the null
		// Handler runs it on the main thread.
		group.registerReceiver(this, filter, YouhuiConfig.BROADCAST_PERMISSION, null);
	}

	public void unregister(){
		group.unregisterReceiver(this);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		if (action != null) {
			// Stays null for every action except "mine", so only that branch reaches the embedding
			// step below.
			Intent addIntent = null;
			if ("mine".equals(action)) {
				//我的大奖
				addIntent = new Intent(group, SubTabGameMalaMyGift.class);
				group.currentTab = 1;
				
				if (group.mineTab != null && group.listTab != null) {
					group.mineTab.setBackgroundDrawable(group.mineTabNormalBg);
					group.listTab.setBackgroundDrawable(group.listTabSelectedBg);
				}
				
				if (group.expired) {
					addIntent.putExtra("expire", true);
				}
			} else if ("list".equals(action)) {
				// the list tab starts no activity here
			} else if ("award_stop_pro".equals(action)) {
				group.hideLoading();
			} else if (action.equals("award_start_pro")) {
					group.showLoading();
			}
			if (addIntent != null) {
				// The received intent is the one that gets started, with only addIntent's
				// component copied onto it, so the broadcast's extras reach the embedded activity.
				intent.setComponent(addIntent.getComponent());
				if (group.expired) {
					intent.putExtra("expire", true);
				}
				if (group.localActivityManager != null) {
					// The action string is the id for the embedded activity, so repeated "mine"
					// broadcasts address the same LocalActivityManager entry.
					final View v = group.localActivityManager.startActivity(action, intent).getDecorView();
					if (v != null) {
						if (group.contentContainer != null) {
							// Clearing first keeps exactly one tab view in the container.
							if (group.contentContainer.getChildCount() != 0) {
								group.contentContainer.removeAllViews();
							}
							if (layoutParams == null) {
								layoutParams = new LinearLayout.LayoutParams(
										ViewGroup.LayoutParams.FILL_PARENT,
										ViewGroup.LayoutParams.FILL_PARENT);
							}
							group.contentContainer.addView(v, layoutParams);
						}
					}
				}
			}
		}
	}
}

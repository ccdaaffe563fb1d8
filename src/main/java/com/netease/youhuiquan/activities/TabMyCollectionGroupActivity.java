/*
 * Hosts two collection screens in one ActivityGroup and selects the second one at start by
 * broadcasting its tag. Each PendingActivityIntent pairs a screen with a tag string. A
 * MyCollectionReceiver is registered in onCreate and unregistered in onDestroy.
 */
package com.netease.youhuiquan.activities;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.LinearLayout;

import com.netease.youhuiquan.R;

import java.util.Vector;

public class TabMyCollectionGroupActivity extends ActivityGroup{
  int currentTab = 0;

  private MyCollectionReceiver tabController;
  private Vector tabs;

  LocalActivityManager localActivityManager;
  LinearLayout container;

  
	/**
	 * 初始化view
	 */
  private void initViews() {
    localActivityManager = getLocalActivityManager();
    container = (LinearLayout) findViewById(R.id.tab_container);
    // Registered before addTabs, whose broadcast this receiver may need to handle.
    tabController = new MyCollectionReceiver(this);
    tabController.register();

    addTabs();
  }

  /**
   * 添加activity
   */
  private void addTabs(){
    tabs = new Vector();
    // The tags "colletionBR" and "collectionCP" are the action strings that later broadcasts must
    // match exactly.
    tabs.add(new PendingActivityIntent(this, new Intent(this, SubTabMyAttentionActivity.class),"colletionBR"));
    tabs.add(new PendingActivityIntent(this, new Intent(this, SubTabMyCouponGroupActivity.class),"collectionCP"));
    // The start screen is the second entry, the coupon group, not the first.
    sendBroadcast(new Intent().setAction("collectionCP"));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Features must be requested before setContentView.
    getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.tab_coupon);
    initViews();
  }

  @Override
  protected void onDestroy() {
      super.onDestroy();
      tabController.unregister();
  }
}

/*
 * Hosts four coupon screens as tabs inside one ActivityGroup and maps the back key to tab switches
 * made by broadcast. Each CouponTabSpec pairs a screen with a tag ("cphome", "cplist", "cphot",
 * "cpemaillist"), and the same strings are sent later as broadcast actions. A CouponTabReceiver is
 * registered in onCreate and unregistered in onDestroy. The back key's action depends only on
 * currentTab.
 */
package com.netease.youhuiquan.activities;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import com.netease.youhuiquan.R;

import java.util.Vector;

public class TabCouponGroupActivi extends ActivityGroup{
  /**
   * Decides what the back key does in onKeyDown; 0 is the starting value.
   */
  int currentTab = 0;

  private CouponTabReceiver tabController;
  private Vector tabs;

  LocalActivityManager localActivityManager;
  LinearLayout container;

  /**
   * Must run after setContentView, because it looks up R.id.tab_container in the inflated layout.
   */
  private void initViews() {
    localActivityManager = getLocalActivityManager();
    container = (LinearLayout) findViewById(R.id.tab_container);
    tabController = new CouponTabReceiver(this);
    // Registered before addTabs so that the receiver exists when addTabs sends its first
    // broadcast.
    tabController.register();

    addTabs();
  }

  private void addTabs(){
    tabs = new Vector();
    tabs.add(new CouponTabSpec(this, new Intent(this, SubCouponHomeActivity.class),"cphome"));
    tabs.add(new CouponTabSpec(this, new Intent(this, SubCouponListActivity.class),"cplist"));
    tabs.add(new CouponTabSpec(this, new Intent(this, SubTabHotCouponActivity.class),"cphot"));
    tabs.add(new CouponTabSpec(this, new Intent(this, SubCouponEmailingListActivity.class),"cpemaillist"));
    // Sends the home tag so that the first tab is shown at start.
    sendBroadcast(new Intent().setAction("cphome"));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.tab_coupon);
    initViews();
  }

  @Override
  protected void onDestroy() {
      super.onDestroy();
      tabController.unregister();
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
	// Both the down and up events of the back key are consumed, so the default back handling never
	// runs. onKeyDown is called only once per press, on the down event.
	if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
		if(event.getAction() == KeyEvent.ACTION_DOWN)
			onKeyDown(event.getKeyCode(), event);
		return true;
	}
	return super.dispatchKeyEvent(event);
  }

  @Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Tabs 1 and 2 go back to "cphome", tab 3 goes back to "cplist", and any other value
	// (including 0) broadcasts the app-wide EXIT action. Every back press returns true.
	if(keyCode == KeyEvent.KEYCODE_BACK) {
		if(currentTab == 1){
			sendBroadcast(new Intent().setAction("cphome"));
			return true;
		}
		else if(currentTab==2) {
			sendBroadcast(new Intent().setAction("cphome"));
			return true;
		}
		else if(currentTab==3) {
			sendBroadcast(new Intent().setAction("cplist"));
			return true;
		}
		else {
			sendBroadcast(new Intent("com.netease.youhui.intent.action.EXIT"));
			return true;
		}
	}
	return super.onKeyDown(keyCode, event);
}
}

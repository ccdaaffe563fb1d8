/*
 * A ShopListActivity variant that marks its adapter as brand type and changes how list item clicks
 * behave. A click toggles isMapMode and the mode button's label. It then reshows the panel, sized
 * to its current height and shifted up by that height, and after 600 ms runs
 * SpecialShopSelectRunnable with the clicked position.
 */
package com.netease.youhuiquan.activities;

import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class SpecialShopListActivity extends ShopListActivity {

	@Override
	public void refreshShops() {
		super.refreshShops();
		// Applied after super.refreshShops has already sent the first request.
		shopAdapter.setBrandType(true);
		mapView.setClickFinish(true);
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		if (isMapMode) {
			mapModeButton.setText("地图模式");
			isMapMode = false;
		} else {
			mapModeButton.setText("列表模式");
			isMapMode = true;
		}
		// 切换展开模式时重置panel大小.
		panelHeight = panel.getHeight();
		FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) panel.getLayoutParams();
		// A negative top margin equal to the height places the panel just above its frame, e.g.
		// height 300 gives topMargin -300.
		layout.topMargin = -panelHeight;
		layout.height = panelHeight;
		panel.setBackgroundColor(Color.RED);
		panel.setLayoutParams(layout);
		panel.bringToFront();
		dragHandle.bringToFront();
		panel.setVisibility(View.VISIBLE);

		layout = (FrameLayout.LayoutParams) panel.getLayoutParams();
		resetPanelAnimation();
		// 延时点getlayout.
		mapView.postDelayed(new SpecialShopSelectRunnable(this, position), 600);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}

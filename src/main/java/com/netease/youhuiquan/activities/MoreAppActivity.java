/*
 * Shows a "featured recommendations" screen with the moreapp layout. It passes the entrance
 * container and the list to ExchangeViewManager, which works from an ExchangeDataService.
 */
package com.netease.youhuiquan.activities;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import com.es.controller.ExchangeDataService;
import com.es.view.ExchangeViewManager;
import com.netease.youhuiquan.R;

public class MoreAppActivity extends BaseActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setTitle("精品推荐");
		setContentView(R.layout.moreapp);
		
		ViewGroup entrance = (ViewGroup)findViewById(R.id.entrance);
		ListView recommonList = (ListView) findViewById(R.id.recommondList);
		ExchangeViewManager manager = new ExchangeViewManager(this, new ExchangeDataService());
		manager.addView(entrance, recommonList);
	}

	@Override
	protected void initContent() {
		// Header mode 0 is applied through the base class when it sets up content.
		setHeaderMode(0);
	}

}

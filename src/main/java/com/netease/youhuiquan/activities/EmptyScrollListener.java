/*
 * Scroll listener for the city screen whose two callbacks do nothing, so setting it leaves scroll
 * events unhandled.
 */
package com.netease.youhuiquan.activities;

import android.widget.AbsListView;

class EmptyScrollListener implements AbsListView.OnScrollListener
{
	final SubTabChangeCityActivity activity;
	EmptyScrollListener(SubTabChangeCityActivity cityActivity)
	{
		activity=cityActivity;
	}
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}
}

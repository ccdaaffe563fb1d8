/*
 * Responds to touches on the city index bar. It shows the touched letter in an overlay,
 * reschedules locationCallback one second later, and scrolls the hot-city list to the first city
 * under that letter.
 */
package com.netease.youhuiquan.activities;

import android.view.View;

import com.netease.youhuiquan.widget.CitySearchBar;

class CityIndexTouchListener implements CitySearchBar.SearchBarTouchListener
{
	final SubTabChangeCityActivity activity;
	CityIndexTouchListener(SubTabChangeCityActivity cityActivity)
	{
		activity=cityActivity;
	}
	
	@Override
	public void onTouch(String currentIndex)
	{
		activity.letterOverlay.setVisibility(View.VISIBLE);
		String letter = currentIndex;
		if(letter == null)
		{
			letter = "";
		}
	
		activity.letterOverlay.setText(letter);
		// The pending callback is removed first, so only the latest touch's one-second delay is in
		// effect.
		activity.handler.removeCallbacks(activity.locationCallback);
		activity.handler.postDelayed(activity.locationCallback, 1000L) ;
		if(activity.hotAdapter != null)
		{
			int position = activity.hotAdapter.getFirstPosition(currentIndex);
			// With a header present, list positions shift by one; for example, adapter position 5
			// becomes list position 6. A position of -1 means no city under that letter, and the
			// list does not scroll.
			if(activity.headerLayout2 != null && position != -1)
			{
				++position;
			}
			
			if(position != -1)
			{
				activity.hotCityList.setSelection(position);
			}
		}
	}
}

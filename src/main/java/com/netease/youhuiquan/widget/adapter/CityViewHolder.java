/*
 * Caches one city row's text, label and divider views plus the city name last bound to it.
 */
package com.netease.youhuiquan.widget.adapter;

import android.view.View;
import android.widget.TextView;

class CityViewHolder {
	
	final CityAdpter adapter;
	
	CityViewHolder(CityAdpter adapter) {
		this.adapter = adapter;
	}

	public TextView iText;
	
	public String iCityName;
	
	public TextView iLabel;
	
	public View divider;
	
}

/*
 * Caches the three child views of one attention row, plus the adapter that created it, for reuse.
 */
package com.netease.youhuiquan.widget.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

class AttentionViewHolder{
	
	final AttentionAdapter adapter;
	
	AttentionViewHolder(AttentionAdapter adapter) {
		this.adapter = adapter;
	}
	
	public TextView shopName;
	
	public LinearLayout fieldCoupons;
	
	public TextView features;
	
}

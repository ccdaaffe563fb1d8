package com.netease.youhuiquan.widget.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.youhuiquan.widget.CutProgressBar;
import com.netease.youhuiquan.widget.ScrollerImageView;

/**
 * Holds the views of one coupon detail row; picField and labelField are toggled so only one of
 * them shows.
 */
public class CouponDetailViewHolder {
	
	public LinearLayout picField;
	
	public LinearLayout labelField;
	
	public ScrollerImageView pic;
	
	public CutProgressBar cutProgress;
	
	public TextView line1;
	
	public TextView line2;
	
	public TextView detail;
	
}

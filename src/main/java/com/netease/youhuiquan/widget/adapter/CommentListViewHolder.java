/*
 * Holds the views of one comment row, found once when the row is inflated, and the adapter that
 * created it; all fields are package-private.
 */
package com.netease.youhuiquan.widget.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.youhuiquan.widget.ScoreView;

class CommentListViewHolder {

	final CommentListAdapter adapter;
	
	CommentListViewHolder(CommentListAdapter adapter) {
		this.adapter = adapter;
	}
	
	ScoreView svScore;

	TextView tvName;
	
	TextView tvAgreeTimes;
	
	TextView tvDesc;
	
	TextView tvPrice;
	
	ImageView imgUp;
	
	TextView tvUpdateTime;
	
}

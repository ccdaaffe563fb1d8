/*
 * Shows user comments in a list, appending CommentItems through addItems and binding each one to a
 * row with name, agree count, price, text, star score and update time. Row views are inflated once
 * and cached in a CommentListViewHolder stored as the view tag. The listener from
 * setOnclickListener goes on each row's agree image, whose tag is that row's CommentItem, so one
 * listener can tell which comment was tapped.
 */
package com.netease.youhuiquan.widget.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.document.CommentItem;
import com.netease.youhuiquan.widget.ScoreView;

import java.util.Collection;
import java.util.Vector;

public class CommentListAdapter extends BaseAdapter {

	Context context;
	
	View.OnClickListener listener;
	
	Vector items = new Vector();
	
	public CommentListAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Null entries are skipped; a null array throws NullPointerException.
	 */
	public void addItems(CommentItem[] array) {
		for(int i = 0; i < array.length ; i++ ) {
			if(null != array[i]) {
				items.addElement(array[i]);
			}
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Unlike the array form, null elements are added too; getView then leaves that row's text as
	 * it was last bound.
	 */
	public void addItems(Collection collection) {
		items.addAll(collection);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int pos) {
		// Out-of-range positions return null instead of throwing.
		if(pos >= 0 && pos < items.size()) {
			return items.elementAt(pos);
		}
		else {
			return null;
		}
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parentView) {
		CommentListViewHolder holder;
		if(view == null) {
			view = View.inflate(this.context, R.layout.coupon_commentlist_item, null);
			holder = new CommentListViewHolder(this);
			holder.tvName = (TextView)view.findViewById(R.id.coupon_commentlist_item_tv_name);
			holder.tvAgreeTimes = (TextView)view.findViewById(R.id.coupon_commentlist_item_tv_agree_times);
			holder.tvPrice = (TextView)view.findViewById(R.id.coupon_commentlist_item_tv_price);
			holder.tvDesc = (TextView)view.findViewById(R.id.coupon_commentlist_item_tv_desc);
			holder.svScore = (ScoreView)view.findViewById(R.id.common_score_view_id);
			// Star bitmaps are decoded once per inflated row, not on every bind.
			holder.svScore.setImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.comment_score_star_pressed));
			holder.svScore.setGrayImage(BitmapFactory.decodeResource(context.getResources(), R.drawable.comment_score_star_focused));
			holder.tvUpdateTime = (TextView)view.findViewById(R.id.coupon_commentlist_item_tv_update_time);
			holder.imgUp = (ImageView)view.findViewById(R.id.coupon_commentlist_item_img_agree);
			view.setTag(holder);
			
			// Done only when the row is created; recycled rows keep this state.
			holder.svScore.setEnabled(false);
		}
		else {
			holder = (CommentListViewHolder)view.getTag();
		}
		CommentItem item = (CommentItem)items.elementAt(pos);
		if(null != item ) {
			holder.tvName.setText(item.getUserName() + ":");
			holder.tvAgreeTimes.setText(item.getCommentAgree() + "");
			holder.tvPrice.setText("" + item.getConsumption());
			holder.tvDesc.setText(item.getCommentContent());
			// Adding 0.25 before truncating rounds fractions of .75 and above up: 3.7 gives 3, and
			// 3.8 gives 4.
			holder.svScore.setScore((int)(item.getCommentGrade() + 0.25f));
			// An empty update time clears the text so a recycled row does not show an older value.
			if(!StringUtils.isEmpty((CharSequence)item.getUpdateTime())) {
				holder.tvUpdateTime.setText(item.getUpdateTime());
			}
			else {
				holder.tvUpdateTime.setText("");
			}
		}
		holder.imgUp.setTag(getItem(pos));
		holder.imgUp.setOnClickListener(listener);
		return view;
	}

	/**
	 * Clears without notifying the list; a following addItems call triggers the refresh.
	 */
	public void removeAllItems() {
		items.removeAllElements();
	}
	
	public void setOnclickListener(android.view.View.OnClickListener listener) {
		this.listener = listener;
	}
	
}

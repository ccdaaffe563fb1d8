/*
 * Shows coupons in a list, each row either a text label with price, name and detail, or a large
 * picture once the item's isBigPicReady flag is set. Rows are inflated once and their views cached
 * in the nested ViewHolder, stored as the view's tag. getCount, getItem and resetData dereference
 * the coupon Vector, so it has to be supplied through the two-argument constructor.
 */
package com.netease.youhuiquan.widget.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.document.CouponItem;
import com.netease.youhuiquan.widget.CutProgressBar;
import com.netease.youhuiquan.widget.ScrollerImageView;

import java.util.Vector;

public class CouponDetailAdapter extends BaseAdapter {

	private Vector iCouponItems;
	
	private Context context;
	
	public CouponDetailAdapter(Context context) {
		this.context = context;
	}
	
	public CouponDetailAdapter(Context context, Vector couponItems) {
		this.context = context;
		// The given Vector is kept as it is; resetData later changes its contents in place, so the
		// caller's Vector changes too.
		iCouponItems = couponItems;
	}
	
	@Override
	public int getCount() {
		return iCouponItems.size();
	}
	
	/**
	 * Finds the item through indexOf, which compares with equals, and returns -1 when it is
	 * absent.
	 */
	public int getIndex( CouponItem item ) {
		return iCouponItems.indexOf(item);
	}
	

	@Override
	public Object getItem(int position) {
		return iCouponItems.elementAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parentView) {
		ViewHolder holder;
		if( view == null ){
			view = LayoutInflater.from(context).inflate(R.layout.coupon_main_detail_item, null);
			holder = new ViewHolder();
			holder.picField = (LinearLayout) view.findViewById(R.id.coupon_main_detail_item_scroller_field);
			holder.pic = (ScrollerImageView) view.findViewById(R.id.coupon_main_scroller_view);
			holder.cutProgress = (CutProgressBar) view.findViewById(R.id.coupon_cut_progress_bar);
			holder.labelField = (LinearLayout) view.findViewById(R.id.coupon_main_detail_item_label_field);
			holder.line1 = (TextView) view.findViewById(R.id.coupon_main_detail_item_line1);
			holder.line2 = (TextView) view.findViewById(R.id.coupon_main_detail_item_line2);
			holder.detail = (TextView) view.findViewById(R.id.coupon_main_detail_item_detail);
		}
		else {
			holder = (ViewHolder)view.getTag();
		}
		CouponItem item = (CouponItem) getItem(position);
		// Without a big picture the label layout is shown, with price, name and detail text, plus
		// the cut progress bar while percent is below 100.
		if( !item.isBigPicReady ){
			// Show type 100 hides the price line.
			if( item.getShowType() == 100 ) {
				holder.line1.setVisibility(View.GONE);
			}
			else {
				holder.line1.setVisibility(View.VISIBLE);
				holder.line1.setText("￥" + item.getCouponPrice());
			}
			// The progress bar is optional in the layout, so it is null-checked.
			if( holder.cutProgress != null ) {
				holder.cutProgress.setProgress(item.percent);
				holder.cutProgress.setVisibility(View.VISIBLE);
				// At 100 or more the bar is hidden again right after being made visible.
				if( item.percent >= 100 )
					holder.cutProgress.setVisibility(View.GONE);
			}
			holder.pic.setLoading(true);
			holder.labelField.setVisibility(View.VISIBLE);
			holder.picField.setVisibility(View.GONE);
			// Each '+' in the name starts a new line, and a '+' is added at the front, so 'A+B'
			// becomes '+A', newline, '+B'.
			holder.line2.setText("+" + item.getCouponName().replace("+", "\n+"));
			holder.detail.setText(item.getCouponDetail());
		}
		else {
			if( holder.cutProgress != null ) {
				holder.cutProgress.setVisibility(View.GONE);
			}
			holder.picField.setVisibility(View.VISIBLE);
			holder.labelField.setVisibility(View.GONE);
			Bitmap bitmap = item.getCouponBigImage();
			// A missing or recycled bitmap falls back to the text fields and the loading state,
			// since a recycled Bitmap cannot be drawn.
			boolean err = bitmap == null || bitmap.isRecycled();
			if( err ) {
				holder.line1.setText("￥" + item.getCouponPrice());
				holder.line2.setText(item.getCouponName().replace("+", "\n+"));
				holder.detail.setText(item.getCouponDetail());
				holder.pic.setLoading(true);
			}
			else {
				holder.pic.setContentBitmap(bitmap);
				holder.pic.setLoading(false);
				// invalidate requests a redraw with the new bitmap.
				holder.pic.invalidate();
			}
		}
		view.setTag(holder);
 		return view;
	}
	
	public void resetData( Vector items ) {
		// A null list leaves the data unchanged; otherwise the contents are replaced in place and
		// the list is notified.
		if(items != null) {
			iCouponItems.removeAllElements();
			iCouponItems.addAll(items);
			notifyDataSetChanged();
		}
	}

	/**
	 * A static nested class, so it holds no reference to an adapter instance.
	 */
	public static class ViewHolder {
	
		public LinearLayout picField;
	
		public LinearLayout labelField;
	
		public ScrollerImageView pic;
	
		public CutProgressBar cutProgress;
	
		public TextView line1;
	
		public TextView line2;
	
		public TextView detail;
	
	}

}

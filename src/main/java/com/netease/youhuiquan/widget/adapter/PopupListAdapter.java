/*
 * Backs a popup list in which each entry is a text row inflated from a layout, by default
 * R.layout.popup_menu_item. getView binds the row text and gives the first and last rows their own
 * background selectors. It also attaches a click handler that passes the chosen index to an
 * optional DialogInterface.OnClickListener set through setOnClickListener, then dismisses the
 * popup after 300 ms. The items array is held by reference, and a null array counts as an empty
 * list.
 */
package com.netease.youhuiquan.widget.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.youhuiquan.R;

public class PopupListAdapter extends BaseAdapter {
	/**
	 * Row tag; background keeps the drawable the msgItem view had when inflated, so a middle row
	 * gets it back after the view was reused at a first or last position.
	 */
	class ViewHolder {
		CharSequence text;
		int position;
		Drawable background;
	}

	private CharSequence[] items;
	private Context context;
	private LayoutInflater inflater;
	DialogInterface popup;
	
	DialogInterface.OnClickListener onClickListener = null;
	private int layoutId;

	public PopupListAdapter(Context context, CharSequence[] items,
			DialogInterface popup) {
		this(context, items, popup, R.layout.popup_menu_item);
	}

	public PopupListAdapter(Context context, CharSequence[] items,
			DialogInterface popup, int layoutId) {
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
		this.popup = popup;
		this.layoutId = layoutId;
	}

	public int getCount() {
		return items == null ? 0 : items.length;
	}

	public Object getItem(int position) {
		return items == null ? null : items[position];
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Null data or an out-of-range position returns null instead of throwing.
		if (items == null || position < 0 || position >= items.length) {
			return null;
		}
		ViewHolder holder = null;
		View view = null;
		if (convertView != null && convertView.getTag() instanceof ViewHolder) {
			// 优化性能
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
			holder.text = items[position];
			holder.position = position;
		} else {
			view = inflater.inflate(layoutId, null);
			holder = new ViewHolder();
			holder.text = items[position];
			view.setTag(holder);
			holder.position = position;
			holder.background = view.findViewById(R.id.msgItem).getBackground();
		}
		TextView tv = (TextView) view.findViewById(R.id.msgItem);
		tv.setText(holder.text);
		// With a single item, position 0 is also the last, and the top selector wins because this
		// check comes first.
		if (position == 0) {
			tv.setBackgroundResource(R.drawable.btn_bar_left_top_selector);
		} else if (position == items.length - 1) {
			tv.setBackgroundResource(R.drawable.btn_bar_right_bottom_selector);
		} else {
			tv.setBackgroundDrawable(holder.background);
		}
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The index falls back to 0 when the clicked view carries no tag.
				int index = 0;
				if (v.getTag() != null) {
					ViewHolder vh = (ViewHolder) v.getTag();
					index = vh.position;
				}
				if (onClickListener != null) {
					onClickListener.onClick(popup, index);
				}
				// The Handler binds to the looper of the thread running onClick, so the dismissal
				// runs there 300 ms after the listener returns.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						popup.dismiss();
					}
				}, 300);
			}
		});
		return view;
	}

	public void setOnClickListener(DialogInterface.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

}

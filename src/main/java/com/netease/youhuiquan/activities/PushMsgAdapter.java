/*
 * Adapts a list of pushed messages to a list view, showing each message's text and creation time
 * in a push_msg_item row.
 */
package com.netease.youhuiquan.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.document.PullMsg;

import java.util.ArrayList;
import java.util.Vector;

class PushMsgAdapter extends BaseAdapter {

	final SubTabPushMsgActivity activity;
	
	Context context = null;
	/**
	 * Owned by the adapter; setMessages copies the elements in, so later changes to the caller's
	 * list do not appear here.
	 */
	Vector<PullMsg> messages = new Vector<PullMsg>();

	PushMsgAdapter(SubTabPushMsgActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	public void setMessages(ArrayList<PullMsg> messages) {
		// Clearing first makes setMessages a full replacement rather than an append.
		this.messages.removeAllElements();
		this.messages.addAll(messages);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.elementAt(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position is also the item id, so ids do not stay stable across setMessages
		// calls.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Rows are recycled, and a new row is inflated only when the list view offers none to
		// reuse.
		if (convertView == null) {
			view = View.inflate(context, R.layout.push_msg_item, null);
		}

		TextView infomation = (TextView) view.findViewById(R.id.info_text);
		TextView dateText = (TextView) view.findViewById(R.id.date_text);

		infomation.setText(messages.elementAt(position).getMessage());
		dateText.setText(messages.elementAt(position).getCreateTime());

		return view;
	}

}

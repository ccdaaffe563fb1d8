/*
 * Feeds SectionListView's rows to its ListView. Each element is a SectionListView.ListText shown
 * as a title line and a content line. The title line is hidden for rows without a title, so only
 * the first row of each section shows its heading.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.youhuiquan.R;

import java.util.Vector;

class SectionListAdapter extends BaseAdapter {
	Vector items = new Vector();
	Context context = null;

	SectionListAdapter(Context _context)
	{
		context = _context;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		Object obj = items.elementAt(position); 
		return obj;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
		{
			// The inflated layout has to be a LinearLayout whose first two children are the title
			// and content TextViews, as the casts below assume.
			convertView = View.inflate(context, R.layout.sectionlist_item, null);
		}
		
		TextView title = (TextView)((LinearLayout)convertView).getChildAt(0);
		TextView content = (TextView)((LinearLayout)convertView).getChildAt(1);
		
		SectionListView.ListText txt = (SectionListView.ListText) getItem(position);
		if(txt.title == null)
		{
			title.setVisibility(View.GONE);
		}	
		else
		{
			title.setVisibility(View.VISIBLE);
			title.setText(txt.title);
		}
			
		content.setText(txt.content);
		
		return convertView;
	}

	
	/**
	 * Copies the given rows into the adapter's own vector, so later changes to the caller's vector
	 * stay hidden until setItems is called again.
	 */
	void setItems(Vector itms)
	{
		items.removeAllElements();
		items.addAll(itms);
		super.notifyDataSetChanged();
	}
}

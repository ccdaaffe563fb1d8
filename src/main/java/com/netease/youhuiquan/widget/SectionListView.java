/*
 * Shows strings grouped into sections, with an index bar down the right edge and a large centred
 * overlay naming the section being reached. The frame layout stacks a ListView, a SectionView bar
 * and the overlay TextView. setItems flattens the sections into a shared vector of ListText rows,
 * where only each section's first row carries the title, and hands the rows to the adapter and the
 * titles to the bar. Scrolling updates the overlay from the nearest titled row above, and touching
 * the bar jumps the list to the matching titled row. Both paths hide the overlay one second after
 * the gesture ends.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;

import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class SectionListView extends FrameLayout implements AbsListView.OnScrollListener,AdapterView.OnItemClickListener {
	ListView list;
	SectionView sectionView;
	TextView overLay;
	int lastPos = -1;
	Vector contentText = new Vector();
	SectionListAdapter adapter = null;

	
	public SectionListView(Context context)
	{
		super(context);
		init(context);
	}
	
	public SectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	protected void init(Context context)
	{
		list = new ListView(context);
		list.setCacheColorHint(0);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		list.setLayoutParams(lp);

		adapter = new SectionListAdapter(context);
		list.setAdapter(adapter);
		list.setFastScrollEnabled(true);
		list.setSelector(R.drawable.sectionlist_selector);
		addView(list);

		sectionView = new SectionView(this, context);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		int pd = StringUtils.dipToPx(context, 4);
		sectionView.setPadding(pd, 0, pd, 0);
		lp.gravity = Gravity.RIGHT | Gravity.TOP;
		addView(sectionView,lp);

		overLay = new TextView(context);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		overLay.setGravity(Gravity.CENTER);
		overLay.setTextSize(50);
		pd = StringUtils.dipToPx(context, 60);
		overLay.setMinimumWidth(pd);
		overLay.setMinimumHeight(pd);
		overLay.setBackgroundColor(0x80808080);
		overLay.setTextColor(0xff000000);
		overLay.setVisibility(View.GONE);
		addView(overLay, lp);

		list.setOnItemClickListener(this);
		list.setOnScrollListener(this);
	}


	/**
	 * Walks back from pos to the nearest row carrying a title, which names the section that row
	 * belongs to; returns null when pos is past the end.
	 */
	private String getCurrentSction(int pos)
	{
		if(contentText == null || pos >= contentText.size())
			return null;

		for(int i = pos; i >= 0;  --i)
		{
			ListText txt = (ListText) contentText.elementAt(i);
			if(txt.title != null)
				return txt.title;
		}

		return null;
	}

	@Override
	public void onItemClick(AdapterView arg0, View arg1, int arg2, long arg3) {
		if(listener != null)
		{
			// arg2 indexes contentText directly, which matches the adapter rows because the
			// adapter holds a copy of the same elements.
			String sectin = getCurrentSction(arg2);
			ListText txt = (ListText) contentText.elementAt(arg2);
			listener.onItemClick(arg2,sectin, txt.content);
		}
	}


	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Only a change of the first visible row updates the overlay. The row after it is looked
		// up, so near the end the index can pass the last row, and the overlay is then hidden.
		if(lastPos != firstVisibleItem)
		{
			String sectin = getCurrentSction(firstVisibleItem + 1);
			if(sectin == null)
			{
				overLay.setVisibility(View.GONE);
			}
			else
			{
				overLay.setVisibility(View.VISIBLE);
				overLay.setText(sectin);
			}

			lastPos = firstVisibleItem;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 0 is the idle state: once scrolling settles, a visible overlay is hidden after one
		// second.
		if(scrollState == 0 )
		{
			if(overLay.getVisibility() == View.VISIBLE)
			{
				postDelayed(new Runnable(){
					@Override
					public void run() {
						overLay.setVisibility(View.GONE);
					}					
				}, 1000);
			}
		}
	}


	/**
	 * Groups strings by the key that StringUtils.toPinyinInitials returns for their first
	 * character, and the TreeMap keeps the groups sorted by that key. Each string must be
	 * non-empty, because substring(0, 1) throws on an empty one. Strings keep their input order
	 * within a group.
	 */
	public void setItems(String txt[])
	{
		TreeMap retMap= new TreeMap();
		for(int i = 0; i < txt.length; ++i)
		{
			String pinyin = StringUtils.toPinyinInitials(txt[i].substring(0, 1));
			Vector items = (Vector) retMap.get(pinyin);
			if(items == null)
			{
				items = new Vector();
				retMap.put(pinyin, items);
			}

			items.add(txt[i]);
		}

		Vector retSection = new Vector();
		for(Iterator it = retMap.keySet().iterator(); it.hasNext();)
		{
			ListSection section = new ListSection();
			String title = (String) it.next();
			section.title = title;
			Vector items = (Vector) retMap.get(title);
			section.items = new String[items.size()];
			items.copyInto(section.items);
			retSection.add(section);
		}

		setItems(retSection);
	}

	public void setItems(Vector item)
	{
		contentText.removeAllElements();
		Vector sections = new Vector(item.size());
		// Sections with a null title or null items are skipped, both in the rows and in the index
		// bar.
		for(Iterator it = item.iterator(); it.hasNext();)
		{
			ListSection section = (ListSection) it.next();
			if(section.title == null || section.items == null)
				continue;

			for(int i = 0; i < section.items.length; ++i)
			{
				ListText retText = new ListText(this);
				// Only the first row of a section gets the title; the adapter shows it as the
				// heading and the lookups use it as the section marker.
				if(i == 0)
					retText.title = section.title;

				retText.content = section.items[i];
				contentText.add(retText);
			}

			sections.add(section.title);
		}

		adapter.setItems(contentText);

		String[] sect = new String[sections.size()];
		sections.copyInto(sect);
		sectionView.setSections(sect);
	}

	
	/**
	 * Selects the pos-th titled row. With sections A of 3 items and B of 2, the titled rows are 0
	 * and 3, so pos 1 selects row 3.
	 */
	void onSectionSelected(int pos, String section)
	{
		int i = 0;
		int cnt = 0; //not null title count
		for(i = 0; i < contentText.size(); ++i)
		{
			ListText txt = (ListText) contentText.elementAt(i);
			if(txt != null && txt.title != null)
			{
				if(cnt == pos)
				{
					list.setSelection(i);
					overLay.setVisibility(View.VISIBLE);
					overLay.setText(section);
					return;
				}
				
				++cnt;
			}
		}
	}

	OnItemClickListener listener = null;
	
	public void setOnItemClickListener(OnItemClickListener _listener)
	{
		listener = _listener;
	}
	
	public ListView getChildList()
	{
		return list;
	}

	public static class ListSection
	{
		public String title;
		public String[] items;
	}

	public interface OnItemClickListener
	{
		//@param position  : int position position in the list
		//@param section : String 该项所在的区块
		//@param text    : String 该项的值
		void onItemClick(int position,String section, String text);
	}

	static class ListText {
		final SectionListView listView;
		String title;
		String content;

		ListText(SectionListView view) {
			listView = view;
			title = null;
			content = null;
		}
	}

	static class SectionView extends View {
		final SectionListView listView;
		Paint paint = new Paint();
		private String[] section = null;
		int fontH = 0;

		SectionView(SectionListView view, Context context) {
			super(context);
			listView = view;
			paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
			paint.setTextSize(20);
			paint.setColor(0xfff0f0f0);
			setWillNotDraw(false);
		}

		/**
		 * The width is the horizontal padding plus the width of an M at the bar's text size; the
		 * height takes whatever the parent offers.
		 */
		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			int hMeasure = getPaddingLeft() + getPaddingRight();
			if (section != null && section.length > 0) {
				Rect bounds = new Rect();
				paint.getTextBounds("M", 0, 1, bounds);
				fontH = bounds.height();
				hMeasure+=bounds.width();
			}
			setMeasuredDimension(hMeasure, MeasureSpec.getSize(heightMeasureSpec));
		}

		@Override
		protected void onDraw(Canvas canvas) {
			paint.setColor(0x80404040);
			// A radius of half the width gives the background rounded ends.
			canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), getWidth()/2,getWidth()/2, paint);

			paint.setColor(0xfff0f0f0);
			if (section != null && section.length > 0) {
				// Splits the padded height into equal slots and centres each title in its slot;
				// only the first character is measured for centring.
				int height = (getHeight() - getPaddingBottom() - getPaddingTop()) / section.length;
				for (int i = 0; i < section.length; ++i) {
					Rect bounds = new Rect();
					paint.getTextBounds(section[i], 0, 1, bounds);
					canvas.drawText(section[i], getWidth()/2 - bounds.width()/2, getPaddingTop()+ height*i+height/2
							+bounds.height()/2, paint);
				}
			}
		}


		public void setSections(String[] txt) {
			section = txt;
		}

		/**
		 * Maps the touch to a slot using the same slot height as onDraw, clamped to the first and
		 * last section. With 400 px, no vertical padding and 8 sections, y = 130 gives slot 2.
		 * Down and move jump the list, and any other action hides the overlay after one second.
		 * Every event is consumed once sections exist.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			if (section == null || section.length <= 0) {
				return super.onTouchEvent(event);
			} else {
				int height = (getHeight() - getPaddingBottom() - getPaddingTop()) / section.length;
				int index = ((int) event.getY()-getPaddingTop()) / height;
				if (index > section.length - 1)
					index = section.length - 1;
				if (index < 0)
					index = 0;

				if (event.getAction() == MotionEvent.ACTION_DOWN|| event.getAction() == MotionEvent.ACTION_MOVE) {
					listView.onSectionSelected(index, section[index]);
				} 
				else if(listView.overLay.getVisibility() == View.VISIBLE)
				{
					postDelayed(new Runnable(){
						@Override
						public void run() {
							listView.overLay.setVisibility(View.GONE);
						}					
					}, 1000);
				}

				return true;
			}
		}	
	}
}

/*
 * Wraps a ListView in a FrameLayout and lays a header strip over the list's top-left corner.
 * initView adds the list first and the header second, so the header draws above it, then hides the
 * header. The list's scroll callbacks come to this class. Callers reach the list through
 * setAdapter, addHeaderView and getListView.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

public class ExpandedList extends FrameLayout implements
		android.widget.AbsListView.OnScrollListener {

	private static final int HEADER_HEIGHT = 80;
	private BaseAdapter adapter;
	private LinearLayout headerField;
	private ListView iList;
	private android.graphics.Rect visibleRect = new android.graphics.Rect();
	private android.graphics.Paint textPaint = new android.graphics.Paint();
	View view;

	public ExpandedList(Context context, AttributeSet attrset) {
		super(context, attrset);
		initView();
	}

	private void initView() {
		iList = new ListView(getContext());
		// A cache colour hint of 0 (transparent) keeps the list from painting a solid background
		// while it scrolls, so whatever is behind the list shows through.
		iList.setCacheColorHint(0);
		iList.setDrawingCacheEnabled(false);
		android.widget.AbsListView.LayoutParams layoutparams = new android.widget.AbsListView.LayoutParams(-1, -1);
		iList.setLayoutParams(layoutparams);
		headerField = new LinearLayout(getContext());
		LinearLayout.LayoutParams layoutparams1 = new LinearLayout.LayoutParams(
				-1, 80);
		layoutparams1.gravity = 48;
		headerField.setLayoutParams(layoutparams1);
		view = new View(getContext());
		view.setLayoutParams(new LinearLayout.LayoutParams(-1, HEADER_HEIGHT));
		view.setBackgroundColor(0xff0000ff);
		headerField.addView(view);
		iList.setOnScrollListener(this);
		addView(iList);
		FrameLayout.LayoutParams layoutparams2 = new FrameLayout.LayoutParams(
				-1, 80);
		// 51 is Gravity.TOP | Gravity.LEFT, which pins the strip to the frame's top-left corner
		// above the list.
		layoutparams2.gravity = 51;
		addView(headerField, layoutparams2);
		headerField.setVisibility(View.GONE);
	}
	
	public void addHeaderView(View v){
		iList.addHeaderView(v);
	}
	
	public ListView getListView(){
		return iList;
	}

	/**
	 * The null check covers calls made before initView assigns iList. invalidateViews makes the
	 * list rebuild and redraw its visible rows, so adapter changes appear along with the frame
	 * redraw.
	 */
	public void invalidate() {
		super.invalidate();
		if (iList != null)
			iList.invalidateViews();
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawText("AAAAAAAAAA", 100, 100, textPaint);
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	public void onScrollStateChanged(AbsListView absListView, int i) {
	}

	public void setAdapter(BaseAdapter baseadapter) {
		adapter = baseadapter;
		iList.setAdapter(baseadapter);
	}

}

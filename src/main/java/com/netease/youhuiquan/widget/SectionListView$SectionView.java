package com.netease.youhuiquan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;

class SectionListView$SectionView extends View {
	final SectionListView listView;
	Paint paint = new Paint();
	private String[] section = null;
	int fontH = 0;

	SectionListView$SectionView(SectionListView view, Context context) {
		super(context);
		listView = view;
		paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		paint.setTextSize(20);
		paint.setColor(0xfff0f0f0);
		setWillNotDraw(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The width is the padding plus the width of "M", giving a one-letter column. The height
		// follows the spec.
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
		canvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), getWidth()/2,getWidth()/2, paint);

		paint.setColor(0xfff0f0f0);
		if (section != null && section.length > 0) {
			// Each section gets an equal vertical slot. For example, 260 px of usable height with
			// 26 sections gives 10 px each.
			int height = (getHeight() - getPaddingBottom() - getPaddingTop()) / section.length;
			for (int i = 0; i < section.length; ++i) {
				Rect bounds = new Rect();
				// Bounds are taken from the first character only, to center it in the column.
				paint.getTextBounds(section[i], 0, 1, bounds);
				canvas.drawText(section[i], getWidth()/2 - bounds.width()/2, getPaddingTop()+ height*i+height/2
						+bounds.height()/2, paint);
			}
		}
	}


	public void setSections(String[] txt) {
		section = txt;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (section == null || section.length <= 0) {
			return super.onTouchEvent(event);
		} else {
			int height = (getHeight() - getPaddingBottom() - getPaddingTop()) / section.length;
			int index = ((int) event.getY()-getPaddingTop()) / height;
			// Touches above or below the strip are clamped to the first or last section.
			if (index > section.length - 1)
				index = section.length - 1;
			if (index < 0)
				index = 0;

			// Down and move jump the list. Other actions hide the overlay after one second.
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

			// All events are consumed while sections exist, so move events keep arriving during a
			// drag.
			return true;
		}
	}	
}

/*
 * Shows a row of dot images, one for each group of nine items, and highlights the dot of the
 * current group. reset rebuilds the dots for an item count and then selects the first one.
 * setCurrentItem passes the index to the handler as the message's what value, and the handler
 * paints every dot unselected before marking that one. Both drawables are static and shared by all
 * instances, so each dot gets its own copy from copyOf.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.youhuiquan.R;

public class ViewPagerIndicator extends LinearLayout {
	ImageView curImage;
	
	private static final int MSG_SELECT = 100;
	private static final int MSG_UN_SELECT = 101;
	
	public ViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		
		if(selectDrawable == null){
			selectDrawable = getResources().getDrawable(R.drawable.stage_pos_on);
		}
		
		if(unSelectDrawable == null){
			unSelectDrawable = getResources().getDrawable(R.drawable.stage_pos_off);
		}
	}
	
	public void reset(int count){
		// Up to nine items fit in one group, so the indicator is hidden in that case.
		if(count <= 9){//count小于10个时不显示，无意义
			setVisibility(GONE);
		}else{
			setVisibility(VISIBLE);
		}
		
		// The dots hold copies of the shared static drawables; they are cleared before those
		// dots are removed.
		for(int i = 0;i < getChildCount();i++){
			View child = getChildAt(i);
			if(child != null && child instanceof ImageView){
				((ImageView)child).setBackgroundDrawable(null);
			}
		}
		
		removeAllViews();
		// Rounds up to whole groups of nine: 20 items give 3 dots, 18 give 2.
		int num = (count % 9 == 0)? count/9 : count/9 + 1;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp.setMargins(5, 5, 5, 5);
		
		for(int i = 0;i < num;i++){
			ImageView image = new ImageView(getContext());
			image.setBackgroundDrawable(copyOf(unSelectDrawable));
			image.setLayoutParams(lp);
			this.addView(image);
		}
		setCurrentItem(0);
	}
	
	public void setCurrentItem(int position){
		handler.sendEmptyMessageAtTime(position, 800);
	}
	
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			for(int i = 0;i < getChildCount();i++){
				View child = getChildAt(i);
				if(child != null && child instanceof ImageView){
					((ImageView)child).setBackgroundDrawable(copyOf(unSelectDrawable));
				}
			}
			
			// An index past the last dot gives a null child, which leaves every dot unselected.
			View child = getChildAt(msg.what);
			if(child != null && child instanceof ImageView){
				curImage = (ImageView)child;
				curImage.setBackgroundDrawable(copyOf(selectDrawable));
			}
		}
		
	};
	
	static Drawable selectDrawable;
	static Drawable unSelectDrawable;
	
	/**
	 * Builds a new drawable from the constant state when there is one; otherwise it returns the
	 * same instance.
	 */
	private static Drawable copyOf(Drawable d){
		Drawable.ConstantState cs = d.getConstantState();
		return cs != null ? cs.newDrawable() : d;
	}
}

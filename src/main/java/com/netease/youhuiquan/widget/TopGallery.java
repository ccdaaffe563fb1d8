/*
 * A Gallery with click sounds and fading edges turned off, whose flings travel less far
 * horizontally.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class TopGallery extends Gallery{
	private Context context;
	
	public TopGallery(Context context) {
		super(context);
		this.context = context;
		initView();
	}
	
	public TopGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public TopGallery(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}	
	
	private void initView(){
		this.setSoundEffectsEnabled(false);
		this.setFadingEdgeLength(0);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Dividing the horizontal velocity by 1.6 shortens each fling, so a swipe at 1600 px/s
		// scrolls as if it were 1000 px/s.
		return super.onFling(e1, e2, velocityX/1.6f, velocityY);
	}	
}

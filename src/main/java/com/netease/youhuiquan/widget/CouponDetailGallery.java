/*
 * A Gallery for coupon detail pages that slows flings and shares touches with a ScrollerImageView
 * inside the selected page. Multi-touch events go only to the image. A single-finger move goes to
 * the image first and falls back to gallery paging when the image does not consume it. An UP
 * reaches both, so each can finish its gesture.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.netease.youhuiquan.R;

public class CouponDetailGallery extends Gallery {
	
	public CouponDetailGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		initView();
	}
	
	private void initView() {
		setFadingEdgeLength(0);
		setSpacing(30);

		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		
		// Only horizontal speed is cut to a third; e.g. velocityX -3000 becomes -1000, so each
		// fling travels a shorter distance.
		return super.onFling(e1, e2, velocityX / 3, velocityY);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are routed to the selected page's coupon_main_scroller_view. With no selected view or no such
		// image, the event is not consumed.
		View view = this.getSelectedView();
		if(view == null)
			return false;
		
		view = view.findViewById(R.id.coupon_main_scroller_view);
		if(view == null)
			return false;
		
		if(view instanceof ScrollerImageView) {
			ScrollerImageView image = (ScrollerImageView) view;
			
			// Two or more pointers are dispatched to the image only, so the gallery never pages
			// during a multi-finger gesture.
			if(event.getPointerCount()>=2)
				return image.dispatchTouchEvent(event);
			
			if(event.getAction() == MotionEvent.ACTION_MOVE) {
				return image.onTouchEvent(event) ? true : super.onTouchEvent(event);	
			}
			else if(event.getAction() == MotionEvent.ACTION_UP) {
				// The image's result is ignored here so the gallery always sees the UP and can
				// settle on a page.
				image.onTouchEvent(event);
				return super.onTouchEvent(event);
			}
		}

		return super.onTouchEvent(event);
	}
}

/*
 * A RelativeLayout for use inside a Gallery. It takes every touch away from its children and
 * handles the touch itself. It also passes the same event to the gallery given through
 * setParentGallery, so a swipe that starts on the item still moves the gallery.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Gallery;
import android.widget.RelativeLayout;

public class GalleryItemView extends RelativeLayout{

	  public interface OnGalleryItemClick {
		public abstract void onClick(View view);
		}
	
	OnClickListener listener;
	Gallery gallery;
	public GalleryItemView(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}
	public OnClickListener getOnGalleryItemClickListener() {
		return listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent motionevent) {
		// Returning true whatever the base class returned means no child view ever receives a
		// touch event.
		super.onInterceptTouchEvent(motionevent);
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent motionevent) {
		boolean flag = super.onTouchEvent(motionevent);
		if (gallery != null) {
			gallery.onTouchEvent(motionevent);
		}
		return flag;
	}
	
	public void setOnGalleryItemClickListener(OnClickListener onclicklistener) {
		listener = onclicklistener;
	}

	public void setParentGallery(Gallery gallery1) {
		gallery = gallery1;
	}

}

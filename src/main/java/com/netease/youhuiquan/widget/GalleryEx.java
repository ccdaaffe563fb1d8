/*
 * A Gallery whose fling moves one item instead of scrolling freely: onFling turns the swipe
 * direction into a D-pad key press.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class GalleryEx extends Gallery {

	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	public GalleryEx(Context context, AttributeSet attributeset) {
		super(context, attributeset);
	}

	public boolean onFling(MotionEvent motionevent, MotionEvent motionevent1,
			float f, float f1) {
		// When the swipe ends further right than it started, this sends KEYCODE_DPAD_LEFT (21);
		// otherwise it sends KEYCODE_DPAD_RIGHT (22).
		int i;
		if (isScrollingLeft(motionevent, motionevent1))
			i = 21;
		else
			i = 22;
		onKeyDown(i, null);
		return true;
	}
}

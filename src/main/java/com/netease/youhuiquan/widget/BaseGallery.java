/*
 * A Gallery that turns every fling into a one-item step and detects taps on its item views itself.
 * ACTION_DOWN arms the prepare flag and records the raw position. A move beyond the system touch
 * slop on either axis disarms it. An ACTION_UP while still armed walks the LogoGalleryAdapter's
 * current item views and fires the click listener of each GalleryItemView whose visible rectangle
 * contains the release point. Every event is still handed to super.dispatchTouchEvent afterwards,
 * so normal Gallery scrolling keeps working.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.netease.youhuiquan.widget.adapter.LogoGalleryAdapter;

import java.util.Vector;

public class BaseGallery extends Gallery {
	private int touchSlop;
	/**
	 * Tap flag: set on ACTION_DOWN, and cleared by a move past touchSlop or by the end of the
	 * gesture.
	 */
	boolean prepare = false;
	Rect frame = new Rect();
	Rect parent = new Rect();

	int lastX = Integer.MIN_VALUE;
	int lastY = Integer.MIN_VALUE;
	int x,y;
	int downX, downY;
	int diff = 0;

	public BaseGallery(Context context, AttributeSet attrs) {
		super(context, attrs);

		initView();
	}

	private void initView() {
		setFadingEdgeLength(0);
		setSpacing(30);

		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		touchSlop=ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * True when the finger ended to the right of where it started; e.g. e1.x=100 and e2.x=250
	 * gives true and a DPAD_LEFT step.
	 */
	private boolean isScrollingLeft(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Velocity is ignored, so a fling of any speed becomes a single left or right key step;
		// the KeyEvent argument passed is null.
		final int KEYCODE = isScrollingLeft(e1, e2) ? KeyEvent.KEYCODE_DPAD_LEFT
				: KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(KEYCODE, null);
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action=ev.getAction();
		// Raw coordinates are used because they are tested against each item's
		// getGlobalVisibleRect below.
		x = (int) ev.getRawX();
		y = (int) ev.getRawY();

		switch(action) {
		case MotionEvent.ACTION_MOVE:
			// Movement is measured from the ACTION_DOWN position.
			if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
				prepare = false;
			}

			break;
		case MotionEvent.ACTION_UP:
			if (prepare
					&& getAdapter() != null
					&& getAdapter() instanceof LogoGalleryAdapter
					&& ((LogoGalleryAdapter) getAdapter()).getCurrentItems() != null
					&& ((LogoGalleryAdapter) getAdapter()).getCurrentItems()
							.size() > 0) {
				LogoGalleryAdapter adapter = (LogoGalleryAdapter) getAdapter();

				for (View v : (Vector<View>) adapter.getCurrentItems()) {
					v.getGlobalVisibleRect(frame);

					// Overlapping visible rects at the release point would each fire their
					// listener, since the loop does not stop at the first hit.
					if (frame.contains(x, y) && v instanceof GalleryItemView && ((GalleryItemView) v).getOnGalleryItemClickListener() != null) {
						playSoundEffect(SoundEffectConstants.CLICK);
						((GalleryItemView) v).getOnGalleryItemClickListener().onClick(v);
					}
				}
			}
			prepare = false;
			break;

		case MotionEvent.ACTION_DOWN:
			prepare = true;
			downX = x;
			downY = y;
			break;
		}

		lastX = x;
		lastY = y;

		return super.dispatchTouchEvent(ev);
	}
}

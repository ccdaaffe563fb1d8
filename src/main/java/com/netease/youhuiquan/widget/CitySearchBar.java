package com.netease.youhuiquan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter strip beside the city list. Touching a letter reports it, so the list can jump to
 * the first city whose uppercased pinyin starts with it.
 */
public class CitySearchBar extends View {

	public interface SearchBarTouchListener {
		void onTouch(String currentIndex);
	}

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
			"O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	Paint paint = new Paint();
	private SearchBarTouchListener listener;

	public CitySearchBar(Context context) {
		this(context, null);
	}

	public CitySearchBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		paint.setTextSize(20);
		paint.setAntiAlias(true);
		paint.setColor(0xff606060);
		setWillNotDraw(false);
	}

	public void setTouchListenr(SearchBarTouchListener l) {
		listener = l;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Each letter gets an equal vertical slot.
		int height = (getHeight() - getPaddingBottom() - getPaddingTop()) / LETTERS.length;
		for (int i = 0; i < LETTERS.length; ++i) {
			Rect bounds = new Rect();
			paint.getTextBounds(LETTERS[i], 0, 1, bounds);
			canvas.drawText(LETTERS[i], getWidth() / 2 - bounds.width() / 2, getPaddingTop() + height * i + height / 2
					+ bounds.height() / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int height = (getHeight() - getPaddingBottom() - getPaddingTop()) / LETTERS.length;
		if (height <= 0) {
			return super.onTouchEvent(event);
		}
		int index = ((int) event.getY() - getPaddingTop()) / height;
		// Touches above or below the strip are clamped to the first or last letter.
		if (index > LETTERS.length - 1)
			index = LETTERS.length - 1;
		if (index < 0)
			index = 0;

		if (listener != null && (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE)) {
			listener.onTouch(LETTERS[index]);
		}
		return true;
	}
}

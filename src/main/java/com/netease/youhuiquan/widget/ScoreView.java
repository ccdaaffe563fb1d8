/*
 * Five-icon rating bar holding a score from 0 to 10, where each unit is half an icon. onDraw first
 * draws five background icons, either backImage or a desaturated copy of image, then clips from
 * the left in proportion to progress/10 and draws the full-color icons over them. onMeasure sizes
 * the view to five slots of icon width plus space. Touches set the score on every event, but the
 * listener is told only on release or cancel.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class ScoreView extends View implements View.OnTouchListener {

	/**
	 * Must be set, either from the src attribute or with setImage, before the view is measured for
	 * content or drawn.
	 */
	Bitmap image = null;
	Bitmap backImage = null;
	Paint paint = new Paint();
	Paint grayPaint = new Paint();
	/**
	 * Score in half-icon units, 0 to 10.
	 */
	int progress = 0;
	int space = 4;
	OnScoreChangedListener listener = null;

	public ScoreView(Context context) {
		super(context);
		// 颜色过滤
		ColorMatrix cm = new ColorMatrix();
		// Zero saturation turns the icon gray, which gives the empty-icon background when no
		// backImage is set.
		cm.setSaturation(0);
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cm);
		grayPaint.setColorFilter(colorFilter);
		this.setOnTouchListener(this);
		this.setWillNotDraw(false);
	}

	public ScoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		if (attrs != null) {
			// Reads android:src as a resource id; the drawable is cast to BitmapDrawable.
			int id = attrs.getAttributeResourceValue(
					"http://schemas.android.com/apk/res/android", "src", 0);
			if (id != 0) {
				image = ((BitmapDrawable) (context.getResources()
						.getDrawable(id))).getBitmap();
			}
		}
		// 颜色过滤
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		ColorMatrixColorFilter colorFilter = new ColorMatrixColorFilter(cm);
		grayPaint.setColorFilter(colorFilter);
		this.setOnTouchListener(this);
		this.setWillNotDraw(false);
	}

	private void setScoreSelf(int score) {
		this.progress = score;
	}

	public int getScore() {
		return progress;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// draw background first
		for (int i = 0; i < 5; i++) {
			if (backImage == null)
				canvas.drawBitmap(image, getPaddingLeft() + space / 2
						+ (image.getWidth() + space) * i, getPaddingTop(),
						grayPaint);
			else
				canvas.drawBitmap(backImage, getPaddingLeft() + space / 2
						+ (backImage.getWidth() + space) * i, getPaddingTop(),
						paint);
		}
		// draw score image
		if (progress > 0) {
			canvas.save();
			// With a 200 px content width and progress 7, the clip ends 140 px past the left
			// padding, which is 3.5 of the five equal slots.
			canvas.clipRect(new Rect(0, 0, getPaddingLeft()
					+ (getWidth() - getPaddingLeft() - getPaddingRight())
					* progress / 10, getHeight()));
			for (int i = 0; i < 5; i++)
				canvas.drawBitmap(image, getPaddingLeft() + space / 2
						+ (image.getWidth() + space) * i, getPaddingTop(),
						paint);
			canvas.restore();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored, so the size is always the padding plus five icon slots.
		int width = getPaddingLeft() + getPaddingRight();
		int height = getPaddingTop() + getPaddingBottom();
		if (image != null) {
			width += 5 * (image.getWidth() + space);
			height += image.getHeight();
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean ret = false;
		int x = (int) event.getX();
		if (image != null) {
			// Example with 40 px slots: a touch 90 px past the padding gives 90/40 = 2, then 3,
			// then 6. Touches anywhere inside a slot score a whole icon, and only touches far
			// enough left of the padding reach 0.
			int progress = (x - getPaddingLeft())
					/ (image.getWidth() + space) + 1;
			progress *= 2;
			if (progress < 0)
				progress = 0;
			if (progress > 10)
				progress = 10;
			setScoreSelf(progress);
			// Every move redraws the bar, but the listener fires only when the finger lifts or the
			// gesture is cancelled.
			if ((event.getAction() == MotionEvent.ACTION_CANCEL || event
					.getAction() == MotionEvent.ACTION_UP) && listener != null)
				listener.onScoreChangedListener(this, this.progress);
			this.invalidate();
			ret = true;
		}
		return ret;
	}

	public void setGrayImage(Bitmap backImage) {
		this.backImage = backImage;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	public void setOnScoreChangedListener(OnScoreChangedListener listener) {
		this.listener = listener;
	}

	/**
	 * Rounds to the nearest half icon, so 3.7 becomes 7. It does not redraw the view by itself.
	 */
	public void setScore(float score) {
		progress = (int) (score * 2f + 0.5f);
	}

	public void setSpace(int space) {
		this.space = space;
	}

	public interface OnScoreChangedListener {
		public void onScoreChangedListener(View v, int score);
	}
}

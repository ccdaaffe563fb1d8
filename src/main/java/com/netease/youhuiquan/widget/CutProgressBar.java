/*
 * A progress bar drawn as a tiled line bitmap with a marker bitmap moving across it. percent 0
 * puts the marker at the left of the padded area and 100 at its right. onDraw clips the line so it
 * shows only to the right of the marker's centre, then draws the marker. The marker alternates
 * between two bitmaps on even and odd percent values. setProgress stores the value and uses
 * postInvalidate, so it may be called off the UI thread.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class CutProgressBar extends View {

	Bitmap imgLine;
	Bitmap imgCut0;
	Bitmap imgCut1;
	Paint paint;

	int percent = 0;
	int flame = 0;
	long lastTime;

	public CutProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		imgLine = BitmapFactory.decodeResource(context.getResources(),
				2130837574);
		imgCut0 = BitmapFactory.decodeResource(context.getResources(),
				2130837572);
		imgCut1 = BitmapFactory.decodeResource(context.getResources(),
				2130837573);
		paint = new Paint();
	}

	public CutProgressBar(Context context) {
		super(context);

		imgLine = BitmapFactory.decodeResource(context.getResources(),
				2130837574);
		imgCut0 = BitmapFactory.decodeResource(context.getResources(),
				2130837572);
		imgCut1 = BitmapFactory.decodeResource(context.getResources(),
				2130837573);

		paint = new Paint();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		if(null == imgCut0) {
			return;
		}
		
		// Width is taken from the spec as is; height is capped at the marker bitmap's height.
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		
		int heightImg = imgCut0.getHeight();
		
		// A zero height, or one at least the bitmap height, becomes the bitmap height; e.g. spec
		// 200 with a 40 px bitmap gives 40, and spec 30 stays 30.
		if(height <= 0 || height >= heightImg) {
			height = heightImg;
		}
		
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Rect container = new Rect(getPaddingLeft(), getPaddingTop(),
				getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());

		// 绘制进度条背景
		canvas.save();
		// The left clip edge is the marker's centre; e.g. container 0–300, a 40 px marker and
		// percent 50 give 20 + 260*50/100 = 150.
		canvas.clipRect(container.left + imgCut0.getWidth() / 2
				+ (container.width() - imgCut0.getWidth()) * percent/ 100,
				container.top, container.right, container.bottom);
		// The line is tiled from the left edge and centred vertically on the view's height.
		for (int i = container.left; i < container.right; i += imgLine
				.getWidth())
			canvas.drawBitmap(imgLine, i, getHeight() / 2
					- imgLine.getHeight() / 2, paint);
		canvas.restore();

		canvas.save();
		canvas.clipRect(container);

		System.currentTimeMillis();

		 // Parity of percent picks the bitmap, so each one-step change swaps the marker image.
		 flame = percent % 2;
		if (flame == 0)
			canvas.drawBitmap(imgCut0, container.left
					+ (container.width() - imgCut0.getWidth()) * percent / 100,
					getHeight() / 2 - imgCut0.getHeight() / 2, paint);
		else
			canvas.drawBitmap(imgCut1, container.left
					+ (container.width() - imgCut0.getWidth()) * percent / 100,
					getHeight() / 2 - imgCut1.getHeight() / 2, paint);

		canvas.restore();
	}

	public void setProgress(int percent) {
		this.percent = percent;

		postInvalidate();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		
	}
}

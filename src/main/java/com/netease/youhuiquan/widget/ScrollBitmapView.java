/*
 * Slot-machine style reel that cycles added bitmaps vertically. start launches a worker thread
 * that lowers dy by speed about every 5 ms and posts redraws; onDraw stacks bitmaps downward from
 * indexTop starting at offset dy. stop(index) makes the thread slow down by one pixel every 20
 * ticks to minSpeed and end when indexTop reaches the target, while stop() ends it at once. After
 * the loop ends, the listener runs on the UI thread, and onDraw shows one centered bitmap. Bitmaps
 * must be added before the view is measured or started.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.netease.common.util.StringUtils;

import java.util.Random;
import java.util.Vector;

public class ScrollBitmapView extends View implements Runnable {

	/**
	 * Replaced in the constructor by 7 dp in pixels; this is the starting number of pixels moved
	 * per tick.
	 */
	int DEAULT_SPEED = 10;
	volatile boolean loop = false;
	volatile boolean willStop = false;
	volatile Thread worker = null;
	/**
	 * Offset of the top bitmap, kept above -bitmapH by run.
	 */
	int dy = 0;
	int indexTop = 0;
	int speed = 10;
	int dSpeed = -1;
	int minSpeed = 2;
	int bitmapH = 0;
	int bitmapW = 0;
	int stopIndex = 0;
	Vector bitmaps = new Vector(5);
	ScrollStopListener listener = null;
	Object obj = new Object();
	Random rand = new Random();
	Paint paint = new Paint();
	/**
	 * Counts ticks between deceleration steps.
	 */
	int flame = 0;

	public ScrollBitmapView(Context context) {
		super(context);
		DEAULT_SPEED = StringUtils.dipToPx(context, 7);
	}

	private boolean getWillStop() {
		return willStop;
	}

	public void addBitmap(Bitmap bm) {
		this.bitmaps.add(bm);
		// This is replaced in onMeasure by the scaled drawing height.
		this.bitmapH = bm.getHeight();
	}

	public void addBitmapFromResource(int[] ids) {
		for (int i = 0; i < ids.length; i++)
			addBitmap(BitmapFactory.decodeResource(this.getResources(), ids[i]));
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!loop) {
			Bitmap bm = (Bitmap) this.bitmaps.elementAt(this.indexTop
					% this.bitmaps.size());
			canvas.drawBitmap(
					bm,
					new Rect(0, 0, bm.getWidth() - 1, bm.getHeight() - 1),
					new Rect(this.getWidth() / 2 - bitmapW / 2, this.getHeight()
							/ 2 - bitmapH / 2, this.getWidth() / 2 + bitmapW
							/ 2 - 1, this.getHeight() / 2 + bitmapH / 2 - 1),
					paint);
		} else {
			int italic = 0;
			// Draws successive bitmaps, wrapping through the list, until one starts below the
			// bottom edge.
			for (int y = this.dy; y < this.getHeight(); y += this.bitmapH, italic++) {
				Bitmap bm = (Bitmap) bitmaps.elementAt((this.indexTop + italic)
						% this.bitmaps.size());
				canvas.drawBitmap(
						bm,
						new Rect(0, 0, bm.getWidth() - 1, bm.getHeight() - 1),
						new Rect(this.getWidth() / 2 - bitmapW / 2, y,
								this.getWidth() / 2 + bitmapW / 2 - 1, y
										+ bitmapH - 1), paint);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);
		int bw = ((Bitmap) this.bitmaps.elementAt(0)).getWidth();
		int bh = ((Bitmap) this.bitmaps.elementAt(0)).getHeight();
		// Each side is capped at the first bitmap's size, and the bitmap is then fitted inside
		// while keeping its aspect ratio: for a 100x200 bitmap and 80x300 specs, w=80 and h=200,
		// so the smaller scale 0.8 gives 80x160.
		if (w <= 0 || w >= bw)
			w = bw;
		if (h <= 0 || h >= bh)
			h = bh;
		setMeasuredDimension(w, h);
		float scaleW = w * 1.0f / ((Bitmap) bitmaps.elementAt(0)).getWidth();
		float scaleH = h * 1.0f / ((Bitmap) bitmaps.elementAt(0)).getHeight();
		if (scaleW > scaleH) {
			bitmapW = (int) (((Bitmap) bitmaps.elementAt(0)).getWidth() * scaleH);
			bitmapH = h;
		} else {
			bitmapW = w;
			bitmapH = (int) (((Bitmap) bitmaps.elementAt(0)).getHeight() * scaleW);
		}
	}

	@Override
	public void run() {
		while (loop && Thread.currentThread() == worker) {
			dy -= speed;
			// When the top bitmap leaves the view, the next one becomes the top: with bitmapH 100,
			// dy -95 and speed 10, dy reaches -105, indexTop advances, and dy becomes -5.
			if (dy <= -this.bitmapH) {
				this.indexTop++;
				this.indexTop %= this.bitmaps.size();
				dy += this.bitmapH;
			}
			if (getWillStop()) {
				flame++;
				// At 3x density the speed starts at 21, so reaching 2 takes 19 steps of 20 ticks
				// each.
				if (flame >= 20) {
					flame = 0;
					speed += dSpeed;
				}
				if (speed < minSpeed)
					speed = minSpeed;
				if (speed == minSpeed && this.indexTop == stopIndex) {
					this.dy = this.getHeight() / 2 - bitmapH / 2 * 3;
					if (this.indexTop < 0)
						this.indexTop += this.bitmaps.size();
					this.loop = false;
					break;
				}
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			postInvalidate();
		}
		// This runs whenever the loop exits, including after stop().
		if (listener != null)
			post(new Runnable() {

				@Override
				public void run() {
					if (listener != null)
						listener.onScrollingStop();
				}
			});
	}

	public void setScrollStopListener(ScrollStopListener l) {
		this.listener = l;
	}

	public void start() {
		if (!loop) {
			speed = DEAULT_SPEED;
			loop = true;
			willStop = false;
			// Random start offset between 0 and minus half a bitmap; bitmapH must be at least 2
			// here.
			dy = -Math.abs(rand.nextInt()) % (this.bitmapH / 2);
			worker = new Thread(this);
			worker.start();
		}
	}

	public void stop() {
		// Ends the reel on the next tick with no slowdown.
		loop = false;
	}

	public void stop(int index) {
		// indexTop is always within 0..size-1, so only an index in that range can ever match.
		this.stopIndex = index;
		this.willStop = true;
	}

	public interface ScrollStopListener {
		public void onScrollingStop();
	}

}

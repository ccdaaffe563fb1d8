/*
 * Draws one bitmap inside the view on a translucent white backing, scaled and panned by callers.
 * The first onDraw fits the bitmap to the view width and keeps that scale as the smallest allowed.
 * ZoomIn and ZoomOut change iScale and clear isMoved, so the next draw rebuilds the picture rect
 * around the view centre plus the saved gravity offsets. move shifts the rect directly and sets
 * isMoved, so onDraw keeps it as is. The rect is shared between move and onDraw under the obj
 * lock, and setImageBitmap must run before anything is drawn.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

public class ScrollableCanvas extends View {

	private Bitmap bimap;
	private Rect src;
	int disWidth;
	int disHeight;
	/**
	 * Displayed pixels per bitmap pixel, set to the fit-to-width value on the first draw.
	 */
	private float iScale = 1f;

	private Rect iPictureRect;
	float scale = 1f;
	float currentScale;
	float lastScale;
	/**
	 * Distance of the picture centre from the view centre, reapplied whenever onDraw rebuilds the
	 * rect.
	 */
	int gravity_offset_x = 0;
	int gravity_offset_y = 0;
	private Object obj = new Object();
	boolean isMoved = false;
	private Paint pRect1;
	private Paint pRect2;

	private Rect rectField;
	private int padding = 10;
	private float iDefaultScale;
	
	int whitePadding = 10;
	boolean isFirst = true;
	static final int EDGE = 100;
	private boolean isZoomIn;
	private boolean isZoomed;
	private int imgPadding;

	public ScrollableCanvas(Context context) {
		super(context);
		init();
	}

	private void init() {
		pRect1 = new Paint();
		pRect1.setColor(Color.WHITE);
		pRect1.setAntiAlias(true);
		pRect1.setStrokeWidth(1.5f);

		pRect2 = new Paint();
		pRect2.setColor(Color.WHITE);
		pRect2.setAntiAlias(true);
		// Two density-independent pixels, rounded to whole pixels; density 3 gives 6.
		imgPadding = (int)(getContext().getResources().getDisplayMetrics().density * 2 + 0.5);
	}

	/**
	 * Integer halves are compared, so the centre must match exactly; no rect yet counts as
	 * centred.
	 */
	private boolean isInCenter() {
		if (iPictureRect == null) {
			return true;
		}
		if ((iPictureRect.centerX() == getWidth() / 2)
				&& (iPictureRect.centerY() == getHeight() / 2)) {
			return true;
		}
		return false;
	}

	private void refreshSizeIndicator() {
		if (rectField == null) {
			rectField = new Rect(1, 1, getWidth() / 8, getHeight() / 8);
		}
		rectField.right = (int) (getWidth() / 8 / iScale);
		rectField.bottom = (int) (getHeight() / 8 / iScale);
		// offset adds to the current position, so each call moves the rect further.
		rectField.offset((int) (gravity_offset_x / iScale / 8f), (int) (gravity_offset_y
				/ iScale / 8f));
	}
	
	public void ZoomIn(){
		ZoomIn(0.15f);
	}
	
	public void ZoomIn(float value){
		iScale -= value;
		// The scale never drops below the fit-width value; default 0.5, scale 0.6, step 0.3 gives
		// 0.3, raised back to 0.5.
		if (iScale <= iDefaultScale) {
			iScale = iDefaultScale;
		}
		if (iScale < iDefaultScale) {
			isZoomed = false;
		}
		isMoved = false;
		isZoomIn = true;
		invalidate();
	}
	
	public void ZoomOut(){
		ZoomOut(0.04f);
	}
	
	/**
	 * Grows the scale with no upper limit.
	 */
	public void ZoomOut(float value){
		iScale += value;
		isZoomIn = false;
		isZoomed = true;
		isMoved = false;
		invalidate();
	}

	public boolean canScroll() {
		// Always true below scale 1; at 1 or above, only after a shrinking step, while off-centre
		// and below 4.
		if (iScale >= 1 && (!isZoomIn || isInCenter() || iScale >= 4)) {
			return false;
		}
		return true;
	}

	public Rect getPictureRect() {
		return iPictureRect;
	}

	public float getScaleFactor() {
		return iScale;
	}

	/**
	 * Returns false with no rect or at the smallest scale; otherwise true only when a horizontal
	 * step was applied.
	 */
	public boolean move(int dx, int dy) {
		boolean result = true;
		boolean movedLeft = false;
		if (iPictureRect == null) {
			return false;
		}
		if (iScale <= iDefaultScale){
			return false;
		}
		isMoved = true;
		

		// A leftward drag is taken only while the right edge still reaches the view's right side,
		// and a rightward one only while the left edge is at or past 0.
		if (dx < 0) {
			if (iPictureRect.right >= this.getWidth()) {
				synchronized (obj) {
					iPictureRect.offset(dx, 0);
					movedLeft = true;
				}
			}
		}
		if (dx > 0 && iPictureRect.left <= 0) {
			synchronized (obj) {
				iPictureRect.offset(dx, 0);
			}
		}
		else{
			result = movedLeft;
		}
		if ((iPictureRect.right + dx) <= (this.getRight() - EDGE)) {

		}
		if ((iPictureRect.left + dx) <= (this.getLeft() + EDGE)) {

		}
		
		// A vertical step is applied only if the picture would still come within EDGE pixels of
		// both the top and the bottom.
		if ((iPictureRect.bottom + dy) >= (this.getHeight() - EDGE)
				&& (iPictureRect.top + dy) <= EDGE) {
			synchronized (obj) {
				iPictureRect.offset(0, dy);
			}
		}
		// Saving the offsets lets a later zoom rebuild the rect around the panned position.
		gravity_offset_x = iPictureRect.centerX() - this.getWidth() / 2;
		gravity_offset_y = iPictureRect.centerY() - this.getHeight() / 2;
		invalidate();
		return result;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (screen == null) {
			int w = getWidth();
			int h = getHeight();
			screen = new Rect(padding, padding, w - padding, h - padding);
		}
	}

	Rect screen;

	@Override
	protected void onDraw(Canvas canvas) {
		if (bimap != null) {
			int w = getWidth();
			int h = getHeight();

			if (isFirst) {
				disWidth = w;
				disHeight = (int) ((bimap.getHeight() / (float) bimap
						.getWidth()) * w);
				// Bitmap 400 wide in a 1080 view gives 2.7, which also becomes the minimum scale.
				iScale = disWidth / (float) bimap.getWidth();
				iDefaultScale = iScale;
				isFirst = false;
			}

			disWidth = (int) (iScale * bimap.getWidth());
			disHeight = (int) (iScale * bimap.getHeight());

			synchronized (obj) {
				if (iPictureRect == null) {
					iPictureRect = new Rect();
					// Centres the picture; w 1080 and disWidth 1200 give left -60 and right 1140.
					iPictureRect.left = (w - disWidth) / 2;
					iPictureRect.top = (h - disHeight) / 2;
					iPictureRect.right = w - (w - disWidth) / 2;
					iPictureRect.bottom = h - (h - disHeight)
							/ 2;
				}

				if (!isMoved) {
					iPictureRect.left = (w - disWidth) / 2;
					iPictureRect.top = (h - disHeight) / 2;
					iPictureRect.right = w - (w - disWidth) / 2;
					iPictureRect.bottom = h - (h - disHeight) / 2;
					iPictureRect.offset(gravity_offset_x, gravity_offset_y);
				}
				canvas.save();
				canvas.clipRect(iPictureRect);
				// Inside the clip this fills only the picture rect; restore drops the clip again.
				canvas.drawARGB(200,255,255,255);
				canvas.restore();
				// The bitmap sits imgPadding inside the white area, and the matching negative
				// inset restores the stored rect.
				iPictureRect.inset(imgPadding, imgPadding);
				if (!bimap.isRecycled()) {
					canvas.drawBitmap(bimap, src, iPictureRect, null);
				}
				iPictureRect.inset(-imgPadding, -imgPadding);
			}
		}
	}

	public void setImageBitmap(Bitmap bimap) {
		this.bimap = bimap;
		// The bitmap must be non-null, since its size is read here; src always covers the whole
		// bitmap.
		src = new Rect(0, 0, this.bimap.getWidth(), this.bimap.getHeight());
		
		invalidate();
	}

	/**
	 * Only changes the screen rect if called before the view is attached.
	 */
	public void setPadding(int padding) {
		this.padding = padding;
	}
}

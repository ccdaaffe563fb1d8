/*
 * Lays out a vertical panel: a hidden coupon header, then a RelativeLayout stacking a
 * ScrollableCanvas, a spinner and bottom-right zoom buttons. setLoading switches between spinner
 * and picture, and setContentBitmap passes the bitmap to the canvas. onTouchEvent turns one-finger
 * drags into canvas move calls built from raw-coordinate deltas. It turns two-finger spreads and
 * pinches beyond the touch slop into repeated small scale steps. On release it writes the canvas's
 * gravity offsets directly, setting them to zero when the canvas reports it can scroll. The three
 * text views stay hidden and only receive pointer coordinates.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.netease.youhuiquan.R;

/**
 * imgScroller缩略图大图浏览控件
 */
public class ScrollerImageView extends LinearLayout {
	private Context iContext;
	TextView text, text1, text2;
	private ProgressBar progressBar;// 等待条的进度
	private Bitmap bitmap;
	private Bitmap defaultImage;
	private TextView iCouponType;
	private ImageView iCouponTypeImg;
	int distanceX;
	int distanceY;
	/**
	 * Previous raw pointer position, so each move event yields only the change since the last one.
	 */
	int lastDistanceX;
	int lastDistanceY;
	private int dsMoveX;
	private int dsMoveY;
	ScrollableCanvas image;
	Paint paint;

	/**
	 * Positions of the two fingers, taken from the latest historical sample or the current one.
	 */
	float iFirstX;
	float iFirstY;
	float iSecondX;
	float iSecondY;
	/**
	 * Finger distance recorded when the second finger lands, the baseline for every later pinch
	 * comparison.
	 */
	private int lastDistance = 0;
	private int touchSlop;
	private int dsDrag;
	private ZoomControls zoom;
	/**
	 * Reused on each event to avoid allocating a rect per touch.
	 */
	private Rect zoomHitRect = new Rect();

	public ScrollerImageView(Context context) {
		super(context);
		iContext = context;
		InitView();
	}

	public ScrollerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iContext = context;
		InitView();
	}

	/*
	 * 初始化视图
	 */
	private void InitView() {
		this.setLayoutParams(new Gallery.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		this.setGravity(Gravity.CENTER);
		this.setOrientation(LinearLayout.VERTICAL);

		progressBar = new ProgressBar(getContext());
		progressBar.setIndeterminate(true);

		LinearLayout mLayout = new LinearLayout(iContext);
		mLayout.setOrientation(LinearLayout.VERTICAL);

		text = new TextView(iContext);
		text1 = new TextView(iContext);
		text2 = new TextView(iContext);
		mLayout.addView(text1);
		mLayout.addView(text2);
		mLayout.addView(text);

		text1.setVisibility(GONE);
		text2.setVisibility(GONE);
		text.setVisibility(GONE);
		
		LinearLayout couponDetailHeaderView = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.new_item_coupon_detail, null);
		if(couponDetailHeaderView != null){
			addView(couponDetailHeaderView);
			iCouponType = (TextView) couponDetailHeaderView.findViewById(R.id.new_tv_coupon_type);
			iCouponTypeImg = (ImageView) couponDetailHeaderView.findViewById(R.id.new_iv_coupon_type_img);
		}
		couponDetailHeaderView.setVisibility(GONE);
		
		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		imageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		RelativeLayout containerLayout = new RelativeLayout(iContext);
		containerLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		image = new ScrollableCanvas(iContext);

		containerLayout.addView(image, imageLayoutParams);
		containerLayout.addView(progressBar, progressBarLayoutParams);
		containerLayout.setFocusable(true);

		// Starts with the spinner showing and the picture hidden until a caller clears loading.
		setLoading(true);

		zoom = new ZoomControls(getContext());
		zoom.setVisibility(View.GONE);
		zoom.setGravity(Gravity.RIGHT);
		RelativeLayout.LayoutParams zoomLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		zoomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		zoomLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The zoom-in button enlarges by adding 0.3 to the canvas scale, which is what the
		// canvas's ZoomOut does.
		zoom.setOnZoomInClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				image.ZoomOut(0.3f);
				image.invalidate();
				invalidate();
			}
		});
		// The zoom-out button shrinks by 0.3, stopping at the canvas's fit-width scale.
		zoom.setOnZoomOutClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				image.ZoomIn(0.3f);
				image.invalidate();
				invalidate();
			}
		});
		zoom.setVisibility(View.VISIBLE);
		containerLayout.addView(zoom, zoomLayoutParams);
		this.addView(containerLayout);
		this.setFocusable(true);
		paint = new Paint();
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
	}

	/**
	 * Coordinates are truncated before the Euclidean distance; (0,0) to (3.9,4.9) becomes (3,4),
	 * giving 5.
	 */
	private int caculateDistance(float x1, float y1, float x2, float y2) {
		return (int) (Math.sqrt(Math.pow((((int) x1) - ((int) x2)), 2)
				+ Math.pow((((int) y1) - ((int) y2)), 2)));
	}

	/**
	 * Squared distance over the view area; distance 500 in a 1000 by 1000 view gives 0.25.
	 */
	private float getScale(int distance) {
		float result = (float) Math.pow(distance, 2)
				/ ((float) (this.getWidth() * this.getHeight()));
		return result > 0 ? result : 0;
	}

	/**
	 * Touches on the zoom buttons' bounds are consumed without panning or zooming.
	 */
	private boolean isZoomButtonConsume(MotionEvent motion) {
		zoom.getHitRect(zoomHitRect);
		return zoomHitRect.contains((int) motion.getX(), (int) motion.getY());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Never steals events from children.
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isConsume = true;
		if (isZoomButtonConsume(event)) {
			return isConsume;
		}
		if (event.getAction() == MotionEvent.ACTION_CANCEL
				|| event.getAction() == MotionEvent.ACTION_UP) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Steps the horizontal offset one pixel at a time toward zero until it reaches or
				// crosses zero, then zeroes both axes. The picture is recentred on the next
				// zoom-driven redraw.
				if (image.canScroll()) {
					int incrementSpeedX = image.gravity_offset_x;
					int incrementSpeedY = image.gravity_offset_y;
					incrementSpeedX = incrementSpeedX / 4;
					incrementSpeedY = incrementSpeedY / 4;
					// Offset 40 gives increment 10, so 1 is taken off per pass until 0; with an
					// offset under 4 the increment is 0, and the loop stops after one pass.
					while (image.gravity_offset_x != 0) {
						image.gravity_offset_x -= incrementSpeedX > 0 ? 1 : -1;
						image.gravity_offset_y -= incrementSpeedY > 0 ? 1 : -1;

						image.postInvalidate();
						invalidate();
						if (image.gravity_offset_x * incrementSpeedX <= 0) {
							break;
						}
					}
					image.gravity_offset_x = 0;
					image.gravity_offset_y = 0;
				}
			}
			isConsume = false;
		} else {
			// Three or more fingers are ignored.
			if (event.getPointerCount() > 2) {
				isConsume = false;
			} else {
				switch (event.getPointerCount()) {
				case 1:
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						lastDistanceX = (int) event.getRawX();
						lastDistanceY = (int) event.getRawY();
						isConsume = false;
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						int rawX = (int) event.getRawX();
						int rawY = (int) event.getRawY();
						// Raw x moving from 300 to 320 gives a step of 20.
						dsMoveX = rawX - lastDistanceX;
						dsMoveY = rawY - lastDistanceY;
						lastDistanceX = rawX;
						lastDistanceY = rawY;
						// Reports consumption only when the canvas accepted the drag.
						isConsume = image.move(dsMoveX, dsMoveY);
					} else {
						isConsume = false;
					}
					break;
				case 2:
					if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
						text2.setText("p2 按下");
					} else if (event.getAction() == MotionEvent.ACTION_POINTER_2_UP) {
						text2.setText("");
					}
					text1.setText("X坐标 = " + iFirstX);
					// Only the last historical sample of each finger survives the loop; with no
					// history the current position is used.
					int count = event.getHistorySize();
					for (int i = 0; i < count; i++) {
						iFirstX = event.getHistoricalX(0, i);
						iFirstY = event.getHistoricalY(0, i);
						text1.setText("X坐标 = " + iFirstX);
						text1.postInvalidate();
					}
					if (count == 0) {
						iFirstX = event.getX(0);
						iFirstY = event.getY(0);
						text1.setText("X坐标 = " + iFirstX);
					}
					if (event.getPointerCount() >= 2) {
						for (int i = 0; i < count; i++) {
							iSecondX = event.getHistoricalX(1, i);
							iSecondY = event.getHistoricalY(1, i);
							text2.setText("X坐标 = " + iSecondX);
							text2.postInvalidate();
						}
						if (count == 0) {
							iSecondX = event.getX(1);
							iSecondY = event.getY(1);
							text2.setText("X坐标 = " + iSecondX);
						}
					}
					int distance = caculateDistance(iFirstX, iFirstY, iSecondX,
							iSecondY);
					float scale = getScale(distance);
					// The baseline is not updated on move, so every move event past the slop zooms
					// again while the fingers stay apart. For example, slop 16, baseline 200 and
					// current 220 give a drag of 20 and one enlarging step.
					if (event.getAction() == MotionEvent.ACTION_POINTER_2_DOWN) {
						lastDistance = distance;
					}else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						dsDrag = distance - lastDistance;
						if (dsDrag <=0) {
							scale = -scale;
						}
						if (dsDrag >=0 && dsDrag > this.touchSlop) {
							image.ZoomOut();
						} else if (-dsDrag > this.touchSlop) {
							image.ZoomIn();
						}
						image.invalidate();
						invalidate();
					}
					break;
				default:
					break;
				}
			}
		}
		return isConsume;
	}

	/*
	 * 设置图片
	 */
	public void setContentBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		if (this.bitmap != null) {
			image.setImageBitmap(this.bitmap);
			zoom.show();
		}
		invalidate();
	}
	
	/**
	 * Does nothing if the header layout failed to inflate.
	 */
	@Deprecated
	public void setCouponText(int resId){
		if(iCouponType != null){
			iCouponType.setText(getContext().getResources().getString(resId));
		}
	}
	
	@Deprecated
	public void setCouponTypeDrawable(int resId){
		if(iCouponTypeImg != null){
			iCouponTypeImg.setBackgroundDrawable(getContext().getResources().getDrawable(resId));
		}
	}

	/**
	 * The spinner and the picture are never shown together.
	 */
	public void setLoading(boolean isLoading) {
		if (isLoading == true) {
			progressBar.setVisibility(View.VISIBLE);
			image.setVisibility(View.GONE);
			postInvalidate();
		} else {
			progressBar.setVisibility(View.GONE);
			image.setVisibility(View.VISIBLE);
			postInvalidate();
		}
	}

}

/*
 * A sliding on/off switch built from four child Buttons: a mask that fixes the widget's size, a
 * middle thumb, and on and off labels placed on either side of the thumb. Every child position
 * derives from offsetX, which runs from offsetOff (0) to offsetOn, the mask width minus the thumb
 * width and both mask paddings. Dragging changes offsetX through move(). On release a tap toggles
 * and a drag snaps through fling(). toggle() and fling() start a Scroller whose progress
 * computeScroll feeds back into move(). The listener is told only when changeChecked actually
 * changes the state.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.Scroller;

import com.netease.youhuiquan.R;

public class CustomToggleButton extends ViewGroup implements Checkable {

	private Button offButton;
	private Drawable offDrawable;

	private ColorStateList offTextColor;

	private Button onButton;
	private Drawable onDrawable;

	private ColorStateList onTextColor;

	private Button maskButton;
	private Drawable maskDrawable;

	private Button middleButton;
	private Drawable middleDrawable;

	private Scroller scroller;

	/**
	 * offsetX is the thumb's current shift from the left padding, kept within [offsetOff,
	 * offsetOn].
	 */
	private int offsetOn, offsetOff = 0, offsetX;
	private int maskPaddingLeft, maskPaddingRight = 0;

	/**
	 * Pixels by which each label slides under the thumb; setOverlap also applies it as padding on
	 * the label's thumb side.
	 */
	private int overlap;

	private int height, width;

	private boolean checked;

	private CustomToggleButton.OnCheckedChangeListener onCheckedChangeListener;

	private boolean isDragged = false;
	/**
	 * Reference x for the next delta: the raw touch x while dragging, or a scroller coordinate
	 * while animating; move() advances it by each delta it applies.
	 */
	private float startMotionX;

	public interface OnCheckedChangeListener {
		void onCheckedChange(CustomToggleButton btn, boolean isChecked);
	}

	public CustomToggleButton(Context context) {
		super(context);
		init();
	}

	public CustomToggleButton(Context context, AttributeSet attrs) {
		this(context, attrs, 2130771969);
	}

	public CustomToggleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);

		TypedArray arr = context.obtainStyledAttributes(attrs,
				R.styleable.ToggleView, defStyle, 0);
		if (arr != null) {
			int N = arr.getIndexCount();
			for (int i = 0; i < N; i++) {
				// getIndex returns a position within R.styleable.ToggleView, so each case number
				// selects the attribute at that position.
				int attr = arr.getIndex(i);

				switch (attr) {
				case 0:
					middleDrawable = arr.getDrawable(attr);
					break;
				case 1:
					onDrawable = arr.getDrawable(attr);
					break;
				case 2:
					offDrawable = arr.getDrawable(attr);
					break;
				case 3:
					maskDrawable = arr.getDrawable(attr);
					break;
				case 4:
					onTextColor = arr.getColorStateList(attr);
					break;
				case 5:
					offTextColor = arr.getColorStateList(attr);
					break;
				case 6:
					overlap = arr.getDimensionPixelSize(attr, 0);
					break;
				case 7:
					maskPaddingLeft = arr.getDimensionPixelSize(attr, 0);
					break;
				case 8:
					maskPaddingRight = arr.getDimensionPixelSize(attr, 0);
					break;
				}
			}
		}

		arr.recycle();

		// init runs after the attributes are read so the drawables, colors and overlap apply to
		// the new buttons; the one-argument constructor leaves them all null.
		init();
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	/**
	 * Only a real change toggles, so the animation and the listener call happen at most once per
	 * change.
	 */
	public void setChecked(boolean checked) {
		if (checked != this.checked)
			toggle();
	}

	@Override
	public void toggle() {
		// The state and listener update come first; the animation then runs from the current
		// offsetX to the matching end.
		changeChecked(!this.checked);

		// computeScroll measures deltas from startMotionX, and the scroller starts at offsetX, so
		// the two must match here.
		startMotionX = offsetX;
		if (checked)
			scroller.startScroll(offsetX, 0, offsetOn - offsetX, 0);
		else
			scroller.startScroll(offsetX, 0, offsetOff - offsetX, 0);

		requestLayout();
		invalidate();
	}

	private void changeChecked(boolean checked) {
		if (this.checked == checked)
			return;

		this.checked = checked;
		if (onCheckedChangeListener != null)
			onCheckedChangeListener.onCheckedChange(this, checked);
	}

	private void init() {
		scroller = new Scroller(getContext());

		onButton = new Button(getContext());
		onButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		if (onDrawable != null)
			onButton.setBackgroundDrawable(onDrawable);
		setOnTextColor(onTextColor);
		addView(onButton);

		offButton = new Button(getContext());
		offButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		if (offDrawable != null)
			offButton.setBackgroundDrawable(offDrawable);
		setOffTextColor(offTextColor);
		addView(offButton);

		maskButton = new Button(getContext());
		maskButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		maskButton.setBackgroundResource(2130837833);
		if (maskDrawable != null)
			maskButton.setBackgroundDrawable(maskDrawable);
		addView(maskButton);

		middleButton = new Button(getContext());
		middleButton.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		if (middleDrawable != null)
			middleButton.setBackgroundDrawable(middleDrawable);
		addView(middleButton);

		setOverlap(overlap);

		// A provisional value from drawable widths; onMeasure recomputes it from the measured mask
		// width. E.g. mask 120, thumb 50, paddings 5 and 5 gives 60.
		offsetOn = (maskDrawable != null ? maskDrawable.getMinimumWidth() : 0)
				- (middleDrawable != null ? middleDrawable.getMinimumWidth()
						: 0) - maskPaddingRight - maskPaddingLeft;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// 布局底板
		maskButton.layout(0, 0, maskButton.getMeasuredWidth(),
				maskButton.getMeasuredHeight());

		// 布局按钮
		int leftOffset = 0;
		if (maskPaddingLeft > 0)
			leftOffset = maskPaddingLeft;

		int top = 0;

		top = Math.max(
				(maskButton.getMeasuredHeight() - middleButton
						.getMeasuredHeight()) / 2, 0);
		middleButton.layout(leftOffset + offsetX, top, leftOffset + offsetX
				+ middleButton.getMeasuredWidth(),
				top + middleButton.getMeasuredHeight());

		top = Math
				.max((maskButton.getMeasuredHeight() - onButton.getMeasuredHeight()) / 2,
						0);
		// The on label's right edge sits overlap pixels past the thumb's left edge, so it tucks
		// under the thumb and moves with it.
		onButton.layout(
				leftOffset + offsetX + overlap - onButton.getMeasuredWidth(),
				top,
				leftOffset + offsetX + overlap,
				top + onButton.getMeasuredHeight());

		top = Math.max(
				(maskButton.getMeasuredHeight() - offButton.getMeasuredHeight()) / 2, 0);
		// The off label starts overlap pixels before the thumb's right edge.
		offButton.layout(
				leftOffset + offsetX + middleButton.getMeasuredWidth()
						- overlap,
				top,
				leftOffset + offsetX + middleButton.getMeasuredWidth()
						+ offButton.getMeasuredWidth() - overlap, top
						+ offButton.getMeasuredHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The parent's specs are ignored after this call: each child is measured exactly at its
		// drawable's minimum size, or 0 when the drawable is null.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int maskHeightSpec = MeasureSpec.makeMeasureSpec(
				maskDrawable != null ? maskDrawable.getMinimumHeight() : 0,
				MeasureSpec.EXACTLY);
		int maskWidthSpec = MeasureSpec.makeMeasureSpec(
				maskDrawable != null ? maskDrawable.getMinimumWidth() : 0,
				MeasureSpec.EXACTLY);
		maskButton.measure(maskWidthSpec, maskHeightSpec);

		int middleHeightSpec = MeasureSpec.makeMeasureSpec(middleDrawable != null ? middleDrawable
				.getMinimumHeight() : 0, MeasureSpec.EXACTLY);
		int middleWidthSpec = MeasureSpec.makeMeasureSpec(middleDrawable != null ? middleDrawable
				.getMinimumWidth() : 0, MeasureSpec.EXACTLY);
		middleButton.measure(middleWidthSpec, middleHeightSpec);

		int onHeightSpec = MeasureSpec.makeMeasureSpec(
				onDrawable != null ? onDrawable.getMinimumHeight() : 0,
				MeasureSpec.EXACTLY);
		int onWidthSpec = MeasureSpec.makeMeasureSpec(
				onDrawable != null ? onDrawable.getMinimumWidth() : 0,
				MeasureSpec.EXACTLY);
		onButton.measure(onWidthSpec, onHeightSpec);

		int offHeightSpec = MeasureSpec.makeMeasureSpec(
				offDrawable != null ? offDrawable.getMinimumHeight() : 0,
				MeasureSpec.EXACTLY);
		int offWidthSpec = MeasureSpec.makeMeasureSpec(
				offDrawable != null ? offDrawable.getMinimumWidth() : 0,
				MeasureSpec.EXACTLY);
		offButton.measure(offWidthSpec, offHeightSpec);

		// 根据底板的高宽来确定容器的大小
		height = maskButton.getMeasuredHeight();
		width = maskButton.getMeasuredWidth();

		setMeasuredDimension(width, height);

		// Uses the measured mask width, so offsetOn matches the drawn track.
		offsetOn = width - middleButton.getMeasuredWidth() - maskPaddingRight
				- maskPaddingLeft;
	}

	private void fling() {
		// Only a thumb stopped strictly between the ends is animated. It snaps to the nearer end,
		// and the midpoint counts as on. E.g. offsetOn=60: offsetX=30 scrolls +30 to 60, and
		// offsetX=29 scrolls back to 0.
		if (offsetX > offsetOff && offsetX < offsetOn) {

			startMotionX = offsetX;

			{
				if (offsetX >= offsetOn / 2)
					scroller.startScroll(offsetX, 0, offsetOn - offsetX, 0);
				else
					scroller.startScroll(offsetX, 0, offsetOff - offsetX, 0);
			}

			invalidate();
		}

		// The state is decided from the pre-animation offsetX with the same half-way rule, so it
		// agrees with the snap direction.
		if (offsetX < offsetOn / 2)
			changeChecked(false);
		else
			changeChecked(true);
	}

	private void move(float motionX) {
		// A delta is applied only if it is at least 1 px and points toward an end not yet reached.
		if (motionX >= 1.0f && offsetX < offsetOn
				|| motionX <= -1.0f && offsetX > offsetOff) {
			startMotionX += motionX;

			// The compound assignment truncates the float sum to int; e.g. offsetX 10 plus 2.7
			// becomes 12, while startMotionX keeps the full 2.7.
			offsetX += motionX;

			offsetX = Math.min(offsetOn, offsetX);
			offsetX = Math.max(offsetOff, offsetX);

			requestLayout();
		}
	}

	@Override
	public void computeScroll() {
		if (!scroller.isFinished()) {
			scroller.computeScrollOffset();

			// Turns the scroller's absolute x into a delta from the last applied position; the
			// invalidate below keeps the frames coming until the scroller finishes.
			float motionX = scroller.getCurrX() - startMotionX;

			if (Math.abs(motionX) >= 1.0D){
				move(motionX);
			}

			invalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every touch is intercepted, so the child Buttons never receive events and onTouchEvent
		// handles the whole gesture.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		float x = event.getRawX();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				// Touching down mid-animation freezes the thumb where it is, so a drag can
				// continue from there.
				scroller.abortAnimation(); // 停止当前动画
			}
			startMotionX = x;

			break;

		case MotionEvent.ACTION_MOVE:
			// A delta since the last applied position, because move() advances startMotionX after
			// each step.
			float motionX = x - startMotionX;

			if (Math.abs(motionX) >= 1.0F) {
				isDragged = true;
				move(motionX);
			}
			break;
			
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// A tap with no move of at least 1 px toggles. A drag snaps via fling. CANCEL snaps a
			// drag like UP but never toggles.
			if (isDragged)
				fling();
			else if (action == MotionEvent.ACTION_UP)
				setChecked(!isChecked());

			isDragged = false;
			break;
		}

		return true;
	}

	public void setOnCheckedChangeListener(
			CustomToggleButton.OnCheckedChangeListener onCheckedChangeListener) {
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

	public void setOffTextColor(ColorStateList color) {
		if (color != null)
			offButton.setTextColor(color);
	}

	public void setOnTextColor(ColorStateList color) {
		if (color != null)
			onButton.setTextColor(color);
	}

	public void setOverlap(int overlap) {
		this.overlap = overlap;

		// The padding pushes each label's content away from the side that lies beneath the thumb.
		onButton.setPadding(0, 0, overlap, 0);
		offButton.setPadding(overlap, 0, 0, 0);
	}

	public CustomToggleButton.OnCheckedChangeListener getOnCheckedChangeListener() {
		return onCheckedChangeListener;
	}
}

/*
 * Pull-to-refresh container: a header inflated in init sits above one content view and is hidden
 * by a negative top margin equal to its own height. onInterceptTouchEvent decides when a vertical
 * drag belongs to the container rather than to the first ListView, ScrollView or ExpandedList
 * child, and onTouchEvent then passes the drag distances to doMovement, which shifts the header
 * margin and swaps the hint text and arrow. On release, fling either calls refresh or animates the
 * header back, and computeScroll applies each Scroller step by rewriting the margin. Callers must
 * call setRefreshEnabled(true), and must call finishRefresh when their RefreshListener work ends.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;

public class RefreshableView extends LinearLayout {

	/**
	 * Downward drags move the header by 30% of the finger distance, so a 20 px drag adds 6 px of
	 * margin; upward drags are applied at full distance.
	 */
	private static final float MOVEMENT_FACTOR = 0.3f;

	private static int ARROW_DOWN = 0;
	private static int ARROW_UP = 1;

	private boolean isRefreshing = false;
	private boolean isRefreshEnabled = false;

	/**
	 * The negative header height (-55 dp in px) is the margin at which the header is fully hidden
	 * and the lowest margin ever applied.
	 */
	private int refreshMargetTop;
	private Scroller scroller;

	private RefreshListener refreshListener;

	private ImageView refreshIndicator;
	private TextView refreshHint;
	private TextView refreshTimeView;
	private String refreshTimeText;
	private ProgressBar progressView;
	private View refreshView;

	private String releaseText;
	private String downText;
	private String refreshText;

	/**
	 * Set only in onInterceptTouchEvent; onTouchEvent moves the header only while this is true.
	 */
	private boolean isBeingDragged;
	private int arrowDirection = ARROW_DOWN;

	private int touchSlop;
	private Long refreshTime = null;

	/**
	 * -1 means no content layout was given.
	 */
	private int layoutId = -1;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Only the optional layout attribute is read; a positive id makes setLayout inflate it as
		// the content below the header.
		TypedArray t = context
				.obtainStyledAttributes(
						attrs,
						com.netease.youhuiquan.R.styleable.RefreshableView,
						com.netease.youhuiquan.R.attr.RefreshableStyle, 0);
		if (t != null) {
			for (int i = 0; i < t.getIndexCount(); i++) {
				int element = t.getIndex(i);
				switch (element) {
				case R.styleable.RefreshableView_layout:
					layoutId = t.getResourceId(element, -1);
					break;
				default:
					break;
				}
			}
		}
		t.recycle();
		init();
		setLayout(layoutId);
	}

	/**
	 * Raw screen Y of the last touch that was acted on; MIN_VALUE means none yet, so the first
	 * MOVE only records a baseline.
	 */
	private int lastY = Integer.MIN_VALUE;

	/**
	 * True when the content child is not at its top, so a downward drag should scroll the content
	 * instead of pulling the header. A list counts as at its top when position 0 is first visible
	 * and the first row's top is within 3 px of the list's top padding. With no content child (one
	 * child or fewer) it returns false.
	 */
	private boolean canScroll() {
		if (getChildCount() > 1) {
			View child = getChildAt(getFirstScrllabelView(this));
			if (child instanceof ScrollView) {
				if (((ScrollView) child).getScrollY() != 0)
					return true;
			} else if (child instanceof ListView) {
				ListView abs = (ListView) child;
				if (abs.getChildCount() > 0) {
					boolean ret = (Math.abs(abs.getChildAt(0).getTop()
							- abs.getListPaddingTop()) >= 3 || abs
							.getFirstVisiblePosition() != 0);
					return ret;
				}
			} else if (child instanceof ExpandedList) {
				ListView abs = ((ExpandedList) child).getListView();
				if (abs.getChildCount() > 0) {
					boolean ret = (Math.abs(abs.getChildAt(0).getTop()
							- abs.getListPaddingTop()) >= 3 || abs
							.getFirstVisiblePosition() != 0);
					return ret;
				}
			}
		}
		return false;
	}

	/**
	 * Example with refreshMargetTop -165: margin -150 and moveY -30 gives -180, clamped to -165.
	 * Once the margin passes 0 the header is fully shown, so the release text and up arrow appear;
	 * the rotation animation is set only when the direction changes, so it plays once per
	 * crossing.
	 */
	private void doMovement(int moveY) {
		LinearLayout.LayoutParams params = (LayoutParams) refreshView
				.getLayoutParams();
		if (moveY > 0) {
			params.topMargin = (int) (params.topMargin + moveY * MOVEMENT_FACTOR);
			refreshView.setLayoutParams(params);
			refreshView.invalidate();
			this.invalidate();
		} else if (moveY < 0) {
			if (params.topMargin > refreshMargetTop) {
				params.topMargin += moveY;
				params.topMargin = Math.max(params.topMargin, refreshMargetTop);
				refreshView.setLayoutParams(params);
				refreshView.invalidate();
				this.invalidate();
			}
		}
		if (refreshTime != null) {
			setRefreshTime(refreshTime);
		}
		refreshIndicator.setVisibility(View.VISIBLE);
		progressView.setVisibility(View.GONE);
		if (params.topMargin > 0) {
			refreshHint.setText(releaseText);
			refreshIndicator
					.setImageResource(R.drawable.nim_arrow_up_active);
			if (arrowDirection != ARROW_UP) {
				refreshIndicator.setAnimation(AnimationUtils.loadAnimation(
						getContext(), R.anim.rotate_up));
				arrowDirection = ARROW_UP;
			}
		} else {
			refreshHint.setText(downText);
			refreshIndicator
					.setImageResource(R.drawable.nim_arrow_down_active);
			if (arrowDirection != ARROW_DOWN) {
				refreshIndicator.setAnimation(AnimationUtils.loadAnimation(
						getContext(), R.anim.rotate_down));
				arrowDirection = ARROW_DOWN;
			}
		}

	}

	/**
	 * A margin above 0 means the header was pulled fully into view, which starts a refresh;
	 * otherwise the header animates back to hidden from wherever it was released.
	 */
	private void fling() {
		LinearLayout.LayoutParams params = (LayoutParams) refreshView
				.getLayoutParams();
		if (params.topMargin > 0) {
			refresh();
		} else {

			if (params.topMargin > refreshMargetTop) {
				scroller.startScroll(0, params.topMargin, 0, refreshMargetTop
						- params.topMargin);
				requestLayout();
				invalidate();
			}
		}
	}

	/**
	 * Returns -1 when no child matches.
	 */
	private int getFirstScrllabelView(ViewGroup root) {
		for (int i = 0; i < root.getChildCount(); i++) {
			if (root.getChildAt(i) instanceof ListView
					|| root.getChildAt(i) instanceof ScrollView
					|| root.getChildAt(i) instanceof ExpandedList)
				return i;
		}
		return -1;
	}

	/**
	 * The header is given a height of -refreshMargetTop and a margin of refreshMargetTop, so at
	 * rest it lies exactly in the space above the view.
	 */
	private void init() {

		scroller = new Scroller(getContext());

		refreshView = LayoutInflater.from(getContext()).inflate(
				R.layout.refresh_header, null);
		refreshIndicator = (ImageView) refreshView
				.findViewById(R.id.indicator);
		refreshIndicator.setImageResource(R.drawable.nim_arrow_down_active);
		arrowDirection = ARROW_DOWN;
		refreshHint = (TextView) refreshView.findViewById(R.id.hint);
		refreshTimeView = (TextView) refreshView
				.findViewById(R.id.refresh_time);
		refreshTimeView.setVisibility(View.GONE);
		// This also makes refreshTime non-null, so doMovement rewrites the time label on every
		// move.
		setRefreshTime(0l);
		progressView = (ProgressBar) refreshView.findViewById(R.id.progress);
		refreshMargetTop = -StringUtils.dipToPx(getContext(), 55);

		LinearLayout.LayoutParams params = new LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				-refreshMargetTop);
		params.topMargin = refreshMargetTop;
		refreshView.setLayoutParams(params);
		params.gravity = Gravity.CENTER;
		addView(refreshView);
		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		downText = getContext()
				.getString(R.string.refresh_text_downtorefresh);
		releaseText = getContext().getString(
				R.string.refresh_text_releasetorefresh);
		refreshText = getContext().getString(
				R.string.refresh_text_refreshing);
		setLayoutParams(new LayoutParams(
				android.view.ViewGroup.LayoutParams.FILL_PARENT,
				android.view.ViewGroup.LayoutParams.FILL_PARENT));
	}

	/**
	 * Each drawing pass copies the Scroller's current Y into the margin, clamped to the hidden
	 * position, and invalidates so the next frame continues until computeScrollOffset returns
	 * false.
	 */
	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			LinearLayout.LayoutParams params = (LayoutParams) refreshView
					.getLayoutParams();

			params.topMargin = Math.max(y, refreshMargetTop);
			refreshView.setLayoutParams(params);
			refreshView.invalidate();
			this.invalidate();
		}
	}

	/**
	 * After refresh the margin is 0, so this animates the header back up; clearing isRefreshing
	 * lets onInterceptTouchEvent take drags again.
	 */
	public void finishRefresh() {
		LinearLayout.LayoutParams params = (LayoutParams) refreshView
				.getLayoutParams();
		if (params.topMargin > refreshMargetTop) {
			scroller.startScroll(0, params.topMargin, 0, refreshMargetTop
					- params.topMargin);
			requestLayout();
			invalidate();
		}
		isRefreshing = false;
	}

	public RefreshListener getRefreshListener() {
		return refreshListener;
	}

	public boolean isRefreshing() {
		return isRefreshing;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// While refreshing or disabled, every touch goes to the children.
		if (isRefreshing || !isRefreshEnabled) {
			return false;
		}

		final int action = event.getAction();
		if (action == MotionEvent.ACTION_MOVE && isBeingDragged) {
			return true;
		}

		LinearLayout.LayoutParams params = (LayoutParams) refreshView
				.getLayoutParams();
		final int currentY = (int) event.getRawY();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// A move beyond touch slop starts a drag, which is then withdrawn when moving up with
			// the header already hidden, or moving down while the content can still scroll.
			if (Math.abs(currentY - lastY) > touchSlop) {
				isBeingDragged = true;

				if (currentY - lastY < 0) {

					if (params.topMargin <= refreshMargetTop)
						isBeingDragged = false;

				} else if (currentY - lastY > 0 && canScroll())
					isBeingDragged = false;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			this.lastY = currentY;
			// A press while the header is partly shown, for example during its return animation,
			// stops the animation and takes over the gesture.
			if (params.topMargin > this.refreshMargetTop) {
				if (!this.scroller.isFinished()) {
					this.scroller.abortAnimation();
				}
				this.isBeingDragged = true;
			} else {
				this.isBeingDragged = false;
			}
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			this.isBeingDragged = false;
			break;
		}
		return isBeingDragged;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Always returning true keeps the rest of the gesture coming here.
		super.onTouchEvent(event);
		final int action = event.getAction();
		final int moveY = (int) event.getRawY();

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			this.lastY = moveY;
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			fling();
			break;
		case MotionEvent.ACTION_MOVE: {
			if (lastY == Integer.MIN_VALUE) {
				lastY = moveY;
				break;
			}
			final int dy = moveY - lastY;
			// Differences from -2 to 5 px are ignored without updating lastY, so small moves add
			// up: three 3 px moves down reach 9 and then call doMovement(9).
			if ((dy >= 6 || dy < -2) && isBeingDragged) {
				doMovement(dy);
				lastY = moveY;
			}
			break;
		}
		}
		return true;
	}

	/**
	 * The header animates from its current margin to 0, fully shown. isRefreshing is set before
	 * the listener runs, so a finishRefresh call made inside onRefresh clears it.
	 */
	public void refresh() {
		refreshIndicator.setImageResource(R.drawable.nim_arrow_down_active);
		arrowDirection = ARROW_DOWN;
		LinearLayout.LayoutParams params = (LayoutParams) refreshView
				.getLayoutParams();
		refreshIndicator.setVisibility(View.GONE);
		progressView.setVisibility(View.VISIBLE);
		refreshTimeView.setVisibility(View.GONE);
		refreshHint.setText(refreshText);
		scroller.startScroll(0, params.topMargin, 0, 0 - params.topMargin);
		requestLayout();
		invalidate();
		isRefreshing = true;
		if (refreshListener != null) {
			refreshListener.onRefresh(this);
		}
	}

	public void setDownText(String downText) {
		this.downText = downText;
	}

	/**
	 * Non-positive ids are ignored; otherwise all children are replaced by the header followed by
	 * the new content, which keeps the header at index 0.
	 */
	public void setLayout(int layout) {
		if (layout > 0) {
			this.layoutId = layout;
			removeAllViews();
			addView(refreshView);
			addView(LayoutInflater.from(getContext()).inflate(layout, null));
		}
	}

	public void setRefreshEnabled(boolean refreshEnabled) {
		this.isRefreshEnabled = refreshEnabled;
	}

	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setRefreshText(String refreshText) {
		this.refreshText = refreshText;
	}

	/**
	 * The label text does not depend on mill; the value is only stored in refreshTime.
	 */
	public void setRefreshTime(long mill) {
		refreshTimeText = getContext().getString(
				R.string.refresh_lasttime_desc)
				+ "\uff1a ";

		refreshTimeView.setText(refreshTimeText);
		this.refreshTime = mill;
	}

	public void setRefreshTimeText(String text) {
		refreshTimeText = text;
		refreshTimeView.setText(refreshTimeText);
	}

	public void setReleaseText(String releaseText) {
		this.releaseText = releaseText;
	}

	public void setTextHintColor(int color) {
		if (refreshHint != null) {
			refreshHint.setTextColor(color);
		}
	}

	/**
	 * Called once per refresh() call after the header starts opening; the header stays shown until
	 * finishRefresh is called.
	 */
	public interface RefreshListener {
		public void onRefresh(RefreshableView view);
	}
}

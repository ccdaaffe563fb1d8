package com.netease.youhuiquan.widget;

public interface ScrollingView$onStopListener{
	/**
	 * Called once, from a draw pass, after scrolling halts on the finish frame.
	 */
	public void onScrollingStop();
}

package com.netease.youhuiquan.ui;

import android.graphics.Rect;
import android.view.View;

public class ViewUtil {

	/**
	 * Example: a 100x50 view at screen (10,20) gives Rect(10,20,110,70).
	 */
	public static Rect getBoundsOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
    }
}

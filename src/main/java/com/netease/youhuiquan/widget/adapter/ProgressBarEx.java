/*
 * Drives a progress bar built from a background layout and a fill layout found in the given view.
 * setProgress stores the value and posts it as the message's what field, and the handler resizes
 * the fill later on the thread that created this object.
 */
package com.netease.youhuiquan.widget.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;

public class ProgressBarEx {
	View fv;
	LinearLayout progressBg;
	LinearLayout progressSrc;
	
	int progress;
	Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// For a 400 px background, minw 40 and progress 50, (400-40)*50/100 = 180, so the fill
			// becomes 220 px; progress 0 floors to 40 and gives 80 px.
			int newProgress = (progressBg.getWidth() - minw) * msg.what / 100;
			if (newProgress < minw) {
				newProgress = minw;
			}
			ViewGroup.LayoutParams params =  progressSrc.getLayoutParams();
			params.width = newProgress + minw;
			progressSrc.requestLayout();
			progressSrc.invalidate();
		}
	};
	FrameLayout.LayoutParams lp = null;
	int minw = 40;
	
	public ProgressBarEx(View view) {
		fv = view;
		progressBg = (LinearLayout) fv.findViewById(R.id.connecting_progress_bg);
		progressSrc = (LinearLayout) fv.findViewById(R.id.connecting_progress_bar);
		minw = StringUtils.dipToPx(progressBg.getContext(), 40);
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
		handle.sendEmptyMessage(progress);
	}

}

/*
 * Shows a full-screen popup window with a translucent black backdrop, used to place guide views
 * over the screen. Guide views go into a FrameLayout content view, positioned either by gravity or
 * by top-left margins. show displays the window, and a tap on the backdrop dismisses it.
 * removeAllViews clears the content so it can be refilled before the next show.
 */
package com.netease.youhuiquan.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class GuidePopup implements View.OnClickListener {

	protected Context context;
	FrameLayout contentView;
	protected PopupWindow popupWindow;
	protected WindowManager windowManager;

	public GuidePopup(Context context1) {
		popupWindow = new PopupWindow(context1);
		context = context1;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		popupWindow.setWidth(-1);
		popupWindow.setHeight(-1);
		// 0xc0000000 is ARGB black at about 75% opacity.
		popupWindow.setBackgroundDrawable(new ColorDrawable(0xc0000000));
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		contentView = new FrameLayout(context1);
		popupWindow.setContentView(contentView);
		// Because the frame is clickable, any tap that no child consumes reaches onClick, and
		// onClick dismisses the popup.
		contentView.setClickable(true);
		contentView.setOnClickListener(this);
	}

	public void addGuideView(View view, int i) {
		FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
				-1, -2);
		layoutparams.gravity = i;
		contentView.addView(view, layoutparams);
	}

	public void addGuideView(View view, int i, int j) {
		FrameLayout.LayoutParams layoutparams = new FrameLayout.LayoutParams(
				-1, -2);
		layoutparams.leftMargin = i;
		layoutparams.topMargin = j;
		layoutparams.gravity = 51;
		contentView.addView(view, layoutparams);
	}

	@Override
	public void onClick(View view) {
		if (view == contentView) {
			if (popupWindow != null) {
				popupWindow.dismiss();
				return;
			}
		}
	}

	public void removeAllViews() {
		contentView.removeAllViews();
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener ondismisslistener) {
		popupWindow.setOnDismissListener(ondismisslistener);
	}

	public void show(View view) {
		// The view here only supplies the window. Gravity 0 with offsets 0,0 puts the full-screen
		// popup at the top-left.
		popupWindow.showAtLocation(view, 0, 0, 0);
	}


}

/*
 * Hosts the prize screen as an ActivityGroup. It builds its own header, with a feedback button, a
 * refresh icon and loading bar pair, and the shared dual-tab layout, and embeds the window of
 * SubTabGameMalaMyGift into contentContainer through the LocalActivityManager when the list tab is
 * clicked. setupTabs reads the "expire" extra: when it is true the tabs are hidden and the title
 * is shown, and otherwise the tabs are shown; either way an action is broadcast. Tab highlighting
 * is done by swapping background drawables, and an AwardTabReceiver is registered in initViews and
 * unregistered in onDestroy.
 */
package com.netease.youhuiquan.activities;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.context.AppState;

import java.util.Vector;

public class TabAwardActivityGroup extends ActivityGroup implements
		View.OnClickListener
{
	LocalActivityManager localActivityManager;
	private RelativeLayout headerLayout;
	private FrameLayout statusFrame;
	/* Header */
	private LinearLayout headerContainer;
	TextView mineTab;
	TextView listTab;
	private ImageView refreshIcon;
	private ProgressBar loadingBar;

	private TextView titleText;
	private Button feedbackButton;
	
	Drawable mineTabNormalBg;
	private Drawable mineTabSelectedBg;
	private Drawable listTabNormalBg;
	Drawable listTabSelectedBg;

	/* Content */
	private LinearLayout.LayoutParams contentLayoutParams;
	LinearLayout contentContainer;

	/**
	 * Filled from the "expire" extra in setupTabs, which defaults to false.
	 */
	Boolean expired;

	/**
	 * Becomes 1 once the list tab has embedded its activity, which stops later clicks from
	 * embedding it again.
	 */
	int currentTab = 0;

	private Vector tabList;
	private AwardTabReceiver tabLoader;

	/**
	 * When the header fails to inflate, the activity finishes without registering the receiver.
	 */
	private void initViews()
	{
		this.headerContainer = ((LinearLayout) findViewById(R.id.header_container));
		this.headerLayout = ((RelativeLayout) LayoutInflater.from(this)
				.inflate(R.layout.award_header, null));
		if (this.headerLayout != null)
		{
			this.headerLayout.setVisibility(View.VISIBLE);
			
			this.feedbackButton = ((Button) this.headerLayout
			.findViewById(R.id.header_right_button));
			this.feedbackButton.setVisibility(View.VISIBLE);
			this.feedbackButton.setOnClickListener(this);
			this.feedbackButton.setText("意见反馈");
			
			this.loadingBar = ((ProgressBar) this.headerLayout
					.findViewById(R.id.loading_bar));
			this.titleText = ((TextView) this.headerLayout
					.findViewById(R.id.header_title));
			this.titleText.setText("我的奖品");
			this.refreshIcon = ((ImageView) this.headerLayout
					.findViewById(R.id.header_right_icon));

			this.statusFrame = ((FrameLayout) LayoutInflater.from(this)
					.inflate(R.layout.header_dual_tabs, null));
			if (this.statusFrame != null)
			{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						-2, -2);
				
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				this.headerLayout.addView(this.statusFrame, params);
			}

			try
			{
				AppState
						.getInstance()
						.getPrefsStore()
						.queryData(
								"setting_mala_valid");
			} catch (Exception e)
			{
			}

			// Index 0 places the header above anything already inside headerContainer.
			this.headerContainer.addView(this.headerLayout, 0);

			this.mineTab = ((TextView) this.headerLayout
					.findViewById(R.id.header_tab_left));
			this.listTab = ((TextView) this.headerLayout
					.findViewById(R.id.header_tab_right));
			// 使用Java代码,实现tab按钮的高亮效果
			this.mineTabNormalBg = getResources().getDrawable(R.drawable.sml_tab_radio_normal_rx);
			this.mineTabSelectedBg = getResources().getDrawable(R.drawable.sml_tab_radio_selected_rx);
			this.listTabNormalBg = getResources().getDrawable(R.drawable.sml_tab_radio_normal_rx);
			this.listTabSelectedBg = getResources().getDrawable(R.drawable.sml_tab_radio_selected_rx);
			// The mine tab starts highlighted; onClick swaps the normal and selected drawables
			// between the two tabs.
			this.mineTab.setBackgroundDrawable(this.mineTabSelectedBg);
			this.listTab.setBackgroundDrawable(this.listTabNormalBg);

			this.mineTab.setText("");
			this.listTab.setText("");
			this.mineTab.setOnClickListener(this);
			this.listTab.setOnClickListener(this);

			this.tabLoader = new AwardTabReceiver(this);
			this.tabLoader.register();

			this.contentContainer = ((LinearLayout) findViewById(R.id.content_container));

			// Runs last because it changes the tab and title views set up above.
			setupTabs();
		} else
		{
			finish();
		}
	}

	private void setupTabs()
	{
		this.tabList = new Vector();

		this.tabList.add(new AwardTabSpec(this, new Intent(this,
				SubTabGameMalaMyGift.class), "mine"));

		try
		{
			expired = getIntent().getBooleanExtra("expire", false);
		} catch (Exception e)
		{
		}

		// true: hides the tabs, shows the title and broadcasts "mine"; false: shows the tabs,
		// hides the title and broadcasts "list".
		if (expired)
		{
			this.mineTab.setVisibility(View.GONE);
			this.listTab.setVisibility(View.GONE);
			this.titleText.setVisibility(View.VISIBLE);
			sendBroadcast(new Intent().setAction("mine"));
		} else
		{
			this.mineTab.setVisibility(View.VISIBLE);
			this.listTab.setVisibility(View.VISIBLE);
			this.titleText.setVisibility(View.GONE);
			sendBroadcast(new Intent().setAction("list"));
		}
	}

	/**
	 * Shows the loading bar in place of the refresh icon; hideLoading reverses this.
	 */
	final void showLoading()
	{
		this.refreshIcon.setVisibility(View.GONE);
		this.loadingBar.setVisibility(View.VISIBLE);
	}

	final void hideLoading()
	{
		this.refreshIcon.setVisibility(View.VISIBLE);
		this.loadingBar.setVisibility(View.GONE);
	}

	public void onClick(View view)
	{
		// The mine tab only changes the highlight; it loads no content.
		if (view == this.mineTab)
		{
			this.mineTab.setBackgroundDrawable(this.mineTabSelectedBg);
			this.listTab.setBackgroundDrawable(this.listTabNormalBg);
		} else if (view == this.listTab)
		{
			this.mineTab.setBackgroundDrawable(this.mineTabNormalBg);
			this.listTab.setBackgroundDrawable(this.listTabSelectedBg);
			
			// Only the first list-tab click starts the activity and replaces the container's
			// views; later clicks only change the highlight.
			if (this.currentTab != 1)
			{
				Intent intent = new Intent(this, SubTabGameMalaMyGift.class);
				// Starts or reuses the embedded activity under the id "mine" and takes its decor
				// view to show inline.
				Window window = this.localActivityManager.startActivity("mine",
						intent);
				View windowView = window.getDecorView();

				if (this.contentContainer.getChildCount() != 0)
				{
					this.contentContainer.removeAllViews();
				}
				if (this.contentLayoutParams == null)
				{
					this.contentLayoutParams = new LinearLayout.LayoutParams(
							-1, -1);
				}
				this.contentContainer.addView(windowView,
						this.contentLayoutParams);
				this.currentTab = 1;
			}
		} else if (view == this.feedbackButton)
		{
			Intent intent = new Intent(this, SubTabFeedbackActivity.class);
			startActivity(intent);
		}
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.localActivityManager = getLocalActivityManager();

		// finish() only schedules closing, so the rest of onCreate still runs after this check and
		// the exit check below.
		if (this.localActivityManager == null)
		{
			finish();
		}

		boolean exitFlag = false;
		try
		{
			exitFlag = getIntent().getBooleanExtra(
					"com.netease.youhui.intent.action.EXIT", false);
		} catch (NullPointerException e)
		{
		}
		if (exitFlag)
		{
			finish();
		}
		setContentView(R.layout.main_award_tabs);
		initViews();
	}

	protected void onDestroy()
	{
		super.onDestroy();
		this.tabLoader.unregister();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}

}

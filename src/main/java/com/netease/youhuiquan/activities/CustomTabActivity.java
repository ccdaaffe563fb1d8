/*
 * Hosts child activities in a TabHost found in the customtabs layout. The host is looked up again
 * each time the content view changes, so subclasses that call setContentView with their own layout
 * still get it bound, as long as that layout has the same id. The current tab's tag is saved under
 * "currentTab" and restored later. If that fails, defaultTag is tried, then defaultTabIndex.
 */
package com.netease.youhuiquan.activities;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.widget.TabHost;

import com.netease.youhuiquan.R;

public class CustomTabActivity extends ActivityGroup {
	protected TabHost tabHost;

	public TabHost getTabHost() {
		return this.tabHost;
	}

	public void onContentChanged() {
		super.onContentChanged();

		// Runs on every setContentView, so tabHost is ready before control returns to a subclass's
		// onCreate.
		this.tabHost = ((TabHost)findViewById(R.id.tabhost));

		if (this.tabHost == null) {
			throw new RuntimeException("tabhost can not be inflate.");
		}

		// Passing the local activity manager is what lets tabs use Intents as content.
		this.tabHost.setup(getLocalActivityManager());
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customtabs);
	}

	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Falls back to the first tab when nothing was selected during creation.
		if (this.tabHost.getCurrentTab() == -1)
			this.tabHost.setCurrentTab(0);
	}

	protected void onRestoreInstanceState(Bundle state)
	{
		super.onRestoreInstanceState(state);
		String tab_tag = state.getString("currentTab");
		if (tab_tag != null)
			tabHost.setCurrentTabByTag(tab_tag);

		// Applies the defaults only when the saved tag matched no tab; a tag takes priority over
		// an index.
		if (tabHost.getCurrentTab() < 0) {
			if (this.defaultTag != null)
				tabHost.setCurrentTabByTag(this.defaultTag);
			else if (this.defaultTabIndex >= 0)
				tabHost.setCurrentTab(this.defaultTabIndex);
		}
	}

	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		String currentTab = this.tabHost.getCurrentTabTag();
		if (currentTab != null)
			outState.putString("currentTab", currentTab);
	}


	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
	}

	/**
	 * Both defaults are unset, so subclasses must assign one for the restore fallback to do
	 * anything.
	 */
	protected String defaultTag = null;
	protected int defaultTabIndex = -1;
}

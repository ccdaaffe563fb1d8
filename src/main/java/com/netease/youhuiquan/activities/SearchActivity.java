/*
 * Search screen that takes a keyword, records it in a history list that backs the input's
 * dropdown, and opens SearchResultActivity with it. Three tab grids show saved strings for
 * business areas, banks and cooking types, each read from assist preferences into an LRUString.
 * Tapping a cell fills the input, calls get on that grid's cache and then runs the same search as
 * the button. The caches are written back in onPause and onDestroy, but the history, cut to 20
 * entries, only in onDestroy. onResume reloads business areas from preferences and rewrites the
 * cell texts of all three grids.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import com.netease.common.json.JsonMapper;
import com.netease.common.util.StringUtils;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.LRUString;
import com.netease.youhuiquan.widget.TabList;

import java.util.LinkedList;

public class SearchActivity extends BaseActivity implements View.OnClickListener, TabList.OnClickListener {
	private String	keyword;
	AutoCompleteTextView	searchInput;
	Button							searchButton, businessAreaButton;
	/**
	 * Newest first. The ArrayAdapter holds this same list object, so addFirst followed by
	 * notifyDataSetChanged updates the dropdown.
	 */
	LinkedList		searchHistory;
	ArrayAdapter					historyAdapter	= null;
	/**
	 * Index 0 is business areas, 1 banks and 2 cooking types, matching the preference keys;
	 * tabItems[i] holds the strings shown in tabLists[i].
	 */
	TabList							tabLists[]			= new TabList[3];
	LRUString						lruCaches[] = new LRUString[3];
	String							tabItems[][]		= new String[3][];
	View historyLayout, businessAreaLayout, cookingLayout, banksLayout;
	@Override
	protected void initContent() {
		this.setHeaderMode(0);
	}

	@Override
	public void onClick(View v) {
		if (v == searchButton) {
			// Blank or whitespace-only input is ignored, and a repeated keyword keeps its old
			// place in the history.
			keyword = searchInput.getText().toString().trim();
			if (keyword.length() != 0) {
				if (!searchHistory.contains(keyword)) {
					searchHistory.addFirst(keyword);
					historyAdapter.notifyDataSetChanged();
				}

				Intent i = new Intent();
				i.putExtra("search_key", keyword);
				i.setClass(this, SearchResultActivity.class);
				startActivity(i);
			}
		} else if (v == businessAreaButton) {
			Intent i = new Intent();
			i.setClass(this, BusinessAreaActivity.class);
			startActivity(i);
		}
	}

	/**
	 * Finds which grid was tapped; taps on an index past the end of that grid's strings do
	 * nothing.
	 */
	@Override
	public void onClick(TabList tabList, int row, int colume, int index) {
		for (int i = 0; i < tabLists.length; i++) {
			if (tabList == tabLists[i]) {
				if (index < tabItems[i].length) {
					searchInput.setText(tabItems[i][index]);
					lruCaches[i].get(tabItems[i][index]);
					// Goes through the search button path, so history and navigation behave as
					// they do for typed input.
					onClick(searchButton);
				}

				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		setTitle("找优惠");

		String json = null;
		// A failing preference read is swallowed and treated as no history.
		try {
			json = DatabaseManager.getInstance().getAssistPreferences()
					.getString("search_history");
		} catch (Exception e) {

		}
		if (!StringUtils.isEmpty(json)) {
			searchHistory = (LinkedList) JsonMapper.getInstance().fromJson(json,
					LinkedList.class);
		}
		if (searchHistory == null) {
			searchHistory = new LinkedList();
		}

		searchInput = (AutoCompleteTextView) findViewById(R.id.search_input);
		historyAdapter = new ArrayAdapter(this,
				android.R.layout.simple_dropdown_item_1line, searchHistory);
		searchInput.setAdapter(historyAdapter);

		businessAreaLayout = findViewById(R.id.infoText);
		historyLayout = findViewById(R.id.historyLayout);
		banksLayout = findViewById(R.id.banksLayout);
		cookingLayout = findViewById(R.id.cookingLayout);

		searchButton = (Button) findViewById(R.id.search_ok);
		searchButton.setOnClickListener(this);
		businessAreaButton = (Button) findViewById(R.id.search_business_area);
		businessAreaButton.setOnClickListener(this);

		tabLists[0] = (TabList) findViewById(R.id.search_by_business_area);
		tabLists[1] = (TabList) findViewById(R.id.search_by_banks);
		tabLists[2] = (TabList) findViewById(R.id.search_by_cooking);
		
		json = null;
		try {
			json = DatabaseManager.getInstance().getAssistPreferences()
					.getString("business_area");
		} catch (Exception e) {

		}
		// Skipped when empty or the literal text null; 3 * 4 = 12 is passed as the second
		// argument, the same value onResume uses.
		if (!StringUtils.isEmpty(json) && !"null".equals(json)) {
			lruCaches[0] = LRUString.fromJSONString(json, 3 * 4);
		}

		json = DatabaseManager.getInstance().getAssistPreferences()
				.getString("banks");
		lruCaches[1] = LRUString.fromJSONString(json);

		json = DatabaseManager.getInstance().getAssistPreferences()
				.getString("cooking_type");
		lruCaches[2] = LRUString.fromJSONString(json);

		// Each grid gets a 1 dp border and 50 dp cells. Data is set only for a non-empty cache, so
		// an empty grid keeps a null tabItems entry.
		for (int i = 0; i < tabLists.length; i++) {
			tabLists[i].setCellBorder(StringUtils.dipToPx(this, 1), 0xffe0e0e0, true);
			tabLists[i].setCellHeight(StringUtils.dipToPx(this, 50));
			tabLists[i].setTabClickListener(this);
			if (lruCaches[i] != null) {
				if(lruCaches[i].size() > 0) {
					tabItems[i] = lruCaches[i].getStrings();
					tabLists[i].setData(tabItems[i], 4, 0xff404040, 16f);
				}
			}
		}

		// The business-area header is made INVISIBLE, so it keeps its space, while its grid is
		// GONE; the other two sections hide their whole layout.
		if (tabItems[0] == null || tabItems[0].length == 0) {
			businessAreaLayout.setVisibility(View.INVISIBLE);
			tabLists[0].setVisibility(View.GONE);
		} else {
			businessAreaLayout.setVisibility(View.VISIBLE);
			tabLists[0].setVisibility(View.VISIBLE);
		}
		if (tabItems[1] == null || tabItems[1].length == 0) {
			banksLayout.setVisibility(View.GONE);
		} else {
			banksLayout.setVisibility(View.VISIBLE);
		}
		if (tabItems[2] == null || tabItems[2].length == 0) {
			cookingLayout.setVisibility(View.GONE);
		} else {
			cookingLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// New keywords are added at the front, so this keeps the 20 newest.
		if (searchHistory.size() > 20) {
			searchHistory = new LinkedList(searchHistory.subList(0, 20));
		}
		DatabaseManager
				.getInstance()
				.getAssistPreferences()
				.putString("search_history",
						JsonMapper.getInstance().toJson(searchHistory));
		if (lruCaches[0] != null) {
			DatabaseManager.getInstance().getAssistPreferences()
					.putString("business_area", lruCaches[0].toJSONString());
		}
		if (lruCaches[1] != null) {
			DatabaseManager.getInstance().getAssistPreferences()
					.putString("banks", lruCaches[1].toJSONString());
		}
		if (lruCaches[2] != null) {
			DatabaseManager.getInstance().getAssistPreferences()
					.putString("cooking_type", lruCaches[2].toJSONString());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saving here as well means the caches reach preferences even if onDestroy never runs.
		if (lruCaches[0] != null) {
			DatabaseManager.getInstance().getAssistPreferences()
					.putString("business_area", lruCaches[0].toJSONString());
		}
		if (lruCaches[1] != null) {
			DatabaseManager.getInstance().getAssistPreferences()
					.putString("banks", lruCaches[1].toJSONString());
		}
		if (lruCaches[2] != null) {
			DatabaseManager.getInstance().getAssistPreferences()
					.putString("cooking_type", lruCaches[2].toJSONString());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-reads business areas from preferences, so whatever was last stored under
		// business_area is shown on return. Strings map to cells by row j / 4 and column j % 4;
		// the sixth string (j = 5) goes to row 1, column 1.
		String json = DatabaseManager.getInstance().getAssistPreferences()
			.getString("business_area");
		if (!StringUtils.isEmpty(json)) {
			lruCaches[0] = LRUString.fromJSONString(json, 3 * 4);
			tabItems[0] = lruCaches[0].getStrings();
			tabLists[0].setData(tabItems[0], 4, 0xff000000, 16f);
			tabLists[0].setTabClickListener(this);
			View[][] view = tabLists[0].getCellView();
			for (int j = 0; j < tabItems[0].length; j++) {
				int row = j / 4;
				int col = j % 4;
				if (row < view.length && col < view[row].length) {
					TextView t = (TextView) view[row][col];
					t.setText(tabItems[0][j]);
				}
			}
		}
		if (tabItems[0] == null || tabItems[0].length == 0) {
			businessAreaLayout.setVisibility(View.INVISIBLE);
			tabLists[0].setVisibility(View.GONE);
		} else {
			businessAreaLayout.setVisibility(View.VISIBLE);
			tabLists[0].setVisibility(View.VISIBLE);
		}
		
		// The banks and cooking grids are refreshed from the in-memory caches, not from
		// preferences, using the same row and column mapping.
		for (int i = 1; i < tabLists.length; i++) {
			if (lruCaches[i] != null) {
				tabItems[i] = lruCaches[i].getStrings();
				if(tabItems[i] != null) {
					for (int j = 0; j < tabItems[i].length; j++) {
						int row = j / 4;
						int col = j % 4;
						TextView t = (TextView) tabLists[i].getCellView()[row][col];
						t.setText(tabItems[i][j]);
					}

				}
			}
		}
	}
}

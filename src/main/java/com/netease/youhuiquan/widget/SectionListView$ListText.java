package com.netease.youhuiquan.widget;

/**
 * One list row. title is non-null only on a section's first row.
 */
class SectionListView$ListText {
	final SectionListView listView;
	String title;
	String content;

	SectionListView$ListText(SectionListView view) {
		listView = view;
		title = null;
		content = null;
	}
}

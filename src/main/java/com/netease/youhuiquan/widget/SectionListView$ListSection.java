package com.netease.youhuiquan.widget;

/**
 * One group: title labels it and items become its rows in order.
 */
public class SectionListView$ListSection
{
	public String title;
	public String[] items;
}

package com.netease.youhuiquan.widget;

public interface SectionListView$OnItemClickListener
{
	//@param position  : int position position in the list
	//@param section : String 该项所在的区块
	//@param text    : String 该项的值
	void onItemClick(int position,String section, String text);
}

/*
 * Groups big-prize strings, MalaPrizeInfo entries and a point string, with no accessors here.
 */
package com.netease.youhuiquan.document;

public class MyPrizeData {
	String[] bigPrizeList;

	MalaPrizeInfo[] myPrizeList;

	String point;

}

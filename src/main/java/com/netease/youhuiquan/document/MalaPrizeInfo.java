/*
 * Pairs an array of MalaPrizeItem entries with an int point value; getList returns the stored
 * array, which is null until set.
 */
package com.netease.youhuiquan.document;

public class MalaPrizeInfo {

	MalaPrizeItem[] list;

	int point;

	public MalaPrizeItem[] getList() {
		return list;
	}

	public int getPoint() {
		return point;
	}

	public void setList(MalaPrizeItem[] list) {
		this.list = list;
	}

	public void setPoint(int point) {
		this.point = point;
	}
}

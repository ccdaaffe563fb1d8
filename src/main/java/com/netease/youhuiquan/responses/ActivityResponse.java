/*
 * Holds the ActivityItem array of a BaseResponse; list stays null until setList is called.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.ActivityItem;

public class ActivityResponse extends BaseResponse {
	ActivityItem[]	list;

	public ActivityItem[] getList() {
		return list;
	}

	public void setList(ActivityItem[] list) {
		this.list = list;
	}
}

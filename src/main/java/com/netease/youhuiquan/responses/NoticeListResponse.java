/*
 * Holds an array of NoticeItem, which getNotices exposes; it is null when absent.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.NoticeItem;

public class NoticeListResponse extends BaseResponse
{
	NoticeItem[] list = null;
	
	public NoticeItem[] getNotices(){
		return list;
	}
}

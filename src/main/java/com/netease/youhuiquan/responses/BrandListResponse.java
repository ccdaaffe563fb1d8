/*
 * Carries one page of BrandItem results plus paging numbers, with plain getters and setters for
 * the list, the page number and the total count.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.BrandItem;

public class BrandListResponse extends BaseResponse {
	/**
	 * Stays null when no list was set, so callers must check for null before iterating.
	 */
	BrandItem[]	list;
    private int			pageNo;	//	当前页
    private int			totalCount;	//	总记录数
    private int			totalPage;
     	
	public BrandItem[] getList() {
		return list;
	}
	
	public int getPageNo() {
		return pageNo;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setList(BrandItem[] list) {
		this.list = list;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
    
}

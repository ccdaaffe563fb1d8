/*
 * Carries a CouponItem array together with the pageNo, totalCount and totalPage counters, each
 * reached through a getter and setter pair on top of BaseResponse. No value is derived or checked
 * here, so an unset counter stays 0 and the list stays null.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.CouponItem;

public class CouponListResponse extends BaseResponse {
	CouponItem[]	list;
    private int			pageNo;	//	当前页
    private int			totalCount;	//	总记录数
    private int			totalPage;

	public CouponItem[] getList() {
		return list;
	}

	public int getPageNo() {
		return pageNo;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setList(CouponItem[] list) {
		this.list = list;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}
}

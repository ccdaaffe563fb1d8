/*
 * Holds one page of CommentItem entries with the current page number, the total entry count and
 * the total page count, each with a plain getter and setter.
 */
package com.netease.youhuiquan.responses;

import com.netease.common.async_http.BaseResponse;
import com.netease.youhuiquan.document.CommentItem;

public class CommentListResponse extends BaseResponse
{
	/**
	 * Null until set; getList and setList pass the same array reference through, so callers share
	 * it.
	 */
	CommentItem[]		list;
	int						pageNo;
	int						totalNum;
	int						totalPage;

	public CommentItem[] getList()
	{
		return list;
	}

	public int getPageNo()
	{
		return pageNo;
	}

	public int getTotalNum()
	{
		return totalNum;
	}

	public int getTotalPage()
	{
		return totalPage;
	}

	public void setList(CommentItem[] list)
	{
		this.list = list;
	}

	public void setPageNo(int pageNo)
	{
		this.pageNo = pageNo;
	}

	public void setTotalNum(int totalNum)
	{
		this.totalNum = totalNum;
	}

	public void setTotalPage(int totalPage)
	{
		this.totalPage = totalPage;
	}

}

/*
 * A BaseResponse that carries its own numeric code and description as plain fields, separate from
 * the base retcode and description.
 */
package com.netease.common.weibo.response;

import com.netease.common.async_http.BaseResponse;

public class ErrorResponse extends BaseResponse{
	private int code;
	private String description;
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
}

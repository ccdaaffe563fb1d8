/*
 * A BaseResponse carrying a single text body, which is null until setContent is called.
 */
package com.netease.common.weibo.response;

import com.netease.common.async_http.BaseResponse;

public class TextResponse extends BaseResponse{
	private String content;
	
	public TextResponse(){
	}
	
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

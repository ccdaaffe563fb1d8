/*
 * Turns a response body into a BaseResponse whose retcode is the error code read from the body,
 * with a message for a few known error kinds.
 */
package com.netease.common.weibo.request;

import android.util.Log;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.weibo.response.WeiboErrorHandler;

import java.net.HttpURLConnection;

/**
 * 解析返回编码.
 *
 */
public class CodeParser extends BaseParser{
	/**
	 * Selects how parseErrorCode reads the body. It stays 0 unless setAction is called, which
	 * includes instances made by createParser.
	 */
	private int action;
	@Override
	protected AbstractParser createParser() {
		return new CodeParser();
	}
	
	public void setAction(int action){
		this.action = action;
	}

	@Override
	protected BaseResponse parser(String resultText) {
		BaseResponse br = new BaseResponse();
		if(resultText != null){
			WeiboErrorHandler weh = new WeiboErrorHandler();
			weh.setBody(resultText);
			// HTTP 200 is the fallback code, so a body with no readable error field yields retcode
			// 200.
			weh.setHttpStatus(HttpURLConnection.HTTP_OK);
			int errorCode = weh.parseErrorCode(action);
			br.setRetCode(errorCode);
			Log.d("Weibo2", "Code:" + errorCode);
			
			// Only these three kinds get a message here. Duplicate-content and not-following codes
			// are described only by WeiboErrorHandler.handleError.
			if(weh.isRepeatPost(action, errorCode)){
            	br.setRetDesc("请不要重复发文");
            }else if(weh.isAlreadyFollowing(action, errorCode)){
            	br.setRetDesc("您已经关注过");
            }else if(weh.isLengthExceeded(action, errorCode)){
            	br.setRetDesc("微博长度超过限制");
            }
		}
		return br;
	}
}

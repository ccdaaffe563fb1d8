/*
 * Posts a new status text and forwards progress and the result to the caller's listener. start
 * stores text and action and resets step to 0 before StartRequest, since createSendData and
 * createParser read them. The parser is a CodeParser for the same action. A failure with retcode
 * -5 and a ResponseException gets its retcode and message filled in by WeiboErrorHandler first.
 */
package com.netease.common.weibo.request;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.http.HttpRequest;
import com.netease.common.http.ResponseException;
import com.netease.common.oauth.TokenStore;
import com.netease.common.weibo.response.WeiboErrorHandler;

public class UpdateRequester extends AbstractRequester implements IResponseListener{
	private int action;
	private IResponseListener listener;
	private FormRequest request;
	private int step;
	private String text;
	public UpdateRequester(IResponseListener listener){
		super();
		this.listener = listener;
		request = null;
	}
	
	public void start(int action, String statusText){
		this.text = statusText;
		this.action = action;
		step = 0;
		StartRequest(this);
	}
	
	@Override
	protected AbstractParser createParser() {
		CodeParser cp = new CodeParser(); 
		cp.setAction(action);
		return cp;
	}

	@Override
	protected HttpRequest createSendData() {
		// A form is built only for step 0 and action 1. In any other case the previous request,
		// null at first, is returned.
		if(step == 0){
			if(action == 1){
		    	request = new FormRequest("https://api.weibo.com/2/statuses/update.json");
		    	request.addParam("access_token", TokenStore.getInstance().loadToken(action).getAccessToken());
		    	request.addParam("status", text);
		        request.setGetMethod(false);
		        request.setUrl("https://api.weibo.com/2/statuses/update.json");
			}
		}
		return request;
	}

	@Override
	public void onProgress(int percent) {
		if(listener != null){
			listener.onProgress(percent);
		}
	}

	@Override
	public void onRequestComplete(BaseResponse response) {
		if(!response.isSuccess()){
			if(response.getRetcode() == -5){
				Exception ex = response.getException();
				// The instanceof check matters because handleError casts the exception to
				// ResponseException to read its body.
				if(ex != null && ex instanceof ResponseException){
					new WeiboErrorHandler().handleError(action, response);
				}
			}
		}
		if(listener != null){
			listener.onRequestComplete(response);
		}
		
	}
}

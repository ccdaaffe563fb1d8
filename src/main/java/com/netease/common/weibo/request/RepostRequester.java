/*
 * Reposts a status by id and forwards progress and the final response to the caller's listener.
 * start stores action and id, then passes itself to StartRequest. createSendData builds a POST
 * form with the action's access token, and createParser returns a CodeParser bound to the same
 * action. A failed response with retcode -5 that carries a ResponseException is rewritten by
 * WeiboErrorHandler before it is forwarded.
 */
package com.netease.common.weibo.request;

import com.netease.common.async_http.AbstractParser;
import com.netease.common.async_http.AbstractRequester;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.common.http.HttpRequest;
import com.netease.common.http.ResponseException;
import com.netease.common.util.StringUtils;
import com.netease.common.oauth.TokenStore;
import com.netease.common.weibo.response.WeiboErrorHandler;

public class RepostRequester extends AbstractRequester implements IResponseListener{
	private IResponseListener listener;
	private FormRequest request;
	private String statusId;
	private String text;
	private int action;
	
	public RepostRequester(IResponseListener listener){
		super();
		this.listener = listener;
		request = null;
	}
	
	public void start(int action, String statusId){
		// text is reset on every start, and the status parameter is sent only when
		// StringUtils.isEmpty reports text non-empty.
		text = "";
		this.statusId = statusId;
		this.action = action;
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
		// Only action 1 builds a form; otherwise the previous request, null at first, is returned.
		if(action == 1){
	    	request = new FormRequest("https://api.weibo.com/2/statuses/repost.json");
	    	request.addParam("access_token", TokenStore.getInstance().loadToken(action).getAccessToken());
	    	request.addParam("id", statusId);
	    	if(!StringUtils.isEmpty(text)){
	    		request.addParam("status", text);
	    	}
	        request.setGetMethod(false);
	        request.setUrl("https://api.weibo.com/2/statuses/repost.json");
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
				// handleError casts the exception to ResponseException to read its body, so other
				// exception types are passed on untouched.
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

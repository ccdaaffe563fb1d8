/*
 * Sends a friendship create request for a screen name, or a destroy request when step is 2, and
 * forwards progress and the result to the caller's listener. start records action, step and screen
 * name before StartRequest, because createSendData and createParser read those fields to build the
 * POST form and the CodeParser. The requester passes itself to StartRequest, so a failed response
 * can be rewritten by WeiboErrorHandler before it is forwarded.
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

public class FriendshipRequester extends AbstractRequester implements IResponseListener{
	private IResponseListener listener;
	private FormRequest request;
	/**
	 * Chooses the endpoint: 0 builds the create form and 2 the destroy form. start always resets
	 * it to 0.
	 */
	private int step;
	private int action;
	private String screenName;
	
	public FriendshipRequester(IResponseListener listener){
		super();
		this.listener = listener;
		request = null;
	}
	
	public void start(int action, String screenName){
		this.action = action;
		step = 0;
		this.screenName = screenName;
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
		// For any other action or step no new form is built, and the previous request field, null
		// at first, is returned.
		if(action == 1){
    	if(step == 0){
	    	request = new FormRequest("https://api.weibo.com/2/friendships/create.json");
	    	request.addParam("access_token", TokenStore.getInstance().loadToken(action).getAccessToken());
	    	request.addParam("screen_name", screenName);
	        request.setGetMethod(false);
	        request.setUrl("https://api.weibo.com/2/friendships/create.json");	    	
    	}else if(step == 2){
    		request = new FormRequest("https://api.weibo.com/2/friendships/destroy.json");
    		request.addParam("access_token", TokenStore.getInstance().loadToken(action).getAccessToken());
    		request.addParam("screen_name", screenName);
            request.setGetMethod(false);
            request.setUrl("https://api.weibo.com/2/friendships/destroy.json");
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
				// handleError casts the exception to ResponseException, so this check keeps other
				// failures away from it; those pass through unchanged.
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

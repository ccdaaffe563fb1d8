/*
 * Runs one platform API call as a background task. startFetch and startUpdate store the platform,
 * payload and a mode in fields, then call start(). run() reads those fields, picks a call by mode
 * and platform, and assigns the inherited response before handing off to super.run(). The fields
 * must therefore be set before start() is called.
 */
package com.netease.common.oauth2;

import com.netease.common.weibo.request.UpdateRequester;
import com.netease.common.oauth.TokenStore;
import com.netease.common.oauth.WeiboApi;
import com.netease.common.weibo.response.BlankResponse;
import com.netease.common.weibo.response.TextResponse;

public class AuthApiTask extends AsyncRequest {

	private int mode;
	private String payload;
	private int platformId;
	/**
	 * 执行指定的API请求
	 * @param platform 平台类型
	 * @param payload API需要的参数
	 */
	public void startFetch(int platform, String payload){
		this.payload = payload;
		this.platformId = platform;
		// Mode 0 sends run() into the fetch branch and mode 1 into the update branch. For mode 1,
		// only platforms 0 and 1 assign a response.
		this.mode = 0;
		//平台1且授权类型为2时，交给UpdateRequester处理
		if(platform == 1){
			int authType = TokenStore.getInstance().getAuthType(platform);
			// This path skips start(), so run() never runs. The result arrives through
			// TaskResponseListener with only code and description.
			if(2 == authType){
				UpdateRequester uReq = new UpdateRequester(new TaskResponseListener(this));
				uReq.start(platform, payload);
			}else{
				start();
			}
		}else{
			start();
		}
	}
	
	/**
	 * 执行发微博请求
	 * @param platform 平台类型
	 * @param payload 微博内容
	 */
	public void startUpdate(int platform, String payload){
		this.payload = payload;
		this.platformId = platform;
		this.mode = 1;
		start();
	}
	
	@Override
	public void run() {
		WeiboApi weiboClient = new WeiboApi(platformId);
		if(mode == 0){
			// In fetch mode, platform 3 requests user info through a new WeiboClient. Every other
			// platform posts the payload as a status instead.
			if(platformId == 3){
				response = new WeiboClient().fetchUserInfo(this.payload);
			}else{
				response = weiboClient.updateStatus(payload);
			}
		}else if(mode == 1){
			if(platformId == 0){
				//先上传图片，再把返回内容拼接到文字后发送
				TextResponse uploadResult = weiboClient.uploadPicture();
				if(uploadResult.isSuccess()){
					response = weiboClient.updateStatus(payload+uploadResult.getContent());
				}else{
					// If the upload fails, no status is posted. The upload's return code and
					// description are copied into an empty response so the caller still sees why
					// it failed.
					response = new BlankResponse();
					((BlankResponse)response).setRetCode(uploadResult.getRetCode());
					((BlankResponse)response).setRetDesc(uploadResult.getRetDesc());
				}
			}else if(platformId == 1){
				//图片与文字一起上传
				response = weiboClient.uploadPictureWithStatus(payload);
			}
		}		
		super.run();
	}
}

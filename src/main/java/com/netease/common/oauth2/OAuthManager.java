/*
 * Handles OAuth authorization for numbered platforms in two steps. getAuthorizeUrl returns the
 * page to show the user in the description of an ErrorResponse. A later call then exchanges the
 * result for credentials and saves them in TokenStore: completeAuthorization takes a verifier,
 * fetchAccessToken takes POST parameters and authorizeByCredentials takes a code. The response
 * code field marks the step (0 URL, 1 or 2 exchange), and retCode 200 marks success.
 * completeAuthorization depends on state left by buildAuthorizeUrl, so the URL must be fetched
 * first on the shared instance.
 */
package com.netease.common.oauth2;

import com.netease.common.Log.Logger;
import com.netease.common.http.ProxyAddress;
import com.netease.common.util.DeviceInfo;
import com.netease.common.util.StringUtils;
import com.netease.common.oauth.AccessToken;
import com.netease.common.oauth.AccessTokenFetcher;
import com.netease.common.oauth.OAuthConfig;
import com.netease.common.oauth.OAuthHttpClient;
import com.netease.common.oauth.OAuthToken;
import com.netease.common.oauth.PostParameter;
import com.netease.common.oauth.TokenStore;
import com.netease.common.weibo.oauth.exception.ApiException;
import com.netease.common.weibo.response.ErrorResponse;
import com.netease.common.weibo.response.WeiboErrorHandler;

import java.util.Properties;

import oauth.signpost.OAuthProvider;
import oauth.signpost.basic.DefaultOAuthProvider;
import oauth.signpost.commonshttp.CommonsHttpOAuthConsumer;
import oauth.signpost.exception.OAuthCommunicationException;

public class OAuthManager {

	private static final String TAG = OAuthManager.class.getName();
	private static OAuthManager INSTANCE = new OAuthManager();
	
	public static OAuthManager getInstance() {
		return INSTANCE;
	}
	
	/**
	 * These are static and replaced on every buildAuthorizeUrl or fetchAccessToken call. The
	 * generic branch of completeAuthorization uses whichever pair was built last, and provider
	 * stays null until one of those calls runs.
	 */
	private static CommonsHttpOAuthConsumer consumer;
	private static OAuthProvider provider;

	private String authUrl;
	private String requestToken;
	/**
	 * For platform 3, this holds the oauth_token value parsed from the request-token response in
	 * buildAuthorizeUrl. completeAuthorization sends it back with the verifier.
	 */
	private String accessToken;
	private String tokenSecret;
	
	private boolean requestTokenFetched = false;
	/**
	 * Stays empty unless buildAuthorizeUrl runs for platform 1, and it is never reset. It is
	 * passed to Signpost for every platform except 3.
	 */
	private String callbackUrl = "";
	
	/**
	 * Splits a form-encoded body into {token, secret}. For example,
	 * "oauth_token=t1&oauth_token_secret=s1" gives {"t1","s1"}. Null input returns null. Otherwise
	 * a two-element array is returned, left as {null, null} for platforms other than 3, for fewer
	 * than two pairs, or for missing keys.
	 */
	private String[] parseTokens(int apiId, String ret){
		if(ret==null){
			return null;
		}
		String[] strs = new String[2];
		if(apiId==3){
			String[] tokens = ret.split("&");
			if(tokens!=null && tokens.length>=2){
				for(String each: tokens){
					String[] one = each.split("=");
					if(one!=null && one.length>=2 && one[0].equals("oauth_token")){
						strs[0] = one[1];
					}else if(one!=null && one.length>=2 && one[0].equals("oauth_token_secret")){
						strs[1] = one[1];
					}
				}
			}
		}
		
		return strs;
	}
	
	/**
	 * Builds a fresh consumer and provider from OAuthConfig, obtains a request token and turns the
	 * reply into the authorization page URL. Success sets retCode 200. A thrown exception leaves
	 * retCode unset and fills only the failure text.
	 */
	private ErrorResponse buildAuthorizeUrl(int apiId){
		String consumerKey = OAuthConfig.getInstance().getConsumerKey(apiId);
		String consumerSecret = OAuthConfig.getInstance().getConsumerSecret(apiId);
		consumer = new CommonsHttpOAuthConsumer(consumerKey, consumerSecret);
        
		String requestTokenUrl = OAuthConfig.getInstance().getRequestTokenUrl(apiId);
		String accessTokenUrl = OAuthConfig.getInstance().getAccessTokenUrl(apiId);
		String authorizeUrl = OAuthConfig.getInstance().getAuthorizeUrl(apiId);
	
		provider = new DefaultOAuthProvider(requestTokenUrl, accessTokenUrl, authorizeUrl);
		
		ErrorResponse result = new ErrorResponse();
		result.setCode(0);
		try{
	        //if is Wap connection, then set proxy
	        DeviceInfo di = DeviceInfo.getInstance();
	        // System properties are process-wide, so while they are set every HTTP connection in
	        // the JVM goes through this proxy. The finally block removes them.
	        if(di.isWapConnection()){
	        	ProxyAddress pa = di.getApnConfig().getProxyAddress();
	        	Properties systemProperties = System.getProperties();
	        	systemProperties.setProperty("http.proxyHost", pa.getHost());
	        	systemProperties.setProperty("http.proxyPort", ""+pa.getPort());
	        	systemProperties.setProperty("https.proxyHost", pa.getHost());
	        	systemProperties.setProperty("https.proxyPort", ""+pa.getPort());
	        }
	        
	        if(apiId == 1){
	        	callbackUrl = "oauth://WeiboAuthorizeActivity";
	        }
	        
	        // Platform 3 does not use Signpost. It sends its own signed GET with oauth_callback,
	        // and authUrl then holds the raw token reply rather than a URL.
	        if(apiId == 3){
	        	//先清空已保存的token
	        	TokenStore.getInstance().setToken(null);
	        	OAuthHttpClient client = new OAuthHttpClient(apiId);
	        	PostParameter[] params = new PostParameter[1];
				PostParameter tokenCallback = new PostParameter("oauth_callback", "oauth://WeiboAuthorizeActivity");
				params[0] = tokenCallback;
	        	WeiboErrorHandler httpResponse = client.executeRequest(apiId, OAuthConfig.getInstance().getRequestTokenUrl(apiId), params, true, "GET");
	        	authUrl = httpResponse.getFirstLine();
	        }else{
	        	// Signpost stores the request token in the consumer and returns the authorization
	        	// URL with the token appended.
	        	authUrl = provider.retrieveRequestToken(consumer, callbackUrl);
	        }
	        
			// Example: "a=b&c" gives begin 1 and end 3, so substring yields "=b". A missing '&',
			// or an '&' before the first '=', makes substring throw, and the catch returns the
			// failure result.
			int beginIndex = authUrl.indexOf("=");
			int endIndex = authUrl.indexOf("&");
			
			Logger.info(TAG, "userAuthUrl");
			requestToken = authUrl.substring(beginIndex, endIndex);
			Logger.info(TAG, "requestToken"+requestToken);
			requestTokenFetched = true; 
			// Platform 0 gets client_type=mobile appended. Every platform except 0 and 3 gets
			// display=mobile.
			if(apiId == 0){
				//在授权地址后拼接参数
				result.setDescription(authUrl+"&client_type=mobile");
				result.setRetCode(200);
			}else if(apiId == 3){
				String token = "";
				String tokenSecret = "";
				// The raw reply is parsed the same way as in parseTokens. The token goes into a
				// new authorize URL, and both values are kept in fields and in TokenStore for the
				// exchange step. Fewer than two pairs sets retCode -1.
				String[] tokens = authUrl.split("&");
				if(tokens!=null && tokens.length>=2){
					for(String each: tokens){
						String[] one = each.split("=");
						if(one!=null && one.length>=2 && one[0].equals("oauth_token")){
							token = one[1];
						}else if(one!=null && one.length>=2 && one[0].equals("oauth_token_secret")){
							tokenSecret = one[1];
						}
					}
					result.setDescription(OAuthConfig.getInstance().getAuthorizeUrl(3)+"?"+"oauth_token="+token+"&oauth_callback="+"oauth://WeiboAuthorizeActivity");
					result.setRetCode(200);					
					this.accessToken = token;
					this.tokenSecret = tokenSecret;
					OAuthToken oauthToken = new OAuthToken(null, null);
					oauthToken.setCode(token);
					oauthToken.setCodeSecret(tokenSecret);
					TokenStore.getInstance().setToken(oauthToken);
				}else{
					result.setRetCode(-1);
				}
			}else{
				result.setDescription(authUrl+"&display=mobile");
				result.setRetCode(200);	
			}
		}catch (Exception e) {
			// Failures here include a null authUrl and bad substring bounds.
			Logger.error(TAG, e.getMessage(), e);
			result.setRetDesc("加载授权页面地址失败");
		}finally{
			//请求完成后移除代理设置
			if(DeviceInfo.getInstance().isWapConnection()){
				Properties systemProperties = System.getProperties();
				systemProperties.remove("http.proxyHost");
				systemProperties.remove("http.proxyPort");
				systemProperties.remove("https.proxyHost");
				systemProperties.remove("https.proxyPort");
			}
		}
		return result;
	}
	
	/**
	 * 获取授权地址，平台2直接返回配置的授权地址，其余平台先获取request token再返回授权地址信息
	 * @param apiId
	 * @return
	 */
	public ErrorResponse getAuthorizeUrl(int apiId){
		// Platform 2 needs no request token: the configured URL is returned with retCode 200 and
		// no network call.
		ErrorResponse result;
		switch(apiId){
			case 2:{
				result = new ErrorResponse();
				result.setRetCode(200);
				result.setCode(0);
				result.setDescription(OAuthConfig.getInstance().getAuthorizeUrl(2));
				break;
			}
			default:
				result = buildAuthorizeUrl(apiId);
				break;
		}
		return result;
	}
	
	/**
	 * Only apiId 0 makes a request. Any other id returns code 1 with the failure text and no
	 * retCode.
	 */
	public ErrorResponse fetchAccessToken(int apiId, PostParameter[] parmas){
		String consumerKey = OAuthConfig.getInstance().getConsumerKey(apiId);
		String consumerSecret = OAuthConfig.getInstance().getConsumerSecret(apiId);		
		consumer = new CommonsHttpOAuthConsumer(consumerKey, consumerSecret);
		
		String requestTokenUrl = OAuthConfig.getInstance().getRequestTokenUrl(apiId);
		String accessTokenUrl = OAuthConfig.getInstance().getAccessTokenUrl(apiId);
		String authorizeUrl = OAuthConfig.getInstance().getAuthorizeUrl(apiId);
		
		provider = new DefaultOAuthProvider(requestTokenUrl, accessTokenUrl, authorizeUrl);
		
		ErrorResponse result = new ErrorResponse();
		result.setCode(1);
		if(apiId==0){
			OAuthHttpClient client = new OAuthHttpClient(apiId);
			try{
			// The caller's parameters are POSTed. Token and secret are read from the first line of
			// the reply body, and both must be non-empty before they are saved and 200 is
			// returned.
			WeiboErrorHandler response = client.executeRequest(apiId, "https://api.t.163.com/oauth/access_token", parmas, true, "POST");
			if(response.isSuccess()){
				String content = response.getFirstLine();
				String[] tokens = content.split("&");
				String token = null;
				String tokenSecret = null;
				for(int i=0;i<tokens.length;i++){
					if(tokens[i]!=null && tokens[i].length()!=0){
						String[] tmp = tokens[i].split("=");
						if(tmp.length > 1){
							String key = tmp[0];
							if("oauth_token".equals(key)){
								token = tmp[1];
							}else if("oauth_token_secret".equals(key)){
								tokenSecret = tmp[1];
							}
						}
					}
				}
				if(!StringUtils.isEmpty(token) && !StringUtils.isEmpty(tokenSecret)){
					TokenStore.getInstance().saveCredentials(apiId, token, tokenSecret);
					result.setRetCode(200);
					result.setRetDesc("授权成功");
					return result;
				}
			}else{
				// Status 401 clears the saved credentials for this platform and falls through to
				// the failure result. Status -2 returns early with retCode -1.
				if(response.getHttpStatus() == 401){
					TokenStore.getInstance().saveCredentials(apiId, null, null);
				}else if(response.getHttpStatus() == -2){
					result.setRetCode(-1);
					result.setRetDesc("网络错误");	
					return result;
				}
			}
			} catch (Exception e) {
			//异常时按授权失败处理
		}
		}
		
		// Reached on every path that did not return 200 or -1, with retCode left as built.
		result.setRetDesc("授权失败");
		return result;
	}
	
	public ErrorResponse completeAuthorization(String verifier, int apiId) {
		
		ErrorResponse result = new ErrorResponse();
		result.setCode(2);		
		// Platform 3 sends the verifier with the token saved by buildAuthorizeUrl(3). Without that
		// earlier call the field is null, and the request carries a null oauth_token.
		if(apiId == 3){		
			try {
				OAuthHttpClient client = new OAuthHttpClient(apiId);
				PostParameter[] params = new PostParameter[2];
				PostParameter verifierValue = new PostParameter("oauth_verifier", verifier);
				PostParameter tokenValue = new PostParameter("oauth_token", accessToken);
				params[0] = verifierValue;
				params[1] = tokenValue;
				String ret = client.fetchAccessToken(OAuthConfig.getInstance().getAccessTokenUrl(apiId), params);
				String[] tokens = parseTokens(apiId, ret);
				if(tokens==null || tokens.length!=2){
					result.setRetDesc("授权失败");
				}else{
					if(!StringUtils.isEmpty(tokens[0]) && !StringUtils.isEmpty(tokens[1])){
						TokenStore.getInstance().saveCredentials(apiId, tokens[0], tokens[1]);
						result.setRetDesc("授权成功");
						result.setRetCode(200);
					}else{
						result.setRetDesc("授权失败");
					}
				}
			}  catch (Exception e) {
				Logger.error(TAG, e.getMessage(), e);
				result.setRetDesc("授权失败");
			}
			
			return result;
		}
		// Platform 2 returns code 2 with no retCode or description.
		if(apiId==2){
			return result;
		}
		try {
			String oauthValierString = verifier;
			// Uses the consumer and provider from the last build for the OAuth 1.0a exchange.
			// Signpost then leaves the access token and secret on the consumer. A null provider
			// throws here, and the generic catch reports failure.
			provider.setOAuth10a(true);
			provider.retrieveAccessToken(consumer, oauthValierString);
			String token = consumer.getToken();
			String tokenSecret = consumer.getTokenSecret();
			if(!StringUtils.isEmpty(token) && !StringUtils.isEmpty(tokenSecret)){
				TokenStore.getInstance().saveCredentials(apiId, token, tokenSecret);
				result.setRetDesc("授权成功");
				result.setRetCode(200);
			}else{
				result.setRetDesc("授权失败");
			}
		} catch (OAuthCommunicationException e) {
			Logger.error(TAG, e.getMessage(), e);
			// Communication failures get retCode -1, while other exceptions leave it unset, so
			// callers can tell the two apart.
			result.setRetCode(-1);
			result.setRetDesc("授权失败");
		}  catch (Exception e) {
			Logger.error(TAG, e.getMessage(), e);
			result.setRetDesc("授权失败");
		}
		
		return result;
	}
	
	/**
	 * 授权并获取access token
	 * @param code
	 * @param apiId
	 */
	public ErrorResponse authorizeByCredentials(String code, int apiId) {
		// An ApiException is logged and leaves aToken null, which gives the failure result. The
		// whole AccessToken is saved only when its access-token string is non-empty.
		ErrorResponse result = new ErrorResponse();
		result.setCode(2);	
		AccessTokenFetcher fetcher = new AccessTokenFetcher();
		AccessToken aToken = null;
		try {
			aToken = fetcher.fetchAccessTokenByCode(code, apiId);
		} catch (ApiException e) {
			e.printStackTrace();
			Logger.error(TAG, e.getMessage(),e);
		}	
		
		if(aToken == null){
			result.setRetdesc("授权失败");
        	}else{
        		if(!StringUtils.isEmpty(aToken.getAccessToken())){
        			TokenStore.getInstance().saveAuthResult(apiId, aToken);
        			result.setRetdesc("授权成功");
        			result.setRetcode(200);
        		}else{
        			result.setRetdesc("授权失败");
        		}
        	}
		
		return result;
	}
}

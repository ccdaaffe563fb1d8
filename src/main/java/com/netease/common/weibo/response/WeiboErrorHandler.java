/*
 * Interprets error responses. A body, either set directly or read from a stream, is parsed as JSON
 * into a numeric error code chosen by action and, for action 1, by the token store's auth type.
 * The is* predicates map codes to error kinds, and handleError ties these together to set a failed
 * response's retcode and user-facing description. The HTTP status defaults to 200 and serves as
 * the fallback code whenever no code can be read from the body.
 */
package com.netease.common.weibo.response;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.http.ResponseException;
import com.netease.common.util.StringUtils;
import com.netease.common.oauth.OAuthConfig;
import com.netease.common.oauth.TokenStore;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.w3c.dom.Document;

/**
 * 微博服务器Response Code 处理类.
 *
 */
public class WeiboErrorHandler {
    private int httpStatus;
    private String body = null;
    private Document document = null;

    /**
     * Matches decimal numeric character references of three to five digits, such as "&#233;".
     * Shorter forms and hex forms are left as they are.
     */
    private static Pattern entityPattern = Pattern.compile("&#([0-9]{3,5});");

    public WeiboErrorHandler() {
        super();
        httpStatus = HttpURLConnection.HTTP_OK;
    }

    /**
     * The no-arg constructor runs first and sets status 200, which responseCode then replaces.
     */
    public WeiboErrorHandler(final InputStream responseStream, final int responseCode) {
        this();
        body = readBody(responseStream);
        this.httpStatus = responseCode;
    }

    private String readBody(final InputStream responseStream) {
        if (responseStream == null) {
            try {
                responseStream.close();
            } catch (Exception ignore) {
            }
        } else {
            try {
                BufferedReader br = new BufferedReader(new InputStreamReader(
                        responseStream, "UTF-8"));
                String line;
                StringBuffer sb = new StringBuffer();
                // Every line, including the last, gets a trailing newline, so a non-empty body
                // always ends with a newline.
                while ((line = br.readLine()) != null) {
                    sb.append(line).append("\n");
                }
                body = sb.toString();
                // Numeric entities are decoded only when OAuthConfig reports a Dalvik runtime.
                if (OAuthConfig.isDalvik()) {
                    body = decodeEntities(body);
                }
            } catch (final Exception e) {
                // Any read or decode failure leaves the body null, and the stream is still closed
                // in finally.
                body = null;
            } finally {
                try {
                    responseStream.close();
                } catch (Exception ignore) {
                }
            }
        }
        return body;
    }

    /**
     * Each match becomes the single char of its decimal value, so "&#20320;" becomes char 20320.
     * Text that does not match is copied unchanged.
     */
    public static String decodeEntities(final String str) {
        Matcher m = entityPattern.matcher(str);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            // quoteReplacement keeps a decoded '$' or backslash from being read as a group
            // reference or escape; for example, "&#036;" must become a literal '$'.
            m.appendReplacement(sb, Matcher.quoteReplacement(Character.toString((char) Integer.parseInt(
                    m.group(1), 10))));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    public int parseErrorCode(int action) {
    	int code = this.httpStatus;// 默认是http code
        // An empty body keeps the HTTP status as the code.
        if (!StringUtils.isEmpty(body)) {
            try {
                JSONObject json = (JSONObject) this.getJsonBody();
                // For action 1 the JSON key depends on auth type: 2 reads error_code and 1 reads
                // error. Only the part before the first ':' is parsed, so "20019:repeat" gives
                // 20019. Action 0 parses message_code whole, and any other case keeps the
                // fallback.
                if (action == 1 && TokenStore.getInstance().getAuthType(action) == 2) {// 新浪，是否包含code
                	code = Integer.parseInt(json.getString("error_code").split(":")[0]);
                } else if (action == 1 && TokenStore.getInstance().getAuthType(action) == 1) {// 新浪，是否包含error
                	code = Integer.parseInt(json.getString("error").split(":")[0]);
                } else if (action == 0) {
                	code = Integer.parseInt(json.getString("message_code"));
                }
            } catch (Exception e) {
                // A missing key, a non-numeric value or unparsable JSON all end here and leave the
                // fallback code. Unparsable JSON fails because getJsonBody returns null.
                e.printStackTrace();
            }
        }
        return code;
    }

    public void handleError(int action, BaseResponse response) {
    	// Precondition: the response's exception must be a ResponseException, or this cast throws.
    	// An empty error body leaves the response unchanged.
    	String result = ((ResponseException) response.getException()).getResponseBody();
    	if(! StringUtils.isEmpty(result)){
    		setBody(result);
    		int errorCode = parseErrorCode(action);
            response.setRetCode(errorCode);
           
            // The first matching kind wins. Any code that matches none, such as the HTTP status
            // fallback, gets the generic server-error message.
            if(isRepeatPost(action, errorCode)){
            	response.setRetDesc("请不要重复发文");
            }else if(isDuplicateContent(action, errorCode)){
            	response.setRetDesc("请不要重复发文");
            }else if(isAlreadyFollowing(action, errorCode)){
            	response.setRetDesc("您已经关注过");
            }else if(isLengthExceeded(action, errorCode)){
            	response.setRetDesc("微博长度超过限制");
            }else if(isNotFollowing(action, errorCode)){
            	response.setRetDesc("您已经取消关注");
            }else{
            	response.setRetDesc("微博服务器错误，请稍后再试");
            }
    	}
    }

    /**
     * True only for action 1 with code 40025 or 20019; other actions never count as repeat posts.
     */
    public boolean isRepeatPost(int action, int code) {
    	return action == 1 && (code == 40025 || code == 20019);
    }
    
    public int getHttpStatus() {
        return httpStatus;
    }

    public void setHttpStatus(int httpStatus) {
        this.httpStatus = httpStatus;
    }

    /**
     * @return 解析后的JSON对象，解析失败时返回null。
     */
    public JSONObject getJsonBody() {
        JSONObject json = null;
        try {
            json = new JSONObject(this.getBody());
        } catch (Exception ignore) {
        }
        return json;
    }

    public void setBody(String body) {
        this.body = body;
    }
    
    public String getBody() {
		return body;
	}

	public boolean isDuplicateContent(int action, int code) {
        boolean result = false;
	   	 if(action == 1){
	         if(code == 20017){
	        	 result = true;
	         }
	   	 }
        return result;
    }

    public boolean isAlreadyFollowing(int action, int code) {
         return action == 1 && (code == 40303 || code == 20506);
    }

    public boolean isNotFollowing(int action, int code) {
    	boolean result = false;
   	 	if(action == 1){
	         if(code == 20522){
	        	 result = true;
	         }
   	 	}
   	 return result;
    }

    public boolean isSuccess() {
        // Only exactly 200 counts, so a status such as 201 or 204 reports false.
        return 	this.getHttpStatus() == HttpURLConnection.HTTP_OK;	
    }

    /**
     * 内容长度超过上限.
     */
    public boolean isLengthExceeded(int action,int code) {
    	// Action 1 accepts 40013, 20012 or 20013, and action 0 accepts only 40320, so the result
    	// depends on both arguments.
    	boolean result = false;
    	 if(action == 1){
	         if(code == 40013 || code == 20012 || code == 20013){
	        	 result = true;
	         }
    	 }else if(action == 0){
    		 if(code == 40320){
    			 result = true;
    		 }
    	 }
        return result;
    }

    public String getFirstLine(){
        // A null body gives an empty string rather than null.
        if (body == null) {
            return "";
        } else {
            String firstLine = body.split("\n")[0];
            return firstLine;
        }
    }

    public String toString() {
        // A non-null body is returned as it is; otherwise a summary with the status code is built.
        if (body != null) {
            return body;
        } else {
            return "Response{" +
                    "statusCode=" + httpStatus +
                    ", response=" + document +
                    ", responseString='" + body + '\'' +
                    '}';
        }
    }
}

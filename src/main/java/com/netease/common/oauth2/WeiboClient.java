/*
 * Signs OAuth 1.0 HMAC-SHA1 form POSTs to a microblog API for platform 3, sends them, and maps the
 * replies onto BaseResponse codes and messages. Each request method loads the stored token, adds
 * its own fields and the oauth_* fields, and calls buildSignedUrl. That sorts the list, hashes the
 * base string and returns the form body ending in oauth_signature. The reply becomes a
 * WeiboErrorHandler with status 200, the nonzero ret code, or -2 on an exception. applyResult or
 * applyBasicResult then turns it into a code and a message.
 */
package com.netease.common.oauth2;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.oauth.Base64Encoder;
import com.netease.common.oauth.OAuthConfig;
import com.netease.common.oauth.OAuthToken;
import com.netease.common.oauth.PostParameter;
import com.netease.common.oauth.TokenStore;
import com.netease.common.weibo.response.BlankResponse;
import com.netease.common.weibo.response.PlainResponse;
import com.netease.common.weibo.response.WeiboErrorHandler;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.RequestEntity;
import org.json.JSONObject;

/**
 * 腾讯微博API
 */
public class WeiboClient {

    /**
     * The same name is passed to Mac.getInstance and to SecretKeySpec in hmacSha1.
     */
    private static String  HMAC_ALGORITHM       = "HmacSHA1";
    /**
     * application
     */
    int    platform        = 3;
    /**
     * Key and secret are looked up for platform 3 here and again in the constructor; the secret is
     * the first half of every HMAC key.
     */
    private String consumerKey    = OAuthConfig.getInstance().getConsumerKey(platform);
    private String consumerSecret = OAuthConfig.getInstance().getConsumerSecret
            (platform);
    /**
     * method
     */
    private String signatureMethod = "HMAC-SHA1";
    /**
     * timestamp and nonce are rewritten at the start of each request method and then read into the
     * oauth fields, so calls sharing one instance share them.
     */
    private String timestamp       = "";
    private String nonce           = "";
    private String callback        = "null";
    private String version         = "1.0";
    private String token           = "";
    private String tokenSecret     = "";
    private String verifier        = "";
    /**
     * Each endpoint is both the POST target and, through baseUrl, the URL inside the signature
     * base string.
     */
    String addTweetUrl    = "https://open.t.qq.com/api/t/add";
    String reAddTweetUrl  = "https://open.t.qq.com/api/t/re_add";
    String addFriendUrl = "https://open.t.qq.com/api/friends/add";

    public WeiboClient() {

        consumerKey = OAuthConfig.getInstance().getConsumerKey(platform);
        consumerSecret = OAuthConfig.getInstance()
                                    .getConsumerSecret(platform);
    }

    /**
     * Builds the signature base URL from protocol, host, explicit port and path; the query is
     * dropped because getPath excludes it. A port is kept only for http or https when one is
     * written: an https URL with port 8443 keeps ":8443", one without keeps none because getPort
     * returns -1. Any exception, such as a null url, returns null.
     */
    private static String baseUrl(URL url) {
        String baseUrl = null;

        try {
            StringBuilder sb = new StringBuilder();
            sb.append(url.getProtocol());
            sb.append("://");
            sb.append(url.getHost());

            if ((url.getProtocol().equals("http") &&
                 url.getPort() != -1) || (url.getProtocol().equals("https") &&
                    url.getPort() != -1)) {
                sb.append(':');
                sb.append(url.getPort());
            }

            sb.append(url.getPath());
            baseUrl = sb.toString();
        } catch (Exception e) {
        }

        return baseUrl;
    }

    /**
     * Create the request signature base string from the Url and Request parameters
     *
     * @param url        The request url.
     * @param method     The request method.
     * @param parameters The full list of parameters that must include, oauth_token, oauth_version,
     *                   oauth_nonce, oauth_timestamp and oauth_signature_method.
     *
     * @return The signature base string.
     */
    private String signatureBaseString(URL url, String method, List<PostParameter> parameters) {
        // Follows the OAuth 1.0 base string layout of upper-cased method, encoded base URL and
        // encoded parameter string joined by '&'; the parameter string, already encoded pair by
        // pair, is encoded again as a whole.
        StringBuilder sb = new StringBuilder();
        sb.append(method.toUpperCase());
        sb.append('&');
        sb.append(UrlEncoder.encode(baseUrl(url)));
        sb.append('&');
        sb.append(UrlEncoder.encode(encodeParams(parameters)));
        return sb.toString();
    }

    /**
     * Joins encoded name=value pairs with '&' in list order, so callers must sort first for a
     * stable signature; an empty list gives an empty string.
     */
    private static String encodeParams(List<PostParameter> parameters) {
        StringBuilder sb = new StringBuilder();

        for (PostParameter param : parameters) {
            if (sb.length() != 0) {
                sb.append('&');
            }

            sb.append(UrlEncoder.encode(param.getName()));
            sb.append('=');
            sb.append(UrlEncoder.encode(param.getValue()));

        }

        return sb.toString();
    }

    /**
     * Does nothing if either argument is null and never reads the JSON body. Success sets 200;
     * status -2 sets -1 with a network-error message. 401 sets only a re-authorize message,
     * leaving the code unchanged, and other statuses likewise change only the message.
     */
    private void applyBasicResult(BaseResponse response, WeiboErrorHandler handler) {
        if (response == null || handler == null) {
            return;
        }

        if (handler.isSuccess()) {
            //发表想着成功
            response.setRetCode(200);
        } else {
            //发表想着失败
            if (handler.getHttpStatus() == -2) {
                //有可能是网络问题
                response.setRetCode(-1);
                response.setRetDesc("网络错误");
            } else if (handler.getHttpStatus() == 401) {
                response.setRetDesc("微博授权失效，请重新授权");
            } else {
                // The lookups run in order and the first match wins: duplicate post, then already
                // following, then length exceeded, else a generic server message.
                int errCode = handler.parseErrorCode(platform);
                if (handler.isRepeatPost(platform, errCode)) {
                    response.setRetDesc("请不要重复发文");
                } else if (handler.isAlreadyFollowing(platform, errCode)) {
                    response.setRetDesc("您已经关注过");
                } else if (handler.isLengthExceeded(platform, errCode)) {
                    response.setRetDesc("微博长度超过限制");
                } else {
                    response.setRetDesc("微博服务器错误，请稍后再试");
                }
            }
        }
    }

    /**
     * 对hmac的秘钥进行编码
     *
     * @param inputValue The value to compute the HMAC on.
     * @param consumerSecret The consumer key (password).
     * @param tokenSecret The user's secret token.
     * @return The HMAC value as a Base64url encoded string.
     */
    private String hmacSha1(String inputValue,
     String consumerSecret, String tokenSecret) {
        // The key is the encoded consumer secret, '&', and the encoded token secret, with nothing
        // after '&' when that secret is null. Key and input bytes use the platform default
        // charset, the raw digest is Base64-encoded, and any exception yields null.
        String result = null;

        try {
            Mac mac = Mac.getInstance(HMAC_ALGORITHM);
            String keyString = UrlEncoder.encode(consumerSecret) + '&' +
                    ((tokenSecret == null)?"":UrlEncoder.encode(tokenSecret));
            SecretKeySpec key =
                    new SecretKeySpec(keyString.getBytes(), HMAC_ALGORITHM);
            mac.init(key);
            byte[] bytes = mac.doFinal(inputValue.getBytes());
            result = new String(new Base64Encoder().encode(bytes));
        } catch (Exception e) {
        }

        return result;
    }

    /**
     * 文档业务级错误码
     请求成功
     参数 ret msg
     0 OK
     1 参数错误
     2 频率受限
     3 鉴权失败
     4 服务器内部错误
     * @param response
     * @param handler
     */
    void applyResult(BaseResponse response, WeiboErrorHandler handler) {
        // Does nothing when either argument is null; unlike applyBasicResult it reads ret and msg
        // from the JSON body in both branches and appends them to the message.
        if (response == null || handler == null) {
            return;
        }

        // Stays empty unless msg is read, so messages then carry ":" and the server text.
        String suffix = "";

        if (handler.isSuccess()) {
            //发表想着成功
            try {

                JSONObject o = handler.getJsonBody();
                // JSONObject.getString throws when a key is absent, so a body lacking ret, errcode
                // or msg falls to the catch and becomes -1 with a generic failure message.
                String ret = o.getString("ret");
                String errcode = o.getString("errcode");
                String msg = o.getString("msg");
                if (msg != null) suffix = ":"+msg;
                // Example: ret "2" with msg "m" gives code 40025 and the rate-limit message
                // followed by ":m". A ret outside 0 to 4 leaves response unchanged in this branch.
                if("0".equals(ret)){
                    response.setRetCode(200);
                }else if("1".equals(ret)){
                    response.setRetCode(-1);
                    response.setRetDesc("参数错误"+suffix);
                }else if("2".equals(ret)){
                    response.setRetCode(40025);
                    response.setRetDesc("频率受限"+suffix);
                }else if("3".equals(ret)) {
                    response.setRetCode(-1);
                    response.setRetDesc("鉴权失败"+suffix);
                }else if("4".equals(ret)) {
                    response.setRetCode(-1);
                    response.setRetDesc("腾讯服务器内部错误"+suffix);
                }
            } catch (Exception ex) {
                response.setRetCode(-1);
                response.setRetDesc("操作失败");
            }
        } else {
            //发表想着失败
            if (handler.getHttpStatus() == -2) {
                //有可能是网络问题
                response.setRetCode(-1);
                response.setRetDesc("网络错误");
            } else if (handler.getHttpStatus() == 401){
                // Only the message is set; the return code keeps whatever value it already had.
                response.setRetDesc("微博授权失效，请重新授权");

            } else {
                // Parsed before the JSON read so that the fallback message for an unknown ret can
                // include it.
                int errCode = handler.parseErrorCode(platform);
                try {
                    JSONObject o = handler.getJsonBody();
                    String ret = o.getString("ret");
                    String msg = o.getString("msg");
                    if (msg != null) suffix = ":"+msg;
                    if("0".equals(ret)){
                        response.setRetCode(200);
                    }else if("1".equals(ret)){
                        response.setRetCode(-1);
                        response.setRetDesc("参数错误"+suffix);
                    }else if("2".equals(ret)){
                        response.setRetCode(40025);
                        response.setRetDesc("频率受限"+suffix);
                    }else if("3".equals(ret)) {
                        response.setRetCode(-1);
                        response.setRetDesc("鉴权失败"+suffix);
                    }else if("4".equals(ret)) {
                        response.setRetCode(-1);
                        response.setRetDesc("腾讯服务器内部错误"+suffix);
                    }else{
                        // Unlike the success branch, an unknown ret here sets -1 with the parsed
                        // error code and msg.
                        response.setRetCode(-1);
                            response.setRetDesc("操作失败:" + errCode + " "+ suffix);
                    }

                } catch (Exception ex) {
                    response.setRetCode(-1);
                    response.setRetDesc("操作失败");
                }

            }
        }
    }

    /**
     * 同步方法 以默认参数转播一条微博
     *
     * @param content 发送的信息
     *
     * @return
     */
    public PlainResponse queryByLocation(String content, String latitude) {
        // Calls replyTweet with content as the content and latitude as reid, json format, a fixed
        // clientip and empty jing and wei, then maps the reply with applyResult.
        PlainResponse result = new PlainResponse();
        WeiboErrorHandler handler =  replyTweet(content, latitude, "json", "203.0.113.86","","");
        applyResult(result, handler);
        return result;
    }

    /**
     *   添加好友
     * @param format
     * @param name
     * @return
     */
    public WeiboErrorHandler addFriend( String format, String name,String mid) {
        // Loads the stored token for platform 3; only format and name join the oauth fields in the
        // signed body.
        OAuthToken oauthToken = TokenStore.getInstance()
                                          .loadToken(this.platform);
        List<PostParameter> params = new ArrayList<PostParameter>();
        params.add(new PostParameter("format", format));
        params.add(new PostParameter("name",name));


        // Whole seconds since the epoch.
        this.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        // nextInt excludes its bound, so the nonce runs from 123400 to 123400 + 9876598 = 9999998.
        this.nonce = String.valueOf(new Random().nextInt(9876599) + 123400);
        params.add(new PostParameter("oauth_consumer_key", consumerKey));
        params.add(new PostParameter("oauth_signature_method",
                signatureMethod));
        params.add(new PostParameter("oauth_timestamp", timestamp));
        params.add(new PostParameter("oauth_nonce", nonce));
        params.add(new PostParameter("oauth_token", oauthToken.getToken()));
        params.add(new PostParameter("oauth_version", version));

        // The return value is the sorted form body with the signature appended, not a URL; it
        // becomes the POST entity below.
        String requesturl = buildSignedUrl(addFriendUrl, "POST",
                consumerSecret, oauthToken.getTokenSecret(), params);
        HttpClient http = new HttpClient();
        PostMethod post = new PostMethod(addFriendUrl);
        post.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
        // 5000 ms socket timeout; a timeout throws and is reported as status -2.
        post.getParams().setParameter("http.socket.timeout", new Integer(5000)); //超时设置

        if ((requesturl != null) && !requesturl.equals("")) {
            RequestEntity rq = new ByteArrayRequestEntity(requesturl.getBytes());
            post.setRequestEntity(rq);
        }

        try {
            int httpStatus = http.executeMethod(post); //发出http请求


            // A non-200 reply keeps its HTTP status and body stream for later error parsing.
            if (httpStatus != 200) {
                return new WeiboErrorHandler(post.getResponseBodyAsStream(),
                        httpStatus);
            } else {
                //http请求成功
                String body = post.getResponseBodyAsString();
                WeiboErrorHandler handler = new WeiboErrorHandler();
                handler.setBody(body);
                // Stays -1 when the body is not JSON or has no numeric ret, and the handler status
                // is then -1.
                int code = -1;

                try {
                    JSONObject json = new JSONObject(body);
                    String ret = json.getString("ret");
                    code = Integer.parseInt(ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // ret 0 maps to status 200; any other ret becomes the status, so ret 3 reaches
                // applyResult as status 3.
                if (code == 0) {
                    handler.setHttpStatus(200);
                } else {
                    handler.setHttpStatus(code);
                }

                return handler;
            }
        } catch (Exception e) {
            // Any exception, such as a timeout or a failed connection, becomes status -2, which
            // both result mappers show as a network error.
            return new WeiboErrorHandler(null, -2);
        } finally {
            // Runs on every exit, so the connection is released after success, error reply or
            // exception.
            post.releaseConnection();
        }
    }


    /**
     * 同步方法 发布消息
     *
     * @param content 发送的信息
     *
     * @return
     */
    public WeiboErrorHandler publishTweet( String content, String format, String latitude, String longitude,String pics) {
        // Same signing and reply handling as addFriend, posted to the add endpoint; latitude is
        // sent as clientip, longitude as jing and pics as wei.
        OAuthToken oauthToken = TokenStore.getInstance().loadToken(this.platform);
        List<PostParameter> params = new ArrayList<PostParameter>();
        params.add(new PostParameter("format", format));
        params.add(new PostParameter("content", content));
        params.add(new PostParameter("clientip", latitude));
        params.add(new PostParameter("jing",longitude));
        params.add(new PostParameter("wei",pics));


        this.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        this.nonce = String.valueOf(new Random().nextInt(9876599) + 123400);
        params.add(new PostParameter("oauth_consumer_key", consumerKey));
        params.add(new PostParameter("oauth_signature_method",
                signatureMethod));
        params.add(new PostParameter("oauth_timestamp", timestamp));
        params.add(new PostParameter("oauth_nonce", nonce));
        params.add(new PostParameter("oauth_token", oauthToken.getToken()));
        params.add(new PostParameter("oauth_version", version));

        String requesturl = buildSignedUrl(addTweetUrl, "POST",
         consumerSecret, oauthToken.getTokenSecret(), params);
        HttpClient http = new HttpClient();
        PostMethod post = new PostMethod(addTweetUrl);
        post.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
        post.getParams().setParameter("http.socket.timeout", new Integer(5000)); //超时设置

        if ((requesturl != null) && !requesturl.equals("")) {
            RequestEntity rq = new ByteArrayRequestEntity(requesturl.getBytes());
            post.setRequestEntity(rq);
        }

        try {
            int httpStatus = http.executeMethod(post); //发出http请求


            if (httpStatus != 200) {
                return new WeiboErrorHandler(post.getResponseBodyAsStream(),
                        httpStatus);
            } else {
                //http请求成功
                String body = post.getResponseBodyAsString();
                WeiboErrorHandler handler = new WeiboErrorHandler();
                handler.setBody(body);
                int code = -1;

                try {
                    JSONObject json = new JSONObject(body);
                    String ret = json.getString("ret");
                    code = Integer.parseInt(ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (code == 0) {
                    handler.setHttpStatus(200);
                } else {
                    handler.setHttpStatus(code);
                }

                return handler;
            }
        } catch (Exception e) {
            return new WeiboErrorHandler(null, -2);
        } finally {
            post.releaseConnection();
        }
    }

    /**
     * 同步方法 回复
     *
     * @param content 发送的信息
     *
     * @return
     */
    public WeiboErrorHandler replyTweet( String content,String replyId, String format, String latitude, String longitude,String pics) {
        // Same flow as publishTweet, plus reid from replyId, posted to the re_add endpoint.
        OAuthToken oauthToken = TokenStore.getInstance().loadToken(this.platform);
        List<PostParameter> params = new ArrayList<PostParameter>();
        params.add(new PostParameter("format", format));
        params.add(new PostParameter("reid", replyId));
        params.add(new PostParameter("content", content));
        params.add(new PostParameter("clientip", latitude));
        params.add(new PostParameter("jing",longitude));
        params.add(new PostParameter("wei",pics));


        this.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        this.nonce = String.valueOf(new Random().nextInt(9876599) + 123400);
        params.add(new PostParameter("oauth_consumer_key", consumerKey));
        params.add(new PostParameter("oauth_signature_method",
                signatureMethod));
        params.add(new PostParameter("oauth_timestamp", timestamp));
        params.add(new PostParameter("oauth_nonce", nonce));
        params.add(new PostParameter("oauth_token", oauthToken.getToken()));
        params.add(new PostParameter("oauth_version", version));

        String requesturl = buildSignedUrl(reAddTweetUrl, "POST",
         consumerSecret, oauthToken.getTokenSecret(), params);
        HttpClient http = new HttpClient();
        PostMethod post = new PostMethod(reAddTweetUrl);
        post.setRequestHeader("Content-Type", "application/x-www-form-urlencoded");
        post.getParams().setParameter("http.socket.timeout", new Integer(5000)); //超时设置

        if ((requesturl != null) && !requesturl.equals("")) {
            RequestEntity rq = new ByteArrayRequestEntity(requesturl.getBytes());
            post.setRequestEntity(rq);
        }

        try {
            int httpStatus = http.executeMethod(post); //发出http请求


            if (httpStatus != 200) {
                return new WeiboErrorHandler(post.getResponseBodyAsStream(),
                        httpStatus);
            } else {
                //http请求成功
                String body = post.getResponseBodyAsString();
                WeiboErrorHandler handler = new WeiboErrorHandler();
                handler.setBody(body);
                int code = -1;

                try {
                    JSONObject json = new JSONObject(body);
                    String ret = json.getString("ret");
                    code = Integer.parseInt(ret);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (code == 0) {
                    handler.setHttpStatus(200);
                } else {
                    handler.setHttpStatus(code);
                }

                return handler;
            }
        } catch (Exception e) {
            return new WeiboErrorHandler(null, -2);
        } finally {
            post.releaseConnection();
        }
    }

    /**
     * 同步方法 以默认参数发布一条微博
     *
     *
     * @return
     */
    public BlankResponse fetchUserInfo(String format) {
        // Posts format as the tweet content with json format and empty clientip, jing and wei,
        // then maps the reply with applyBasicResult.
        BlankResponse result = new BlankResponse();
        applyBasicResult(result,  publishTweet(format, "json","","",""));
        return result;
    }


        /**
     * Generate url with signature
     *
     * @param apiUrl  The url that signature will be append to.
     * @param method  Current http method, GET/POST.
     * @param consumerSecret The consumer secret.
     * @param tokenSecret    The user's secret token.
     * @param postArvList Arguments list.
     * @return The signature url.
     */
    public String buildSignedUrl( String apiUrl, String method, String consumerSecret,
     String tokenSecret, List<PostParameter> postArvList) {
        //1 sort the args
        Collections.sort(postArvList);

        //2 calculate the sign
        String argsPrepared = encodeParams(postArvList);

        // postArvList was just sorted in place, so the caller's list order changes too. The query
        // added here never reaches the signature, because baseUrl drops it; the parameters enter
        // the base string separately.
        if ((argsPrepared != null) && !argsPrepared.equals("")) {
            apiUrl += "?" + argsPrepared;
        }

        URL baseUrl = null;

        try {
            // A malformed URL only prints a message and leaves baseUrl null, which the baseUrl
            // helper turns into a null base URL.
            baseUrl = new URL(apiUrl);
        } catch (MalformedURLException e) {
            System.err.println("URL parse error:" + e.getLocalizedMessage());
        }

        String signUrl;
        // Despite its name, signUrl now holds the Base64 HMAC signature, which is encoded before
        // being appended.
        signUrl = buildSignatureBase(baseUrl, consumerSecret, tokenSecret, method,
                postArvList);
        // The result looks like "a=1&b=2&oauth_signature=<encoded signature>", with the pairs in
        // sorted order.
        String sig = argsPrepared + "&oauth_signature=";
        signUrl = sig + UrlEncoder.encode(signUrl);

        return signUrl;
    }

    /**
     * Hashes the signature base string with the consumer and token secrets and returns the raw
     * Base64 signature for the caller to encode.
     */
    private String buildSignatureBase( URL url, String consumerSecret, String tokenSecret, String method,
     List<PostParameter> urlParams) {
        String text = null;
        text = signatureBaseString(url, method, urlParams);

        return hmacSha1(text, consumerSecret, tokenSecret);
    }
}

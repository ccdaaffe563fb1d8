/*
 * Wraps a microblog API's status and friendship endpoints for one platform. Each call builds its
 * URL from baseUrl, sends its form fields through the platform's OAuthHttpClient, and turns the
 * resulting WeiboErrorHandler into a response object. A request exception becomes a handler with
 * status -2, and fillResponse maps each handler to a return code and a Chinese user message.
 * Friendship calls also tag the response with a status (1 check, 0 create, 2 destroy) that
 * fillFollowResult uses to decide whether to parse follow data.
 */
package com.netease.common.oauth;

import com.netease.common.Log.Logger;
import com.netease.common.async_http.BaseResponse;
import com.netease.common.util.StringUtils;
import com.netease.common.weibo.oauth.exception.ApiRequestException;
import com.netease.common.weibo.response.BlankResponse;
import com.netease.common.weibo.response.PlainResponse;
import com.netease.common.weibo.response.StatusResponse;
import com.netease.common.weibo.response.TextResponse;
import com.netease.common.weibo.response.WeiboErrorHandler;

import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WeiboApi implements Serializable {
    public static final String TAG = WeiboApi.class.getName();

    /**
     * Shared client built for platform 1; AccessTokenFetcher uses it for the token exchange.
     */
    static public OAuthHttpClient defaultClient = new OAuthHttpClient(1);

    protected OAuthHttpClient client;
    private int platform;
    String baseUrl;

    /**
     * Types 0 and 1 set both baseUrl and client, type 3 sets only a platform-1 client, and other
     * types leave both null.
     */
    public WeiboApi(int type) {
        platform = type;
        switch (platform) {
            case 0:
                baseUrl = "http://api.t.163.com/";
                client = new OAuthHttpClient(0);
                break;
            case 1:
                baseUrl = "http://api.t.sina.com.cn/";
                client = new OAuthHttpClient(1);
                break;
            case 3:
                client = new OAuthHttpClient(1);
                break;
            default:
                break;
        }
    }

    /**
     * Turns ApiRequestException into a handler with status -2, so callers still get a handler and
     * fillResponse can report a network error.
     */
    private WeiboErrorHandler postRequest(String apiUrl, PostParameter[] postParams) {
        WeiboErrorHandler handler;
        try {
            handler = client.postWithSource(platform, apiUrl, postParams, true);
        } catch (ApiRequestException e) {
            handler = new WeiboErrorHandler(null, -2);
        }
        return handler;
    }

    /**
     * Same exception conversion as postRequest, for GET calls.
     */
    private WeiboErrorHandler getRequest(String apiUrl) {
        WeiboErrorHandler handler;
        try {
            handler = client.getWithSource(platform, apiUrl, true);
        } catch (ApiRequestException e) {
            handler = new WeiboErrorHandler(null, -2);
        }
        return handler;
    }

    /**
     * 发送微博
     */
    public BlankResponse updateStatus(String content) {
        PostParameter status = new PostParameter("status", content);
        WeiboErrorHandler handler = postRequest(baseUrl + "statuses/update.json", new PostParameter[]{status});
        BlankResponse response = new BlankResponse();
        fillResponse(response, handler);
        return response;
    }

    public PlainResponse repostStatus(String content, String id) {
        PostParameter[] params = new PostParameter[2];
        params[0] = new PostParameter("status", content);
        params[1] = new PostParameter("id", id);

        WeiboErrorHandler handler = postRequest(baseUrl + "statuses/repost.json", params);
        PlainResponse response = new PlainResponse();
        fillResponse(response, handler);
        return response;
    }

    public PlainResponse retweetStatus(String content, String id) {
        String url = baseUrl + "statuses/retweet/" + id + ".json";

        // 转发并评论
        PostParameter[] params = new PostParameter[4];
        params[0] = new PostParameter("status", content);
        params[1] = new PostParameter("id", id);
        params[2] = new PostParameter("is_comment", "1");
        params[3] = new PostParameter("is_comment_to_root", "1");

        WeiboErrorHandler handler = postRequest(url, params);
        PlainResponse response = new PlainResponse();
        fillResponse(response, handler);
        return response;
    }

    public TextResponse uploadPicture() {
        String url = baseUrl + "statuses/upload.json";
        TextResponse response = new TextResponse();
        WeiboErrorHandler handler;
        try {
            // Uploads the file at OAuthConfig.screenshotPath under the form field "pic" with no
            // other parameters.
            handler = client.uploadFile(platform, url, "pic", new PostParameter[]{}, new File(
                    OAuthConfig.screenshotPath), true);
            if (handler.isSuccess()) {
                String uploadImageUrl = null;
                JSONObject json = handler.getJsonBody();
                if (json != null && !json.isNull("upload_image_url")) {
                    uploadImageUrl = json.getString("upload_image_url");
                    response.setContent(uploadImageUrl);
                }
                // A successful reply without a non-empty upload_image_url gets status -1, and the
                // response content stays unset.
                if (StringUtils.isEmpty(uploadImageUrl)) {
                    handler.setHttpStatus(-1);
                }
            }
        } catch (JSONException e) {
            // A malformed JSON reply is replaced by a handler with status -1, not the -2 of
            // request failures, so fillResponse never reports it as a network error.
            handler = new WeiboErrorHandler(null, -1);
        }
        fillResponse(response, handler);
        return response;
    }

    public BlankResponse uploadPictureWithStatus(String content) {
        String url = baseUrl + "statuses/upload.json";

        BlankResponse response = new BlankResponse();
        // The text is URL-encoded before it becomes the status field, and a source field for this
        // platform is added; exceptions from uploadFile are not caught here.
        String status = urlEncode(content);
        PostParameter[] params = new PostParameter[2];
        params[0] = new PostParameter("status", status);
        params[1] = new PostParameter("source", OAuthConfig.getInstance().getSource(platform));

        WeiboErrorHandler handler = client.uploadFile(platform, url, "pic", params,
                new File(OAuthConfig.screenshotPath), true);
        fillResponse(response, handler);
        return response;
    }

    /**
     * Uses UTF-8 form encoding; for example "a b&c" becomes "a+b%26c". Returns an empty string if
     * the encoding is rejected.
     */
    public static final String urlEncode(String text) {
        String ret = "";
        try {
            ret = URLEncoder.encode(text, "utf-8");
        } catch (UnsupportedEncodingException e) {
        }
        return ret;
    }

    public StatusResponse checkFriendship(String targetId) {
        String url = baseUrl + "friendships/show.json?target_id=" + targetId;

        WeiboErrorHandler handler = getRequest(url);
        StatusResponse response = new StatusResponse(platform);
        // Status 1 marks a relationship check, the only status for which fillFollowResult parses
        // the reply.
        response.setStatus(1);
        fillResponse(response, handler);
        if (handler.isSuccess()) {
            fillFollowResult(response, handler);
        }
        return response;
    }

    public StatusResponse createFriendship(String screenName) {
        String url = baseUrl + "friendships/create.json";
        WeiboErrorHandler handler;

        PostParameter param = new PostParameter("screen_name", screenName);

        handler = postRequest(url, new PostParameter[]{param});
        StatusResponse response = new StatusResponse(platform);
        // With status 0, fillFollowResult skips parsing, so only fillResponse sets the outcome.
        response.setStatus(0);
        fillResponse(response, handler);
        fillFollowResult(response, handler);
        return response;
    }

    public StatusResponse destroyFriendship(String screenName) {
        String url = baseUrl + "friendships/destroy.json";
        WeiboErrorHandler handler;

        PostParameter param = new PostParameter("screen_name", screenName);

        handler = postRequest(url, new PostParameter[]{param});
        StatusResponse response = new StatusResponse(platform);
        // Status 2 also leaves fillFollowResult without effect; here it runs before fillResponse.
        response.setStatus(2);
        if (handler.isSuccess()) {
            fillFollowResult(response, handler);
        }
        fillResponse(response, handler);
        return response;
    }

    /**
     * Acts only when the response reports success and its status is 1. It then copies
     * target.followed_by from the JSON body into the finished flag, and logs any JSON error
     * instead of throwing it.
     */
    public void fillFollowResult(StatusResponse response, WeiboErrorHandler handler) {
        if (response == null) {
            return;
        }
        if (response.isSuccess()) {
            int status = response.getStatus();
            if (status == 1) {
                JSONObject json = handler.getJsonBody();
                try {
                    if (json != null) {
                        JSONObject targetJson = json.getJSONObject("target");
                        response.setFinished(targetJson.getBoolean("followed_by"));
                    }
                } catch (JSONException e) {
                    Logger.error(TAG, e.getMessage(), e);
                }
            }
        }
    }

    /**
     * Success sets code 200. Status -2 gives code -1 with a network-connection error message. HTTP
     * 401 sets only a message asking the user to re-authorize, leaving the code unchanged. Any
     * other failure takes the platform error code from the handler and picks a message for a
     * repeated post, an existing follow or an over-length post, falling back to a generic
     * server-error message.
     */
    private void fillResponse(BaseResponse response, WeiboErrorHandler handler) {
        if (response == null || handler == null) {
            return;
        }
        if (handler.isSuccess()) {
            response.setRetCode(200);
        } else {
            if (handler.getHttpStatus() == -2) {
                response.setRetCode(-1);
                response.setRetDesc("网络连接错误");
            } else {
                if (handler.getHttpStatus() == 401) {
                    response.setRetDesc("微博授权失效，请重新授权");
                } else {
                    int errorCode = handler.parseErrorCode(platform);
                    response.setRetCode(errorCode);
                    if (handler.isRepeatPost(platform, errorCode)) {
                        response.setRetDesc("请不要重复发文");
                    } else if (handler.isAlreadyFollowing(platform, errorCode)) {
                        response.setRetDesc("您已经关注过");
                    } else if (handler.isLengthExceeded(platform, errorCode)) {
                        response.setRetDesc("微博长度超过限制");
                    } else {
                        response.setRetDesc("微博服务器错误，请稍后再试");
                    }
                }
            }
        }
    }
}

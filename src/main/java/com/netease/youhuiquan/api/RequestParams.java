/*
 * HTTP request description used by the requesters here. It keeps two parameter tables: form fields
 * set through addParam, sent as the URL-encoded POST body, and device fields filled in by the
 * constructors and appended to the request URL. Both constructors also attach the current user
 * session when one exists. The URL constants are mutable statics that are read each time a
 * requester builds its URL.
 */
package com.netease.youhuiquan.api;

import com.netease.common.http.HttpRequest;
import com.netease.common.util.DeviceInfo;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.document.YouhuiConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;

public class RequestParams extends HttpRequest {

    public static String apiHost = "http://203.0.113.1:38080/";
    public static String baseUrl = "http://203.0.113.2/m/";
    public static String activityListPath = "activity/getActivityList.html";

    /**
     * Form fields from addParam, encoded into the body by getPostData and returned by
     * getParams(true).
     */
    private Hashtable formParams = new Hashtable();
    /**
     * Device and version fields, appended to the URL by getRequestUrl or returned by
     * getParams(false).
     */
    private Hashtable commonParams = new Hashtable();

    public RequestParams() {
        super();
        if (AppState.getInstance().getUserInfo().getSession()!=null){
            this.setSession(AppState.getInstance().getUserInfo().getSession());
        }
        this.setCommonParam("deviceId", DeviceInfo.getInstance().getUniqueId());
        this.setCommonParam("ver", YouhuiConfig.VERSION);
        this.setCommonParam("channel", YouhuiConfig.channel);
        this.setCommonParam("mobileType", "android");
        this.setCommonParam("apiVer", "3.0.1");
    }

    public RequestParams(String URL) {
        super();
        this.setUrl(URL);
        if (AppState.getInstance().getUserInfo().getSession()!=null){
            this.setSession(AppState.getInstance().getUserInfo().getSession());
        }
        this.setCommonParam("deviceId", DeviceInfo.getInstance().getUniqueId());
        this.setCommonParam("ver", YouhuiConfig.VERSION);
        this.setCommonParam("channel", YouhuiConfig.channel);
        this.setCommonParam("mobileType", "android");
        this.setCommonParam("apiVer", "3.0.1");
    }

    private void setCommonParam(String key, String value) {
        commonParams.put(key, value);
    }

    /**
     * Builds key=value pairs joined by '&', URL-encoding the values with the inherited charset but
     * leaving keys as they are. Hashtable iteration order is unspecified, so pair order can vary.
     * For example, {a: "x y"} gives "a=x+y", while an empty or null table gives "".
     */
    public String encodeParams(Hashtable params) {
        if (params != null) {
            StringBuffer all = new StringBuffer();
            Enumeration keys = params.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                if (key != null) {
                    String value = (String) params.get(key);
                    all.append(key);
                    all.append('=');
                    try {
                        all.append(URLEncoder.encode(value, charset));
                    } catch (UnsupportedEncodingException e) {
                        // If the charset is unsupported, the value is left empty, producing
                        // "key=".
                        all.append("");
                    }
                    all.append('&');
                }
            }
            // remove the last '&' character
            if (all.length() > 1) {
                all.deleteCharAt(all.length() - 1);
            }
            return all.toString();
        } else {
            return "";
        }

    }

    /**
     * Null keys or values and the keys deviceId, mobileType, ver and apiVer are ignored, so those
     * keys come only from the common parameters. For example, addParam("ver", "9") has no effect.
     * A repeated key overwrites the earlier value.
     */
    public void addParam(String key, String value) {
        if (!"deviceId".equals(key) && !"mobileType".equals(key)
                && !"ver".equals(key) && !"apiVer".equals(key) && key != null
                && value != null)
            formParams.put(key, value);
    }

    @Override
    public String getRequestUrl() {
        // Common parameters are added to the URL only when a session is present and
        // isWithCommonParams() allows it. Otherwise the URL is returned exactly as set.
        if (this.commonParams.size() > 0 && this.hasSession() && this.isWithCommonParams()) {
            if (super.url.indexOf('?') > 0) {
                // A URL that already contains "deviceId" is returned unchanged, which keeps the
                // common parameters from being appended twice.
                if (super.url.indexOf("deviceId") < 0)
                    return super.url + "&" + encodeParams(commonParams);
                else
                    return super.url;
            } else {
                return super.url + "?" + encodeParams(commonParams);
            }

        } else {
            return super.url;
        }
    }

    @Override
    public String getParams(boolean formOrNot) {
        if (formOrNot)
            return encodeParams(this.formParams);
        return encodeParams(commonParams);

    }

    @Override
    public byte[] getPostData() {
        byte[] body = null;
        try {
            body = encodeParams(this.formParams).getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Returns null if the charset is not supported.
        return body;
    }

}

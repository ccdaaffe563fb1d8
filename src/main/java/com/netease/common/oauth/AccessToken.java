/*
 * Holds the four token fields as text, parsed from a token reply or given directly.
 */
package com.netease.common.oauth;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An OAuth 2 access token as the token endpoint returns it (access_token, expires_in, uid,
 * refresh_token), all kept as text.
 */
public class AccessToken {
    private String accessToken;
    private String expireIn;
    private String uid;
    private String refreshToken;

    public AccessToken(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        // Only access_token is required: a reply without it throws JSONException, while the other
        // fields fall back to "".
        accessToken = o.getString("access_token");
        // optString turns a number into text, so "expires_in": 3600 is stored as "3600".
        expireIn = o.optString("expires_in", "");
        uid = o.optString("uid", "");
        refreshToken = o.optString("refresh_token", "");
    }

    /**
     * Values are stored as given, with no parsing or checks, and null is kept as null.
     */
    public AccessToken(String accessToken, String expireIn, String uid, String refreshToken) {
        this.accessToken = accessToken;
        this.expireIn = expireIn;
        this.uid = uid;
        this.refreshToken = refreshToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getExpireIn() {
        return expireIn;
    }

    public String getUid() {
        return uid;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}

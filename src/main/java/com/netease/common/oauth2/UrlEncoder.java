package com.netease.common.oauth2;

import com.netease.common.oauth.OAuthHttpClient;

/**
 * RFC 3986 percent-encoding as OAuth needs it; null gives "".
 */
public class UrlEncoder {
    public static String encode(String s) {
        return OAuthHttpClient.oauthEncode(s);
    }
}

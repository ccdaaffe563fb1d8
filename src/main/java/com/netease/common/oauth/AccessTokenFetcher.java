/*
 * Exchanges an authorization code for an access token. It builds the authorization_code grant form
 * from the per-port OAuth settings, posts it with the shared WeiboApi client, and parses the first
 * response line into an AccessToken.
 */
package com.netease.common.oauth;

import com.netease.common.Log.Logger;
import com.netease.common.weibo.oauth.exception.ApiException;

public class AccessTokenFetcher {
    public AccessToken fetchAccessTokenByCode(String code, int port) throws ApiException {
        OAuthConfig config = OAuthConfig.getInstance();
        PostParameter[] params = {
                new PostParameter("client_id", config.getConsumerKey(port)),
                new PostParameter("client_secret", config.getConsumerSecret(port)),
                new PostParameter("grant_type", "authorization_code"), new PostParameter("code", code),
                new PostParameter("redirect_uri", OAuthConfig.getInstance().getRedirectUrl(port)) };

        String json = WeiboApi.defaultClient.postForm(OAuthConfig.getInstance().getUserAuthUrl(port),
                params, false).getFirstLine();
        // Stays null when parsing fails, so a malformed reply yields null rather than an
        // exception; errors from the request itself are not caught here.
        AccessToken accessToken = null;
        try {
            accessToken = new AccessToken(json);
        } catch (Exception e1) {
            Logger.error("Oauth", "parse json error when getAccessTokenByCode");
        }
        return accessToken;
    }
}

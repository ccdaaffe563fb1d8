package com.netease.common.oauth;

import android.os.Environment;

import com.netease.common.oauth2.UrlEncoder;

/**
 * Per-platform OAuth settings, indexed by platform id (0 netease, 1 sina, 2 renren, 3 tencent; see
 * PlatformUtil). The consumer keys and secrets are placeholders for the app's own registration.
 * Platform 2 signs in through OAuth 2 (authorization code); the others through OAuth 1.0a.
 */
public class OAuthConfig {
    private static OAuthConfig instance;

    /**
     * Picture attached to a status posted with one.
     */
    public static String screenshotPath = Environment.getExternalStorageDirectory().getPath() + "/youhuiquan_share.jpg";

    private static final String CALLBACK = "oauth://WeiboAuthorizeActivity";

    private final String[] consumerKeys = { "netease_consumer_key", "sina_consumer_key", "renren_consumer_key",
            "tencent_consumer_key" };
    private final String[] consumerSecrets = { "netease_consumer_secret", "sina_consumer_secret",
            "renren_consumer_secret", "tencent_consumer_secret" };
    private final String[] requestTokenUrls = { "http://api.t.163.com/oauth/request_token",
            "http://api.t.sina.com.cn/oauth/request_token", null, "https://open.t.qq.com/cgi-bin/request_token" };
    private final String[] accessTokenUrls = { "http://api.t.163.com/oauth/access_token",
            "http://api.t.sina.com.cn/oauth/access_token", "https://graph.renren.com/oauth/token",
            "https://open.t.qq.com/cgi-bin/access_token" };
    private final String[] authorizeUrls = { "http://api.t.163.com/oauth/authenticate",
            "http://api.t.sina.com.cn/oauth/authorize", "https://graph.renren.com/oauth/authorize",
            "https://open.t.qq.com/cgi-bin/authorize" };
    private final String[] redirectUrls = { CALLBACK, CALLBACK, "http://graph.renren.com/oauth/login_success.html",
            CALLBACK };
    private final String[] lotteryNicknames = { "youhuiquan", "youhuiquan", "youhuiquan", "youhuiquan" };

    public static synchronized OAuthConfig getInstance() {
        if (instance == null) {
            instance = new OAuthConfig();
        }
        return instance;
    }

    /**
     * Numeric entities in replies are decoded only on Android's own VM.
     */
    public static boolean isDalvik() {
        return String.valueOf(System.getProperty("java.vm.name")).contains("Dalvik");
    }

    public String getConsumerKey(int platform) {
        return consumerKeys[platform];
    }

    public String getConsumerSecret(int platform) {
        return consumerSecrets[platform];
    }

    public String getSource(int platform) {
        return consumerKeys[platform];
    }

    public String getRequestTokenUrl(int platform) {
        return requestTokenUrls[platform];
    }

    public String getAccessTokenUrl(int platform) {
        return accessTokenUrls[platform];
    }

    /**
     * The OAuth 2 platform's page is the full sign-in URL; the others the provider's endpoint.
     */
    public String getAuthorizeUrl(int platform) {
        return platform == 2 ? buildAuthorize2Url(platform) : authorizeUrls[platform];
    }

    public String getRedirectUrl(int platform) {
        return redirectUrls[platform];
    }

    /**
     * Token endpoint that trades an OAuth 2 code for an AccessToken.
     */
    public String getUserAuthUrl(int platform) {
        return accessTokenUrls[platform];
    }

    /**
     * OAuth 2 sign-in page asking for a code, which comes back on the redirect URL.
     */
    public String buildAuthorize2Url(int platform) {
        return authorizeUrls[platform] + "?client_id=" + UrlEncoder.encode(consumerKeys[platform]) + "&redirect_uri="
                + UrlEncoder.encode(redirectUrls[platform]) + "&response_type=code&display=mobile";
    }

    public String getLotteryNickname(int platform) {
        return lotteryNicknames[platform];
    }
}

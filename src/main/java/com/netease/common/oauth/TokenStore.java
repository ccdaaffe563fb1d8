/*
 * Keeps per-platform login state in two stores. Key/secret pairs and the platform-2 access token
 * go to the default SharedPreferences, while results of the code flow go to KeyValueCache, each
 * under the platform name plus a suffix such as ".userKey". setContext must come first, because
 * the preference methods use the stored context and it also initialises the cache. isLoggedIn uses
 * the cached result and its save time for type 2, and a cached key and secret for other types.
 */
package com.netease.common.oauth;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.netease.common.cache.KeyValueCache;
import com.netease.common.util.StringUtils;

public class TokenStore {
    private OAuthToken token = new OAuthToken(null, null);
    Context context;

    private static TokenStore instance = null;

    /**
     * 单例模式
     */
    public static synchronized TokenStore getInstance() {
        // Synchronized so that concurrent first calls create only one instance.
        if (instance == null) {
            instance = new TokenStore();
        }
        return instance;
    }

    /**
     * Reads the argument as a save time in milliseconds and reports expiry once more than six days
     * (6*24*3600*1000 = 518,400,000 ms) have passed. A null or non-numeric value counts as
     * expired; a save five days ago (432,000,000 ms) is not expired.
     */
    private boolean isExpired(String expires) {
        boolean result = true;
        long exp;
        try {
            exp = Long.valueOf(expires);
        } catch (Exception e) {
            return result;
        }
        if ((System.currentTimeMillis() - exp) > 6 * 24 * 3600 * 1000) {
            return result;
        }

        return false;
    }

    /**
     * Loads the saved token of the given platform from the shared preferences.
     */
    public OAuthToken loadToken(int loginType) {
        // Type 2 reads the stored access token, and other types read the pair written by
        // saveCredentials. Missing entries become empty strings, so a token object is always
        // returned.
        OAuthToken token = null;
        if (loginType == 2) {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            String accessToken = settings.getString(PlatformUtil.getPlatformName(loginType) + ".accessToken", "");
            token = new OAuthToken(accessToken);
        } else {
            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            String key = settings.getString(PlatformUtil.getPlatformName(loginType) + ".userKey", "");
            String secret = settings.getString(PlatformUtil.getPlatformName(loginType) + ".userSecret", "");
            token = new OAuthToken(key, secret);
        }

        return token;
    }

    /**
     * Writes nothing when KeyValueCache has no instance. The ".now" entry records the save time in
     * milliseconds, and isTokenValid measures its six-day window from that time.
     */
    public void saveAuthResult(int type, AccessToken token) {
        KeyValueCache cache = KeyValueCache.getInstance();
        if (cache != null) {
            cache.put(PlatformUtil.getPlatformName(type) + ".userKey", token.getAccessToken());
            cache.put(PlatformUtil.getPlatformName(type) + ".expireTime", token.getExpireIn());
            cache.put(PlatformUtil.getPlatformName(type) + ".uid", token.getUid());
            cache.put(PlatformUtil.getPlatformName(type) + ".refresh", token.getRefreshToken());
            cache.put(PlatformUtil.getPlatformName(type) + ".now", System.currentTimeMillis() + "");
        }
    }

    /**
     * Stored under the ".userKey" and ".userSecret" preference keys that loadToken reads back.
     */
    public void saveCredentials(int type, String key, String secret) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(PlatformUtil.getPlatformName(type) + ".userKey", key);
        editor.putString(PlatformUtil.getPlatformName(type) + ".userSecret", secret);
        editor.commit();
    }

    /**
     * Must precede any preference or cache access, and it also initialises KeyValueCache with the
     * same context.
     */
    public void setContext(Context context) {
        this.context = context;
        KeyValueCache.init(context);
    }

    public void setToken(OAuthToken token) {
        this.token = token;
    }

    public void saveAccessToken(String accessToken, String expires_in) {
        if (StringUtils.isEmpty(accessToken) || StringUtils.isEmpty(expires_in)) {
            return;// can not set access token
        }
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        // Always stored under platform 2's keys, together with the current time as ".lastTS" for
        // hasValidAccessToken.
        editor.putString(PlatformUtil.getPlatformName(2) + ".accessToken",
                accessToken);
        editor.putString(PlatformUtil.getPlatformName(2) + ".expires_in",
                expires_in);
        editor.putString(PlatformUtil.getPlatformName(2) + ".lastTS",
                System.currentTimeMillis() + "");
        boolean ret = editor.commit();
        System.out.println(ret);
    }

    public OAuthToken getToken() {
        return token;
    }

    public boolean isLoggedIn(int loginType) {
        boolean logged = false;
        // getAuthType returns 2 only for loginType 2, so only that type goes through isTokenValid.
        if (getAuthType(loginType) == 2) {
            logged = isTokenValid(loginType);
        } else {
            KeyValueCache cache = KeyValueCache.getInstance();

            if (cache != null) {
                String key = "";
                String secret = "";
                switch (loginType) {
                    case 2:
                        return hasValidAccessToken();
                    case 0:
                        key = cache.get(PlatformUtil.getPlatformName(0) + ".userKey");
                        secret = cache.get(PlatformUtil.getPlatformName(0) + ".userSecret");
                        break;
                    case 1:
                        key = cache.get(PlatformUtil.getPlatformName(1) + ".userKey");
                        secret = cache.get(PlatformUtil.getPlatformName(1) + ".userSecret");
                        break;
                    case 3:
                        key = cache.get(PlatformUtil.getPlatformName(loginType) + ".userKey");
                        secret = cache.get(PlatformUtil.getPlatformName(loginType) + ".userSecret");
                        break;
                }
                // Logged in only when both cached values are non-null and non-empty; types outside
                // 0 to 3 keep the empty defaults and so report false.
                if (secret != null && key != null && !"".equals(secret) && !"".equals(key)) {
                    logged = true;
                }
            }
        }
        return logged;
    }

    /**
     * True only if the token, expires_in and lastTS are all stored and numeric, and the
     * milliseconds elapsed since lastTS do not exceed expires_in. For example, lastTS 1,000 and
     * expires_in 5,000 stay valid until time 6,000.
     */
    public boolean hasValidAccessToken() {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        String accessToken = settings.getString(PlatformUtil.getPlatformName(2)
                + ".accessToken", "");
        String expires_in = settings.getString(PlatformUtil.getPlatformName(2)
                + ".expires_in", "");
        String lastTS = settings.getString(
                PlatformUtil.getPlatformName(2) + ".lastTS", "");
        if (StringUtils.isEmpty(accessToken) || StringUtils.isEmpty(expires_in) || StringUtils.isEmpty(lastTS)) {
            return false;// can not set access token
        }
        int exp = 0;
        long lts = 0L;
        try {
            exp = Integer.parseInt(expires_in);
            lts = Long.parseLong(lastTS);
        } catch (Exception e) {
            return false;// parse exception
        }
        if (System.currentTimeMillis() - lts > exp) {
            return false;
        }
        return true;
    }

    /**
     * Needs a non-empty cached access token and a ".now" save time less than six days old; the
     * stored expireTime is not checked.
     */
    public boolean isTokenValid(int loginType){
        AccessToken token = loadAuthResult(loginType);
        if (token == null || "".equals(token.getAccessToken())) {
            return false;
        }
        KeyValueCache cache = KeyValueCache.getInstance();
        if (cache != null) {
            String expire = cache.get(PlatformUtil.getPlatformName(loginType) + ".now");
            if (!isExpired(expire)) {
                return true;
            }
        }
        
        return false;
    }
    
    public AccessToken loadAuthResult(int type) {
        AccessToken token = null;
        KeyValueCache cache = KeyValueCache.getInstance();
        if (cache != null) {
            String key = cache.get(PlatformUtil.getPlatformName(type) + ".userKey");
            String expire = cache.get(PlatformUtil.getPlatformName(type) + ".expireTime");
            String uid = cache.get(PlatformUtil.getPlatformName(type) + ".uid");
            String referToken = cache.get(PlatformUtil.getPlatformName(type) + ".refresh");

            // "".endsWith(key) is true only for an empty key, so a token is built only when a
            // non-empty key is cached; otherwise null is returned.
            if (!"".endsWith(key)) {
                token = new AccessToken(key, expire, uid, referToken);
            }
        }
        return token;
    }

    public void clearCredentials(int type) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = settings.edit();
        // Only the ".userKey" preference is removed; the secret and the cached entries remain.
        editor.remove(PlatformUtil.getPlatformName(type) + ".userKey");
        editor.commit();
    }

    public String getAccessToken(int loginType) {
        // Returns the authorization URL that OAuthConfig builds for auth type 2, and null for
        // every other type.
        if (getAuthType(loginType) == 2) {
            return OAuthConfig.getInstance().buildAuthorize2Url(loginType);
        }
        return null;
    }

    public int getAuthType(int port){
        // Only value 2 maps to auth type 2; all other values map to 1.
        switch (port) {
            case 2:
                return 2;
        }
        return 1;
    }
}

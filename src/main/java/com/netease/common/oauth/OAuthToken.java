/*
 * Holds one user's OAuth credentials: either an access token, or a token and token-secret pair,
 * plus a signing key that is kept out of serialization. Equality and hashing use only the token
 * pair and the key.
 */
package com.netease.common.oauth;

import java.io.Serializable;

import javax.crypto.spec.SecretKeySpec;

public class OAuthToken implements Serializable {
    private String consumerKey = "YOUR_APP_KEY";
    private String consumerSecret = "YOUR_APP_SECRET";
    private String signatureMethod = "HMAC-SHA1";
    private String nonce = "";
    private String realm = "";
    private String extraParams = "null";
    private String version = "1.0";
    private String userAgent = "";
    private String referer = "";
    private String clientIp = "";
    private String accessToken;
    /**
     * Transient, so it is null after deserialization until setKeySpec is called again; reset()
     * also clears it.
     */
    private transient SecretKeySpec keySpec;
    private String code;
    private String codeSecret;
    private String token;
    private String tokenSecret;

    /**
     * Single-token form: token and tokenSecret stay null.
     */
    public OAuthToken(String accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * Key/secret form: accessToken stays null.
     */
    public OAuthToken(String token, String tokenSecret) {
        this.token = token;
        this.tokenSecret = tokenSecret;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    void setKeySpec(SecretKeySpec keySpec) {
        this.keySpec = keySpec;
    }

    public String getCodeSecret() {
        return codeSecret;
    }

    public void setCodeSecret(String codeSecret) {
        this.codeSecret = codeSecret;
    }

    public String getToken() {
        return token;
    }

    public String getTokenSecret() {
        return tokenSecret;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void reset() {
        keySpec = null;
    }

    SecretKeySpec getKeySpec() {
        return keySpec;
    }

    /**
     * Compares only keySpec, token and tokenSecret, with two nulls counting as equal. accessToken
     * and code are ignored, so two single-token instances with different access tokens compare
     * equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (!(o instanceof OAuthToken)) {
            return false;
        }
        OAuthToken that = (OAuthToken) o;
        if (keySpec != null ? !keySpec.equals(that.keySpec) : that.keySpec != null) {
            return false;
        } else if (token != null ? !token.equals(that.token) : that.token != null) {
            return false;
        } else if (tokenSecret != null ? !tokenSecret.equals(that.tokenSecret) : that.tokenSecret != null) {
            return false;
        }
        return true;
    }

    /**
     * Combines the same three fields as equals, using the 31 multiplier and 0 for null, which
     * keeps the equals/hashCode contract.
     */
    @Override
    public int hashCode() {
        int result = token != null ? token.hashCode() : 0;
        result = 31 * result + (tokenSecret != null ? tokenSecret.hashCode() : 0);
        result = 31 * result + (keySpec != null ? keySpec.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "OAuthToken{" + "token='" + token + '\'' + ", tokenSecret='" + tokenSecret + '\'' + ", secretKeySpec="
                + keySpec + "\n" + ",accessToken=" + accessToken + '}';
    }
}

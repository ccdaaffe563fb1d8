/*
 * Runs one account or authorization call on a background thread and hands the result back through
 * AsyncRequest. Each public entry method records the account, sets mode and calls start(). run()
 * then picks an OAuthManager call from mode, stores its result in response, and lets super.run()
 * post it for delivery. Entry methods that reject empty input start nothing, so no callback
 * arrives for them.
 */
package com.netease.common.oauth2;

import com.netease.common.util.StringUtils;
import com.netease.common.oauth.PostParameter;
import com.netease.common.oauth.TokenStore;

public class AccountRequest extends AsyncRequest {
    private int accountId;
    /**
     * 0 fetches the authorize URL, 1 logs in with a password, 2 completes authorization with an
     * access token; set before start(), so the worker thread sees it.
     */
    private int mode;
    private String accessToken;
    private PostParameter[] loginParams = null;

    public void fetchById(int accountId) {
        this.accountId = accountId;
        mode = 0;
        start();
    }

    public void fetchByToken(int accountId, String accessToken) {
        if (!StringUtils.isEmpty(accessToken)) {
            this.accessToken = accessToken;
            this.accountId = accountId;
            mode = 2;
            start();
        }
    }

    public void loginWithPassword(int account, String username, String password) {
        if (!StringUtils.isEmpty(username) && !StringUtils.isEmpty(password)) {
            this.accountId = account;
            this.mode = 1;
            // These four x_auth form fields are what fetchAccessToken receives in mode 1.
            loginParams = new PostParameter[4];
            loginParams[0] = new PostParameter("x_auth_username", username);
            loginParams[1] = new PostParameter("x_auth_password", password);
            loginParams[2] = new PostParameter("x_auth_mode", "client_auth");
            loginParams[3] = new PostParameter("x_auth_passtype", "1");
            start();
        }
    }

    @Override
    public void run() {
        if (mode == 1) {
            response = OAuthManager.getInstance().fetchAccessToken(accountId, loginParams);
        } else {
            if (mode == 0) {
                response = OAuthManager.getInstance().getAuthorizeUrl(accountId);
            } else {
                if (mode == 2) {
                    // Auth type 2 for this account selects authorizeByCredentials; any other type
                    // uses completeAuthorization.
                    if (TokenStore.getInstance().getAuthType(accountId)
                            == 2) {
                        response = OAuthManager.getInstance().authorizeByCredentials(accessToken,
                         accountId);
                    } else {
                        response = OAuthManager.getInstance().completeAuthorization(accessToken,
                         accountId);
                    }
                }
            }
        }

        super.run();
    }
}

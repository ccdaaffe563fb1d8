/*
 * Runs a friendship call for an account type and a user id, with error text display off. load()
 * routes type 1 with auth type 2 to FriendshipRequester and TimelineListener. Otherwise run() on a
 * worker thread handles type 3 through WeiboClient.addFriend and all other types through WeiboApi,
 * chosen by mode.
 */
package com.netease.common.oauth2;

import com.netease.common.weibo.request.FriendshipRequester;
import com.netease.common.oauth.TokenStore;
import com.netease.common.oauth.WeiboApi;
import com.netease.common.weibo.response.PlainResponse;

public class TimelineRequest extends AsyncRequest {

    private int type;
    private int mode;
    private String token;

    public TimelineRequest() {
        super();
        // Turned off here so deliverResponse skips its error-text step for every TimelineRequest
        // unless setShowErrors changes it.
        showErrors = false;
    }

    public void load( int account, String userId) {
        type = account;
        mode = 0; //create on default.
        token = userId;
        if (account == 1 && 2 == TokenStore.getInstance().getAuthType(account)) {
            FriendshipRequester requester = new FriendshipRequester(new TimelineListener(this));
            requester.start(account, userId);
        } else {
            start();
        }
    }

    @Override
    public void run() {
        // The type 3 path sends the fixed name "demo_account" and not the user id held in token,
        // then maps the reply into a fresh PlainResponse with applyResult.
        if (type == 3) {
            WeiboClient client = new WeiboClient();
            response = new PlainResponse();
            client.applyResult(response, client.addFriend("json", "demo_account", ""));
            super.run();
        } else {
            WeiboApi api = new WeiboApi(type);
            if (mode == 0) {
                response = api.createFriendship(token);
            } else if (mode == 2) {
                response = api.destroyFriendship(token);
            } else if (mode == 1) {
                response = api.checkFriendship(token);
            }
            super.run();
        }
    }
}

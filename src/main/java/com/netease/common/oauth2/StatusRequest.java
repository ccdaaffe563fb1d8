/*
 * Sends a repost-style status call for an account type and a status id. load() sends type 1 with
 * auth type 2 through RepostRequester and StatusListener. Every other case runs on a worker
 * thread, where run() picks a WeiboApi or WeiboClient call by type with an empty payload.
 */
package com.netease.common.oauth2;

import com.netease.common.weibo.request.RepostRequester;
import com.netease.common.oauth.TokenStore;
import com.netease.common.oauth.WeiboApi;

public class StatusRequest extends AsyncRequest {

    private String payload;
    private int type;
    private String argument;

    public void load(int account, String id) {
        this.payload = "";
        this.argument = id;
        this.type = account;
        if (account == 1 && 2 == TokenStore.getInstance().getAuthType(account)) {
            RepostRequester worker = new RepostRequester(new StatusListener(this));
            worker.start(account, id);
       } else {
            start();
        }
    }

    @Override
    public void run() {
        WeiboApi api = new WeiboApi(this.type);
        if (this.type == 0) {
            response = api.retweetStatus(payload, argument);
        } else if (this.type == 1) {
            response = api.repostStatus(payload, argument);
            }else if (this.type == 3) {
            response =new WeiboClient().queryByLocation(payload, argument);
        }
        // On a fresh request, a type other than 0, 1 or 3 leaves response null, so deliverResponse
        // sends nothing.
        super.run();
    }
}

package com.netease.youhuiquan.api;

import com.netease.common.LocalServer;

import java.io.IOException;

/**
 * A LocalServer that the app's requests go to (RequestParams.baseUrl at /m/, apiHost at /) until
 * it is stopped, which points them back where they were.
 */
public class LocalApiServer extends LocalServer {
    private final String baseUrl = RequestParams.baseUrl, apiHost = RequestParams.apiHost;

    public LocalApiServer() throws IOException {
        RequestParams.baseUrl = url("/m/");
        RequestParams.apiHost = url("/");
    }

    @Override
    public void stop() {
        super.stop();
        RequestParams.baseUrl = baseUrl;
        RequestParams.apiHost = apiHost;
    }
}

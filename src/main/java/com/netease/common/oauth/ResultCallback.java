package com.netease.common.oauth;

public interface ResultCallback {
    public void onResult(Object result);
}

/*
 * Callback that receives one result of type T through onResult.
 */
package com.netease.common.oauth;

public interface ResultCallback<T> {
    public void onResult(T result);
}

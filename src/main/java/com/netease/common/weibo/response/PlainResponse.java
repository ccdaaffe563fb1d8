/*
 * Adds nothing to BaseResponse; it exists only as a distinct type.
 */
package com.netease.common.weibo.response;

import com.netease.common.async_http.BaseResponse;

public class PlainResponse extends BaseResponse{
    public PlainResponse(){
    }
}

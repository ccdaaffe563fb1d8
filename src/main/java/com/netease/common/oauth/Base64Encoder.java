package com.netease.common.oauth;

import android.util.Base64;

/**
 * Standard Base64 with padding and no line breaks, as OAuth signatures are sent.
 */
public class Base64Encoder {
    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}

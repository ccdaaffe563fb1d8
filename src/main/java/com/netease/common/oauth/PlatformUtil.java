/*
 * Maps between platform names and integer ids, which other classes use both as switch values and
 * as prefixes for stored keys.
 */
package com.netease.common.oauth;

public class PlatformUtil {
    /**
     * Unknown or null names give -1, and "sohu" is not among the names recognised here.
     */
    public static int getPlatformId(String platform) {
        if ("sina".equals(platform)) {
            return 1;
        } else if ("renren".equals(platform)) {
            return 2;
        } else if ("netease".equals(platform)) {
            return 0;
        } else if ("tencent".equals(platform)) {
            return 3;
        }
        return -1;
    }

    public static String getPlatformName(int type) {
        // Stays empty for ids outside 0 to 4, so keys built from it begin with a bare dot.
        String platform = "";
        switch (type) {
            case 0:
                platform = "netease";
                break;
            case 1:
                platform = "sina";
                break;
            case 2:
                platform = "renren";
                break;
            case 3:
                platform = "tencent";
                break;
            case 4:
                platform = "sohu";
                break;
        }
        return platform;
    }

}

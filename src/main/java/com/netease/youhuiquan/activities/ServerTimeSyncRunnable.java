package com.netease.youhuiquan.activities;

import com.netease.common.Log.Logger;

/**
 * Compares the server time from the version check with the device clock and logs the difference.
 */
class ServerTimeSyncRunnable implements Runnable {

    private final String serverTime;

    ServerTimeSyncRunnable(MainActivity activity, String serverTime) {
        this.serverTime = serverTime;
    }

    public void run() {
        try {
            long offset = Long.parseLong(serverTime) - System.currentTimeMillis();
            Logger.info("time", "server time offset: " + offset + " ms");
        } catch (NumberFormatException e) {
            Logger.info("time", "bad server time: " + serverTime);
        }
    }

}

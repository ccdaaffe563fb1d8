package com.netease.common.netmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class WifiScanReceiver extends BroadcastReceiver {

    final NetworkScanner monitor;

    WifiScanReceiver(NetworkScanner monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.monitor.state == 2) {
            if ("android.net.wifi.SCAN_RESULTS".equals(intent.getAction())) {
                this.monitor.log("WIFI SCAN COMPLETE");
                // Removing pending message 5 first keeps at most one queued. If the last scan was
                // more than 4000 ms ago, it is sent 4 s later, e.g. 5000 ms ago waits and 3000 ms
                // ago sends now.
                this.monitor.handler.removeMessages(5);
                if (System.currentTimeMillis() - this.monitor.lastScanTime > 4000) {
                    this.monitor.handler.sendEmptyMessageDelayed(5, 4000);
                } else {
                    this.monitor.handler.sendEmptyMessage(5);
                }
            } else if (this.monitor.waitingForWifi && "android.net.wifi.WIFI_STATE_CHANGED".equals(intent.getAction()) && intent.getIntExtra("wifi_state", 4) == 3) {
                // The scan starts once wifi reaches WIFI_STATE_ENABLED (3). A missing wifi_state
                // extra reads as 4, WIFI_STATE_UNKNOWN.
                this.monitor.wifiHelper.getWifiManager().startScan();
                this.monitor.scanning = true;
                this.monitor.scanComplete = false;
                this.monitor.log("WIFI ENABLED");
            }
        }
    }
}

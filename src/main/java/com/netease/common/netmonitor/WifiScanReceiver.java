/*
 * Drives a NetworkScanner's wifi scan cycle, acting only while the scanner's state field is 2. A
 * finished scan schedules handler message 5. Wifi becoming enabled while the scanner waits for it
 * starts a new scan and resets the scan flags.
 */
package com.netease.common.netmonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

class WifiScanReceiver extends BroadcastReceiver {

    final NetworkScanner monitor;

    WifiScanReceiver(NetworkScanner monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (this.monitor.state == 2) {
            if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                this.monitor.log("WIFI SCAN COMPLETE");
                // Any pending message 5 is removed first, so only one stays queued. If
                // lastScanTime is over 4000 ms old the message is delayed 4000 ms, otherwise it is
                // sent at once: 5 s gives a delay, 1 s none.
                this.monitor.handler.removeMessages(5);
                if (System.currentTimeMillis() - this.monitor.lastScanTime > 4000) {
                    this.monitor.handler.sendEmptyMessageDelayed(5, 4000);
                } else {
                    this.monitor.handler.sendEmptyMessage(5);
                }
            } else if (this.monitor.waitingForWifi && WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction()) && intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_ENABLED) {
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

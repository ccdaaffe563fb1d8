/*
 * Feeds phone-state callbacks into a NetworkMonitor's shared fields: signal-strength changes store
 * the raw asu value, and any cell location change marks the cached cell location invalid.
 */
package com.netease.common.netmonitor;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;

class CellStateListener extends PhoneStateListener {
    final NetworkMonitor monitor;

    CellStateListener(NetworkMonitor networkMonitor, NetworkMonitor networkMonitor2) {
        this.monitor = networkMonitor;
    }

    @Override
    public void onSignalStrengthChanged(int asu) {
        this.monitor.signalStrength = asu;
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        this.monitor.cellLocationValid = false;
    }
}

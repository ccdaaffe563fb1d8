package com.netease.common.netmonitor;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Follows the mobile cell: its signal strength (asu) and whether the cell location is still the
 * one last read. Started by DeviceInfo.init, ended by shutdown.
 */
public class NetworkMonitor {
	private static NetworkMonitor instance;

	public int signalStrength;
	public boolean cellLocationValid;

	private TelephonyManager telephony;
	private CellStateListener cellListener;

	public static synchronized NetworkMonitor getInstance() {
		if (instance == null) {
			instance = new NetworkMonitor();
		}
		return instance;
	}

	/**
	 * Registers the cell listener once; later calls do nothing until shutdown.
	 */
	public synchronized void start(Context context) {
		if (telephony != null) {
			return;
		}
		telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		cellListener = new CellStateListener(this, this);
		try {
			telephony.listen(cellListener,
					PhoneStateListener.LISTEN_SIGNAL_STRENGTH | PhoneStateListener.LISTEN_CELL_LOCATION);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}

	public synchronized void shutdown() {
		if (telephony != null) {
			telephony.listen(cellListener, PhoneStateListener.LISTEN_NONE);
			telephony = null;
			cellListener = null;
		}
	}
}

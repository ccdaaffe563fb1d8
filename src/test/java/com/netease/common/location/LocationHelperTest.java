/*
 * Covers locating and cell monitoring. The first test shows that a listener set on LocationMonitor
 * and one added to the netmonitor LocationHelper are both fed by one locating run from the
 * shadowed LocationManager. That fix is also cached by this package's LocationHelper, and stop
 * ends delivery while keeping the last location. The second test shows startLocating failing at
 * once when both providers are off. The third test shows NetworkMonitor taking signal updates from
 * the PhoneStateListener that DeviceInfo.init registers, and registering a new one after a
 * shutdown.
 */
package com.netease.common.location;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.netease.common.netmonitor.LocationMonitor;
import com.netease.common.netmonitor.LocationUpdateListener;
import com.netease.common.netmonitor.NetworkMonitor;
import com.netease.common.util.DeviceInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationHelperTest {

    /**
     * Implements both callback interfaces so one recorder can serve either helper. Failure and
     * error both bump the same count, since the tests only check the total.
     */
    static class Recorder implements LocationUpdateListener, com.netease.common.netmonitor.LocationCallback {
        final List<Location> fixes = new ArrayList<Location>();
        int failures;

        public void onLocationChanged(Location location) {
            fixes.add(location);
        }

        public void onLocationFailed() {
            failures++;
        }

        public void onLocationError() {
            failures++;
        }
    }

    private static Location fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        return l;
    }

    @Test
    public void everyNameReachesOneServiceThatDeliversFixesFromTheLocationManager() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        LocationMonitor monitor = LocationMonitor.getInstance();
        Recorder splash = new Recorder();
        monitor.init(app);
        monitor.setLocationListener(splash);
        monitor.start();
        Recorder city = new Recorder();
        com.netease.common.netmonitor.LocationHelper.getInstance().addListener(city);
        // Adding a second listener through the other helper keeps the same run going instead of
        // starting a separate one.
        assertTrue(monitor.isLocating());

        Location here = fix(30.25, 120.16);
        shadowOf(manager).simulateLocation(here);
        // Idling the main looper runs the location callbacks posted there before the counts are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, splash.fixes.size());
        assertEquals(1, city.fixes.size());
        // The fix delivered to listeners is also cached, here read back through
        // getCachedLocation(0).
        assertEquals(30.25, LocationHelper.getInstance().getCachedLocation(0).getLatitude(), 0);
        monitor.stop();
        assertFalse(monitor.isLocating());
        assertEquals(30.25, monitor.getLastLocation().getLatitude(), 0);

        shadowOf(manager).simulateLocation(fix(31, 121));
        shadowOf(Looper.getMainLooper()).idle();
        // After stop, a new fix is not delivered: the count stays at 1 while getLastLocation still
        // gives the earlier fix.
        assertEquals(1, splash.fixes.size());
    }

    @Test
    public void failsWhenNoProviderIsOn() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        Recorder shops = new Recorder();
        LocationHelper helper = LocationHelper.getInstance();
        helper.init(app);
        helper.setListener(shops);
        helper.startLocating();
        // The failure is reported once, before startLocating returns, and locating does not stay
        // on.
        assertEquals(1, shops.failures);
        assertFalse(helper.isLocating());
    }

    @Test
    public void networkMonitorFollowsTheCellFromDeviceInitUntilShutdown() {
        Application app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // Without this shutdown, a listener left registered by an earlier test could be the one
        // getListener returns, instead of the one init registers next.
        NetworkMonitor.getInstance().shutdown(); // an earlier test's start
        DeviceInfo.getInstance().init(app);
        PhoneStateListener listener = shadowOf(telephony).getListener();
        // The value passed to the registered listener is stored as is in
        // NetworkMonitor.signalStrength.
        listener.onSignalStrengthChanged(17);
        assertEquals(17, NetworkMonitor.getInstance().signalStrength);

        NetworkMonitor.getInstance().shutdown();
        DeviceInfo.getInstance().init(app);
        // After shutdown and a fresh init, the telephony shadow holds a different listener
        // instance, so the old one is no longer the one registered.
        assertTrue(listener != shadowOf(telephony).getListener());
    }
}

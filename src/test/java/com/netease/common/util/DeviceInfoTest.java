/*
 * Checks that DeviceInfo keeps a stable id and classifies the active network, and that the
 * StringUtils helpers give fixed results. Both tests run under Robolectric, so the connectivity
 * manager's active network and the JVM proxy properties are set up by hand before each
 * updateNetworkState call. DeviceInfo is a process-wide instance whose network flags change only
 * when updateNetworkState runs, so the order of the set-up, update and assert steps matters.
 */
package com.netease.common.util;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoTest {

    @Test
    public void keepsItsIdAndReadsTheNetwork() {
        Application app = RuntimeEnvironment.getApplication();
        // The singleton has to be given the application through init before any id or network
        // query is made.
        DeviceInfo info = DeviceInfo.getInstance();
        info.init(app);
        String id = info.getUniqueId();
        assertFalse(id.isEmpty());
        // A second call must return the same value, so the id is produced once and kept rather
        // than made anew on each read.
        assertEquals(id, info.getUniqueId());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The flags are read only when this is called, so the shadow's Wi-Fi network must be
        // installed first or the asserts would see the previous state.
        info.updateNetworkState();
        assertTrue(info.isWifiConnected());
        assertFalse(info.isWapConnection());

        // The proxy properties are set before the update so that the WAP check and the APN proxy
        // can pick them up. The finally block clears them again so later code in the same JVM does
        // not inherit a proxy.
        System.setProperty("http.proxyHost", "10.0.0.172");
        System.setProperty("http.proxyPort", "80");
        try {
            NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
            // The extra info becomes the APN name that getApnConfig reports at the assertion
            // further down.
            shadowOf(mobile).setExtraInfo("cmwap");
            shadowOf(cm).setActiveNetworkInfo(mobile);
            info.updateNetworkState();
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertFalse(info.isWifiConnected());
        assertTrue(info.isWapConnection());
        assertEquals("cmwap", info.getApnConfig().getApnName());
        assertEquals("10.0.0.172", info.getApnConfig().getProxy().getHost());
        assertEquals(80, info.getApnConfig().getProxyAddress().getPort());
        // The network is still the cmwap mobile one but the proxy properties are gone, and WAP now
        // reads false: the flag is recomputed on each update and depends on the proxy, not on the
        // APN name alone.
        info.updateNetworkState();
        assertFalse(info.isWapConnection());
    }

    @Test
    public void stringHelpersGiveTheirDocumentedResults() throws Exception {
        // The expected value is the well-known MD5 hex digest of "abc", in lower case.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", StringUtils.md5LowerCase("abc"));
        // The empty middle element shows that two adjacent separators give an empty string instead
        // of being merged.
        assertArrayEquals(new String[] { "2", "", "5" }, StringUtils.split("2..5", '.'));
        // A Chinese word and a Latin word each give a single upper-case initial letter.
        assertEquals("B", StringUtils.toPinyinInitials("北京"));
        assertEquals("S", StringUtils.toPinyinInitials("shop"));
        long now = System.currentTimeMillis();
        // The timestamp goes in as a decimal string of milliseconds, and the expected day is
        // formatted in the default time zone, the same zone the helper is expected to use.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)), StringUtils.formatTimestamp("" + now));

        String stamp = "1380000000000";
        String sealed = StringUtils.encryptTripleDes("a=1&deviceId=x", stamp);
        assertNotNull(sealed);
        // The 24-byte DESede key is rebuilt from the stamp's characters, repeated as needed. The
        // 13-character stamp fills bytes 0 to 12, and its first 11 characters fill bytes 13 to 23.
        byte[] key = new byte[24];
        for (int i = 0; i < 24; i++) {
            key[i] = (byte) stamp.charAt(i % stamp.length());
        }
        Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "DESede"));
        // The ciphertext comes back as Base64 (flag 0, the default alphabet); decrypting it with
        // the rebuilt key must give the plain query string back.
        assertEquals("a=1&deviceId=x", new String(cipher.doFinal(android.util.Base64.decode(sealed, 0)), "UTF-8"));
    }
}

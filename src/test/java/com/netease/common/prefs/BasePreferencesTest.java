/*
 * Covers two checks. First, getSetting reads the platform's default SharedPreferences while getInt
 * reads BasePreferences' own store: writing 3g_picture only to the default store gives 1 from
 * getSetting and 0 from getInt. Second, saving an AccessToken for slot 2 through
 * TokenStore.saveAuthResult makes isLoggedIn(2) true.
 */
package com.netease.common.prefs;

import android.app.Application;
import android.preference.PreferenceManager;

import com.netease.common.oauth.AccessToken;
import com.netease.common.oauth.TokenStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasePreferencesTest {

    @Test
    public void settingsComeFromTheDefaultPreferencesNotTheAppsOwnStore() {
        Application app = RuntimeEnvironment.getApplication();
        BasePreferences prefs = new BasePreferences();
        prefs.init(app);

        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("3g_picture", 1).commit();
        assertEquals(1, prefs.getSetting("3g_picture"));
        // The key was never written to the own store, so getInt falls back to 0.
        assertEquals(0, prefs.getInt("3g_picture"));
    }

    @Test
    public void anOAuth2TokenSavedThroughTheCacheCountsAsSignedIn() {
        TokenStore store = TokenStore.getInstance();
        store.setContext(RuntimeEnvironment.getApplication());
        // Slot 2 starts signed out, so the later true can only come from saveAuthResult.
        assertFalse(store.isLoggedIn(2));
        store.saveAuthResult(2, new AccessToken("token", "3600", "7", "r"));
        assertTrue(store.isLoggedIn(2));
    }
}

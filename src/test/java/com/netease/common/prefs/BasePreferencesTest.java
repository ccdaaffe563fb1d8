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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BasePreferencesTest {

    @Test
    public void getAndPutAliasesShareOneStoreAndSettingsComeFromTheDefaultPreferences() {
        Application app = RuntimeEnvironment.getApplication();
        BasePreferences prefs = new BasePreferences();
        prefs.init(app);

        prefs.put("help_version", "3.0.1");
        assertEquals("3.0.1", prefs.getValue("help_version"));
        prefs.putValue("send_email", "a@b.c");
        assertEquals("a@b.c", prefs.getString("send_email"));
        prefs.putString("phone_num", "123");
        assertEquals("123", prefs.get("phone_num"));
        assertEquals("123", prefs.queryData("phone_num"));
        prefs.remove("phone_num");
        assertNull(prefs.getString("phone_num"));
        prefs.put("setting_mala_valid", 1);
        assertEquals(1, prefs.getInt("setting_mala_valid"));
        assertEquals(0, prefs.getInt("guide_version"));

        BasePreferences again = new BasePreferences();
        again.init(app);
        assertEquals("a@b.c", again.getValue("send_email"));

        PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("3g_picture", 1).commit();
        assertEquals(1, prefs.getSetting("3g_picture"));
        assertEquals(0, prefs.getInt("3g_picture"));
    }

    @Test
    public void tokenStoreReadsBackThroughTheCacheWhatItSaved() {
        TokenStore store = TokenStore.getInstance();
        store.setContext(RuntimeEnvironment.getApplication());
        assertFalse(store.isLoggedIn(0));

        store.saveCredentials(0, "key", "secret");
        assertTrue(store.isLoggedIn(0));
        assertEquals("secret", store.loadToken(0).getTokenSecret());
        store.clearCredentials(0);
        assertFalse(store.isLoggedIn(0));

        assertFalse(store.isLoggedIn(2));
        store.saveAuthResult(2, new AccessToken("token", "3600", "7", "r"));
        assertTrue(store.isLoggedIn(2));
        assertEquals("7", store.loadAuthResult(2).getUid());
    }
}

/*
 * Tests NativeTools, the object that page script calls. setUp builds an activity, initialises
 * DeviceInfo and TokenStore, sets the static JavascriptInterface.webView, and records activity
 * jumps through a JsActivityJumper instead of starting them. The sharing tests follow one flow: a
 * share request with no stored credentials jumps to the authorise screen; onBindingComplete then
 * jumps to the editor carrying the text; onShareComplete answers the page by loading a javascript:
 * call to its callback. lastJs idles the main looper so that the queued load runs, then reads the
 * last url the WebView loaded.
 */
package com.netease.common.jsi;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.netease.common.oauth.TokenStore;
import com.netease.common.util.DeviceInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NativeToolsTest {
    Activity activity;
    NativeTools tools;
    String jumpedTo;
    Bundle jumpArgs;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DeviceInfo.getInstance().init(activity);
        TokenStore.getInstance().setContext(RuntimeEnvironment.getApplication());
        JavascriptInterface.webView = new WebView(activity);
        tools = new NativeTools(activity);
        tools.setmJsActivityJumper(new JsActivityJumper() {
            public void onActivityJumpTo(String target, Bundle args) {
                jumpedTo = target;
                jumpArgs = args;
            }
        });
    }

    private String lastJs() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(JavascriptInterface.webView).getLastLoadedUrl();
    }

    @Test
    public void sharesThroughBindingFirstThenTheEditorAndAnswersThePage() {
        tools.sendSNSMsg("sina", "great deal", "cb");
        assertEquals("WeiboAuthorizeActivity", jumpedTo);
        assertEquals("sendSNSMsg", jumpArgs.getString("action"));
        // The first service name maps to type 1, the same slot the credentials are saved under
        // next, which is what lets binding move on to the editor.
        assertEquals(1, jumpArgs.getInt("weibo_type"));

        TokenStore.getInstance().saveCredentials(1, "key", "secret");
        // The bundle passed to the authorise jump is handed back as the binding result. It must
        // still hold the share text, which the next jump carries as share_content.
        tools.onBindingComplete(jumpArgs);
        assertEquals("WeiboContentEditActivity", jumpedTo);
        assertEquals("great deal", jumpArgs.getString("share_content"));

        jumpArgs.putBoolean("result", true);
        tools.onShareComplete(jumpArgs);
        // A result of true reaches the page as the string 'true', tagged 'snsMsg', in a call to
        // the callback name given with the request.
        assertEquals("javascript:cb('snsMsg','true')", lastJs());

        tools.sendSNSMsg("myspace", "x", "cb2");
        // A service name the tools do not know gets an immediate 'false' answer to its callback.
        assertEquals("javascript:cb2('snsMsg','false')", lastJs());
        // TokenStore is a singleton, so type 1's credentials are cleared so that other tests start
        // unbound.
        TokenStore.getInstance().clearCredentials(1);
    }

    @Test
    public void aRepostMadeBeforeBindingKeepsItsTextAfterBinding() {
        tools.repostSNSMsg("sina", "nice deal", "42", "cb");
        assertEquals("WeiboAuthorizeActivity", jumpedTo);
        TokenStore.getInstance().saveCredentials(1, "key", "secret");
        tools.onBindingComplete(jumpArgs);
        assertEquals("WeiboContentEditActivity", jumpedTo);
        assertEquals("nice deal", jumpArgs.getString("share_content"));
        TokenStore.getInstance().clearCredentials(1);
    }

    @Test
    public void opensTheDialer() {
        // dial only opens the dialer with a tel: uri for the number; it does not place the call.
        tools.dial("10086");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void answersForEachPackageWhetherItIsInstalled() {
        // Takes comma-separated package names and answers with comma-separated booleans in the
        // same order. The activity's own package counts as installed.
        assertEquals("true,false", tools.checkInstalledAppEx(activity.getPackageName() + ",no.such.app"));
    }
}

/*
 * Drives the two account sign-in flows under Robolectric against a local sign-in server started
 * for each test. The OAuth test clicks from the bind screen to the authorize screen and reads the
 * sign-in page its web view loaded. It hands the page's callback link to the web view client and
 * returns the resulting oauth intent to the same activity as a new intent; that activity finishes
 * once the token is stored and a bind broadcast is sent. The password test fills in username and
 * password and waits for the screen to finish signed in. Type 1 credentials are cleared before and
 * after each test.
 */
package com.netease.youhuiquan.weibo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.netease.common.LocalServer;
import com.netease.common.oauth.TokenStore;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.activities.WeiboAuthorizeActivity;
import com.netease.youhuiquan.activities.WeiboBindActivity;
import com.netease.youhuiquan.activities.WeiboXAuthorizeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.net.URL;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.SignInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a Sina Weibo account on the sign-in page, against the sign-in stand-in of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class WeiboAuthorizeTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        SignInServer.start();
        // Clearing beforehand as well means an earlier token cannot make isLoggedIn pass.
        TokenStore.getInstance().clearCredentials(1);
    }

    @After
    public void tearDown() {
        SignInServer.stop();
        TokenStore.getInstance().clearCredentials(1);
    }

    @Test
    public void theSignInPagesCallbackReachesTheOpenScreenAndItsTokenIsStored() throws Exception {
        Activity bind = Robolectric.buildActivity(WeiboBindActivity.class).setup().get();
        bind.findViewById(R.id.sinabtn).performClick();
        ActivityController<WeiboAuthorizeActivity> auth = Robolectric.buildActivity(WeiboAuthorizeActivity.class,
                shadowOf(bind).getNextStartedActivity()).setup();
        final WebView web = auth.get().findViewById(R.id.web_view);
        // The request token fetched, the sign-in page is loaded with it.
        LocalServer.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String page;
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            // The \A delimiter makes the whole stream a single token, so next() returns the full
            // page.
            page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        // The user agrees: the page's link back to the app starts loading.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(page);
        assertTrue(link.find());
        // The link sits in an HTML attribute with its ampersands entity-encoded, so they are
        // decoded first. Calling onPageStarted directly stands in for the web view following the
        // link.
        shadowOf(web).getWebViewClient().onPageStarted(web, link.group(1).replace("&amp;", "&"), null);

        // The manifest routes the callback to the open screen (singleTop), which gets it as a new intent.
        Intent callback = shadowOf(auth.get()).getNextStartedActivity();
        assertEquals("oauth", callback.getData().getScheme());
        // The manifest's intent filter must route the oauth scheme back to the authorize activity.
        List<ResolveInfo> to = app.getPackageManager().queryIntentActivities(callback, 0);
        assertEquals(WeiboAuthorizeActivity.class.getName(), to.get(0).activityInfo.name);
        // Delivered as a new intent, as the singleTop launch mode would do.
        auth.newIntent(callback);
        LocalServer.waitFor(() -> auth.get().isFinishing());

        assertTrue(TokenStore.getInstance().isLoggedIn(1));
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The bind broadcast is the last one sent.
        Intent bound = sent.get(sent.size() - 1);
        assertEquals("com.netease.youhiuquan.bindweibo", bound.getAction());
        assertEquals(1, bound.getIntExtra("weibo_type", -1));
    }

    @Test
    public void thePasswordSignInScreenOpensAndSignsInToNetEaseWeibo() throws Exception {
        Intent open = new Intent(app, WeiboXAuthorizeActivity.class).putExtra("weibo_type", 0).putExtra("share_type", 4);
        // The intent must resolve through the manifest to the password sign-in screen.
        assertEquals(WeiboXAuthorizeActivity.class.getName(),
                app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        final Activity signIn = Robolectric.buildActivity(WeiboXAuthorizeActivity.class, open).setup().get();
        ((EditText) signIn.findViewById(R.id.weibo_login_username_input)).setText("demo");
        ((EditText) signIn.findViewById(R.id.weibo_login_password_input)).setText("demo123");
        signIn.findViewById(R.id.weibo_login_signIn_button).performClick();
        LocalServer.waitFor(() -> signIn.isFinishing());

        assertTrue(TokenStore.getInstance().isLoggedIn(0));
        // tearDown clears only type 1, so this test clears type 0 itself.
        TokenStore.getInstance().clearCredentials(0);
    }
}

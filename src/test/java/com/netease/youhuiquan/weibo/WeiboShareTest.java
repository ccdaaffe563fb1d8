/*
 * Checks sharing through the share-edit screen against a local sign-in server that records each
 * post in SignInServer.posts, in arrival order. Each test stores credentials for one weibo type,
 * calls WeiboShareHelper.share from a bare activity and builds the edit screen from the intent it
 * started. Sending posts the status and broadcasts the result. Destroying the screen posts a
 * follow of the app account and sets add_following plus the type in the default preferences.
 */
package com.netease.youhuiquan.weibo;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.netease.common.LocalServer;
import com.netease.common.oauth.TokenStore;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.activities.WeiboContentEditActivity;
import com.netease.youhuiquan.ui.WeiboShareHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

import server.SignInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A coupon shared to Sina Weibo through the share screen, against the sign-in stand-in of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class WeiboShareTest {

    @Before
    public void setUp() throws Exception {
        SignInServer.start();
    }

    @After
    public void tearDown() {
        SignInServer.stop();
    }

    @Test
    public void aSharedCouponIsPostedToTheWeiboItsResultBroadcastAndTheAppAccountFollowed() throws Exception {
        // signed in to Sina, as the sign-in screen stores it
        TokenStore.getInstance().saveCredentials(1, "t1", "s1");
        // A bare activity is enough to launch from; the test only needs the intent it starts.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        WeiboShareHelper.share(detail, "detail_share_id", 1, 0, "炸酱面8折");
        final ActivityController<WeiboContentEditActivity> edit = Robolectric.buildActivity(
                WeiboContentEditActivity.class, shadowOf(detail).getNextStartedActivity()).setup();

        edit.get().findViewById(R.id.share_send_button).performClick();
        LocalServer.waitFor(() -> edit.get().isFinishing());

        // The status update is the first post, so nothing else was posted before sending.
        Map<String, String> post = SignInServer.posts.get(0);
        assertEquals("api.t.sina.com.cn/statuses/update.json", post.get("url"));
        assertEquals("炸酱面8折", post.get("status"));
        assertEquals("sina_consumer_key", post.get("source"));
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The share result is the last broadcast sent.
        Intent result = sent.get(sent.size() - 1);
        assertEquals("com.netease.youhui.intent.action.weibo_share", result.getAction());
        assertTrue(result.getBooleanExtra("result", false));
        assertEquals("detail_share_id", result.getStringExtra("msg_id"));
        assertEquals("sina", result.getStringExtra("weibo_name"));

        // closing the screen follows the app's account once
        edit.pause().stop().destroy();
        LocalServer.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("add_following1", false));
        assertEquals("api.t.sina.com.cn/friendships/create.json", SignInServer.posts.get(1).get("url"));
        assertEquals("youhuiquan", SignInServer.posts.get(1).get("screen_name"));
    }

    @Test
    public void closingTheShareScreenFollowsTheAppAccountOnTencentWeiboAndKeepsThatItDid() throws Exception {
        TokenStore.getInstance().saveCredentials(3, "t3", "s3");
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        WeiboShareHelper.share(detail, "detail_share_id", 3, 0, "炸酱面8折");
        // The screen is closed without sending, so the follow request is the first post recorded.
        Robolectric.buildActivity(WeiboContentEditActivity.class, shadowOf(detail).getNextStartedActivity()).setup()
                .pause().stop().destroy();

        LocalServer.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean("add_following3", false));
        assertEquals("open.t.qq.com/api/friends/add", SignInServer.posts.get(0).get("url"));
    }
}

/*
 * Three Robolectric tests of the account-binding, share and notice-list screens. Each builds its
 * activity with setup() and reads the views directly. State the screens read when they are created
 * is written before the build: credentials in TokenStore for the binding screen, and a JSON array
 * in the "coupon_poll_messages" preference for the notice list. An intent extra gives the text to
 * share.
 */
package com.netease.youhuiquan.activities;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.common.oauth.TokenStore;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.TabHostShadows;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Binding microblog accounts, sharing the app, and the list of pushed notices. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Parent.class,
        TabHostShadows.NoSdkSandbox.class })
public class SharingScreensTest {
    // The application context used for TokenStore, for intents and for the default shared
    // preferences.
    Application app = RuntimeEnvironment.getApplication();

    @Test
    public void bindScreenTellsUnboundFromBoundAccountsAndUnbindsABoundOne() {
        // TokenStore gets the application context first. The credentials then saved under 3 make
        // the tencent button read "解除绑定", while the sina button, with nothing saved for it, reads
        // "绑定帐号".
        TokenStore.getInstance().setContext(app);
        TokenStore.getInstance().saveCredentials(3, "key", "secret");
        WeiboBindActivity bind = Robolectric.buildActivity(WeiboBindActivity.class).setup().get();
        Button sina = bind.findViewById(R.id.sinabtn);
        Button tencent = bind.findViewById(R.id.tencentbtn);
        assertEquals("绑定帐号", sina.getText().toString());
        assertEquals("解除绑定", tencent.getText().toString());

        // Clicking a bound account's button unbinds it, and its label changes back at once.
        tencent.performClick();
        assertEquals("绑定帐号", tencent.getText().toString());
        // A fresh screen is built after the unbind, and the check below proves that TokenStore no
        // longer reports 3 logged in, so the unbind changed more than the label.
        Robolectric.buildActivity(WeiboBindActivity.class).setup();
        assertEquals(false, TokenStore.getInstance().isLoggedIn(3));
    }

    @Test
    public void systemShareSendsTheGivenText() {
        // The text to share travels in the "shareContent" extra.
        Intent intent = new Intent(app, SubTabShareActivity.class).putExtra("shareContent", "一起来用优惠券");
        SubTabShareActivity share = Robolectric.buildActivity(SubTabShareActivity.class, intent).setup().get();
        share.findViewById(R.id.sharing_system_layout).performClick();
        // The system share starts a chooser, and the actual ACTION_SEND intent is wrapped inside
        // it under EXTRA_INTENT, so it is unwrapped before checking.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("一起来用优惠券", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void noticesAreListedNewestFirst() {
        // With nothing stored, the list is empty and the empty tip is visible.
        SubTabPushMsgActivity empty = Robolectric.buildActivity(SubTabPushMsgActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.empty_tip_view).getVisibility());

        // The array lists the older notice first. The test expects the newer one, with the later
        // createTime, at position 0, so the screen reverses or sorts what it reads.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("coupon_poll_messages", "["
                + "{\"id\":\"1\",\"message\":\"旧通知\",\"createTime\":\"2012-05-01\"},"
                + "{\"id\":\"2\",\"message\":\"新通知\",\"createTime\":\"2012-05-02\"}]").commit();
        SubTabPushMsgActivity notices = Robolectric.buildActivity(SubTabPushMsgActivity.class).setup().get();
        ListView list = notices.findViewById(R.id.message_list);
        assertEquals(2, list.getAdapter().getCount());
        // Passing null as the convertView makes the adapter inflate a fresh row to read its text
        // views.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("新通知", ((TextView) first.findViewById(R.id.info_text)).getText().toString());
        assertEquals("2012-05-02", ((TextView) first.findViewById(R.id.date_text)).getText().toString());
    }
}

/*
 * Robolectric tests that drive the check-code binding screen and the prize screens against a
 * started CouponServer, checking toasts, the "phone_num" preference and what each screen shows.
 * setUp starts the server, makes AsyncTasks run inline, opens the database, logs the user out and
 * clears any bound phone, so each test begins with no phone bound. The helper bind builds the
 * binding screen, types a number and clicks the action button; tests then type the code the server
 * reports for that phone. In the award group test each step needs the one before it: the bind must
 * succeed before the exchange call, and the exchange must finish before the group is built.
 */
package com.netease.youhuiquan.activities;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.youhuiquan.R;
import com.netease.youhuiquan.TabHostShadows;
import com.netease.youhuiquan.api.ApiClient;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.context.UserInfoStore;
import com.netease.youhuiquan.database.DatabaseManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import server.CouponServer;

import static com.netease.youhuiquan.NearTabTest.toast;
import static com.netease.youhuiquan.activities.MoreScreenTest.idle;
import static com.netease.youhuiquan.activities.MoreScreenTest.latestDialog;
import static com.netease.youhuiquan.activities.MoreScreenTest.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Binding a phone by the texted check code, and the prize screens that need it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Parent.class,
        TabHostShadows.NoSdkSandbox.class })
public class PrizeScreensTest {
    // Started anew in setUp for every test; it also reports the check code it issued for a phone.
    CouponServer server;
    // The store in which a bound phone is kept under "phone_num"; the tests read and write it
    // directly.
    UserInfoStore prefs;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = CouponServer.start();
        // Running AsyncTask work on the calling thread lets the assertions right after a click see
        // the task's outcome without waiting on a background executor.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DatabaseManager.getInstance().open(app);
        // Logging out here keeps a user from an earlier test from changing what these screens
        // show.
        AppState.getInstance().getUserInfo().logout();
        prefs = AppState.getInstance().getPrefsStore();
        // With no phone stored, the binding screen opens in its request-a-code state; the unbind
        // test stores one again on purpose.
        prefs.remove("phone_num");
    }

    // Builds the screen through setup() so it is created, started and resumed, then requests a
    // code. It returns the screen even when the number is refused, so callers can check the toast
    // and button state or go on to type a code.
    SubTabGameMalaGetCheckCode bind(String phone) {
        SubTabGameMalaGetCheckCode screen = Robolectric.buildActivity(SubTabGameMalaGetCheckCode.class).setup().get();
        screen.phoneInput.setText(phone);
        screen.actionButton.performClick();
        idle();
        return screen;
    }

    @Test
    public void phoneBoundWithTheTextedCodeShowsItsPrizesInTheAwardGroup() {
        String phone = "13900002222";
        SubTabGameMalaGetCheckCode screen = bind(phone);
        // Once a valid number has been sent, the action button is disabled, so a second request
        // cannot start while the first code is pending.
        assertFalse(screen.actionButton.isEnabled());
        ((TextView) screen.findViewById(R.id.check_code)).setText(server.checkCode(phone));
        // The code typed above is the one the server issued for this phone, so verification
        // succeeds after idle().
        screen.verifyButton.performClick();
        idle();
        assertEquals("验证成功", toast());
        assertEquals(phone, prefs.getString("phone_num"));
        // A successful bind stores the phone and closes the screen.
        assertTrue(screen.isFinishing());
        screen.stopCountdown();
        // A prize exchanged for that phone, as the app's exchange call makes it.
        ApiClient.loadFilteredCoupons(phone, "p01", "", "", "", new SuccessBroadcastListener(screen));
        // Letting the exchange finish before the group is built means the prize list the group
        // loads already holds this prize.
        idle();

        // The group is started with "expire" set to true; the checks below expect the top
        // container shown and the coin text at zero.
        Intent intent = new Intent(app, TabAwardActivityGroup.class).putExtra("expire", true);
        TabAwardActivityGroup group = Robolectric.buildActivity(TabAwardActivityGroup.class, intent).setup().get();
        idle();
        // The "mine" page is fetched by its tag from the group's LocalActivityManager. The next
        // check proves it is the page on display, since its decor view is the first child of the
        // group's content container.
        SubTabGameMalaMyGift gift = (SubTabGameMalaMyGift) group.getLocalActivityManager().getActivity("mine");
        assertTrue(group.contentContainer.getChildAt(0) == gift.getWindow().getDecorView());
        assertEquals(View.VISIBLE, gift.findViewById(R.id.top_container).getVisibility());
        assertEquals("0枚辣椒币", gift.expireText.getText().toString());
        // The exchanged prize is expected as the last row, so the test reads the row at index
        // childCount - 1.
        View row = gift.prizeContainer.getChildAt(gift.prizeContainer.getChildCount() - 1);
        assertEquals("麻辣代金券 （未使用）", ((TextView) row.findViewById(R.id.award_title_text)).getText().toString());
        // The code itself comes from the server, so only its label prefix is checked.
        assertTrue(((TextView) row.findViewById(R.id.award_code)).getText().toString().startsWith("兑换码："));
    }

    @Test
    public void theAwardGroupsTabsShowWhichOneIsSelected() {
        TabAwardActivityGroup group = Robolectric.buildActivity(TabAwardActivityGroup.class).setup().get();
        // Backgrounds are compared by the drawable resource they were created from, because two
        // drawable objects cannot be compared by equality.
        assertEquals(R.drawable.sml_tab_radio_selected_rx, shadowOf(group.mineTab.getBackground()).getCreatedFromResId());
        // Clicking the list tab swaps the two backgrounds: the mine tab goes to normal and the
        // list tab to selected.
        group.listTab.performClick();
        assertEquals(R.drawable.sml_tab_radio_normal_rx, shadowOf(group.mineTab.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.sml_tab_radio_selected_rx, shadowOf(group.listTab.getBackground()).getCreatedFromResId());
    }

    @Test
    public void wrongCodeOrShortNumberLeavesThePhoneUnbound() {
        // "1390000" has 7 digits, fewer than 11, so no code is requested and the button stays
        // enabled for another try.
        SubTabGameMalaGetCheckCode screen = bind("1390000");
        assertEquals("请输入11位手机号码", toast());
        assertTrue(screen.actionButton.isEnabled());
        // A valid 11-digit number gets a code sent; the countdown is stopped right away because
        // the test only needs the verify step.
        screen = bind("13900003333");
        screen.stopCountdown();
        ((TextView) screen.findViewById(R.id.check_code)).setText("000");
        screen.verifyButton.performClick();
        assertEquals("请输入正确的验证码", toast());
        ((TextView) screen.findViewById(R.id.check_code)).setText("x" + server.checkCode("13900003333"));
        screen.verifyButton.performClick();
        idle();
        assertEquals("验证码错误", toast());
        // Neither failure stores the phone or closes the screen.
        assertNull(prefs.getString("phone_num"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void boundPhoneIsShownReadOnlyAndUnbindForgetsIt() {
        // A phone already stored makes the screen open in unbind mode, with the number field
        // disabled so it cannot be edited.
        prefs.put("phone_num", "13900004444");
        SubTabGameMalaGetCheckCode screen = Robolectric.buildActivity(SubTabGameMalaGetCheckCode.class).setup().get();
        assertEquals("解除绑定", screen.actionButton.getText().toString());
        assertFalse(screen.phoneInput.isEnabled());
        screen.actionButton.performClick();
        // Confirming the dialog clears the stored phone and turns the button back to requesting a
        // code.
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertNull(prefs.getString("phone_num"));
        assertEquals("获取验证码", screen.actionButton.getText().toString());
    }

    @Test
    public void myPrizesWithoutABoundPhoneSendsTheUserToBindOne() {
        // With no phone bound, creating the screen is enough to show the dialog.
        SubTabGameMalaMyGift gift = Robolectric.buildActivity(SubTabGameMalaMyGift.class).setup().get();
        AlertDialog ask = latestDialog();
        assertTrue(ask.isShowing());
        press(ask, DialogInterface.BUTTON_POSITIVE);
        // Robolectric records the intent the activity started, which shows that the positive
        // button leads to the binding screen.
        Intent next = shadowOf(gift).getNextStartedActivity();
        assertEquals(SubTabGameMalaGetCheckCode.class.getName(), next.getComponent().getClassName());

        // A number the server has not verified is forgotten and asked for again.
        prefs.put("phone_num", "13900005555");
        gift = Robolectric.buildActivity(SubTabGameMalaMyGift.class).setup().get();
        // After idle() the server's answer about the stored number has been handled: the
        // preference is cleared and the dialog shown again.
        idle();
        assertNull(prefs.getString("phone_num"));
        assertTrue(latestDialog().isShowing());
    }
}

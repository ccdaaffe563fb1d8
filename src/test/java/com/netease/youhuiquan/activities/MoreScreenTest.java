/*
 * Tests the more/settings screen, the account screen it opens, and the feedback form against
 * CouponServer. The static helpers idle, latestDialog, press, message and login are shared with
 * other tests. setUp starts the server, runs async requests inline, opens the database, and logs
 * out the shared user with the city set to 北京市. Checks then read three things: the screens'
 * fields, the latest dialog or toast, and the requests the server recorded through posted.
 */
package com.netease.youhuiquan.activities;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.netease.common.LocalServer;
import com.netease.youhuiquan.R;
import com.netease.youhuiquan.TabHostShadows;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.database.DatabaseManager;
import com.netease.youhuiquan.document.BrandItem;
import com.netease.youhuiquan.document.UserInfo;
import com.netease.youhuiquan.widget.CustomToggleButton;

import org.codehaus.jackson.JsonNode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import server.CouponServer;

import static com.netease.youhuiquan.NearTabTest.toast;
import static com.netease.youhuiquan.StartApp.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The more/settings screen and the account screen it opens, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Parent.class,
        TabHostShadows.NoSdkSandbox.class })
public class MoreScreenTest {
    // Kept so that tests can read the bodies the app posted to each server path.
    CouponServer server;
    UserInfo user;
    Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = CouponServer.start();
        // Requests run as they are made; their replies arrive when the main looper is idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DatabaseManager.getInstance().open(app);
        // This is the same UserInfo object that the screens read through AppState, so later
        // asserts on it see their changes.
        user = AppState.getInstance().getUserInfo();
        user.logout();
        user.setCity("北京市");
    }

    static void idle() {
        // Runs the main looper's pending tasks, including replies from requests that ran inline.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog latestDialog() {
        // Robolectric keeps the last dialog shown; the cast holds only for AlertDialogs.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // The idle lets work started by the button finish before the caller checks its results.
        idle();
    }

    static String message(AlertDialog dialog) {
        // A dialog with no message yields an empty string, so callers can use startsWith without a
        // null check.
        return shadowOf(dialog).getMessage() == null ? "" : shadowOf(dialog).getMessage().toString();
    }

    /** Logs in on the account screen as the user types it; returns the screen. */
    public static SubTabURSActivity login(Intent intent, String name, String password) {
        // Each call builds a new account screen from the given intent; a failed login leaves that
        // screen open.
        SubTabURSActivity urs = Robolectric.buildActivity(SubTabURSActivity.class, intent).setup().get();
        urs.usernameInput.setText(name);
        urs.passwordInput.setText(password);
        // rightButton submits the form, and the idle delivers the server's reply before the caller
        // checks the result.
        urs.rightButton.performClick();
        idle();
        return urs;
    }

    @Test
    public void loginFromTheUserRowShowsTheUserAndTheNicknameSetIsKept() {
        SubTabMoreActivity more = Robolectric.buildActivity(SubTabMoreActivity.class).setup().get();
        // A guest is shown under the default nickname.
        assertEquals("游客", more.userNameText.getText().toString());
        more.userLayout.performClick();
        Intent next = shadowOf(more).getNextStartedActivity();
        assertEquals(SubTabURSActivity.class.getName(), next.getComponent().getClassName());

        // A wrong password shows the server's error in a toast and keeps the screen open.
        SubTabURSActivity urs = login(next, "newbie", "wrong");
        assertEquals("登录失败：密码错误", toast());
        assertFalse(urs.isFinishing());
        // Retrying with the same intent and the right password finishes the screen.
        urs = login(next, "newbie", "pass2012");
        assertTrue(urs.isFinishing());
        // The LOGGED_IN broadcast reaches the more screen.
        assertEquals("newbie", more.userNameText.getText().toString());
        more.nicknameLayout.performClick();
        AlertDialog nickname = latestDialog();
        assertTrue(nickname.isShowing());
        // The nickname dialog for a logged-in user holds the EditText.
        EditText input = find(EditText.class, nickname.getWindow().getDecorView());
        input.setText("辣妹子");
        press(nickname, DialogInterface.BUTTON_POSITIVE);
        assertEquals("辣妹子", user.getNickName());
        // A nickname that has been set reports status 1.
        assertEquals(1, user.getNickStatus());
    }

    @Test
    public void logoutOnTheAccountScreenShowsTheMoreScreenLoggedOut() {
        login(new Intent(), "demo", "demo123");
        assertTrue(user.getLoginStatus());
        SubTabMoreActivity more = Robolectric.buildActivity(SubTabMoreActivity.class).setup().get();
        assertEquals("demo", more.userNameText.getText().toString());

        // An account screen opened while logged in logs out when loginButton is pressed, and then
        // finishes.
        SubTabURSActivity urs = Robolectric.buildActivity(SubTabURSActivity.class).setup().get();
        urs.loginButton.performClick();
        idle();
        assertFalse(user.getLoginStatus());
        assertTrue(urs.isFinishing());
        assertEquals(more.getString(R.string.default_more_nickname), more.userNameText.getText().toString());
    }

    @Test
    public void nicknameAndClearCacheRowsOpenTheirOwnDialogs() throws Exception {
        SubTabMoreActivity more = Robolectric.buildActivity(SubTabMoreActivity.class).setup().get();
        more.nicknameLayout.performClick();
        // A guest gets a prompt to log in instead of the input dialog; its positive button opens
        // the account screen.
        assertEquals("您需要登录才能设置昵称，请先进行登录", message(latestDialog()));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(SubTabURSActivity.class.getName(),
                shadowOf(more).getNextStartedActivity().getComponent().getClassName());

        BrandItem brand = new BrandItem();
        brand.setBrandId("b101");
        DatabaseManager.getInstance().getBrandTable().replaceBrands(new BrandItem[] {brand});
        // One brand row is stored and read back, so the clearing below can be seen.
        LocalServer.waitFor(() -> DatabaseManager.getInstance().getBrandTable().getAllBrands().size() == 1);
        more.clearCacheLayout.performClick();
        assertTrue(message(latestDialog()).startsWith("清除本地全部缓存数据"));
        press(latestDialog(), DialogInterface.BUTTON_POSITIVE);
        // The cache is cleared off the calling thread, so the test waits until the brand table is
        // empty.
        LocalServer.waitFor(() -> DatabaseManager.getInstance().getBrandTable().getAllBrands().isEmpty());
    }

    @Test
    public void pushSwitchIsKeptAndSentToTheServer() {
        SubTabMoreActivity more = Robolectric.buildActivity(SubTabMoreActivity.class).setup().get();
        CustomToggleButton push = more.findViewById(R.id.more_push_toggle);
        // Push starts enabled on a fresh install.
        assertTrue(push.isChecked());
        push.toggle();
        idle();
        // getBoolean defaults to true here, so the assert passes only if false was actually
        // stored.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("setting_push_system_notice", true));
        List<JsonNode> sent = server.posted("push");
        // The last body posted to "push" carries isEnabled as the text "false".
        assertEquals("false", sent.get(sent.size() - 1).get("isEnabled").getTextValue());
        assertEquals("设置推送消息成功", toast());
    }

    @Test
    public void feedbackIsPostedAndTheFormCloses() {
        // Tapping the feedback row only requests the form; Robolectric starts nothing, so the form
        // is built separately.
        Robolectric.buildActivity(SubTabMoreActivity.class).setup().get().feedbackLayout.performClick();
        SubTabFeedbackActivity feedback = Robolectric.buildActivity(SubTabFeedbackActivity.class).setup().get();
        feedback.contactEdit.setText("");
        feedback.contentEdit.setText("希望多些川菜优惠");
        feedback.submitButton.performClick();
        // An empty contact is refused with a toast before anything is posted.
        assertEquals("请输入您 的联系方式", toast());
        feedback.contactEdit.setText("13800000000");
        feedback.submitButton.performClick();
        idle();
        List<JsonNode> sent = server.posted("feedback");
        assertEquals("希望多些川菜优惠", sent.get(sent.size() - 1).get("content").getTextValue());
        assertEquals(feedback.getString(R.string.feedback_success), toast());
        // After a successful post, the form shows its success string and closes.
        assertTrue(feedback.isFinishing());
    }
}

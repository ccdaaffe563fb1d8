/*
 * Drives the started app on its main screen and checks how it reacts to Back presses, to
 * broadcasts asking for a version check or a login, and to the HTML5 tab's own login and back
 * handling. Each test first calls start, which the other test classes also reuse, then acts, then
 * idles the main looper so the work the app posted has run before the asserts. The user's login
 * flag in the shared AppState is set true before each login step, so finding it false afterwards
 * shows that step logged the user out.
 */
package com.netease.youhuiquan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.netease.youhuiquan.activities.MainActivity;
import com.netease.youhuiquan.activities.SubTabURSActivity;
import com.netease.youhuiquan.activities.TabHtml5GameActivity;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.jsi.YHNativeTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the main screen does on the app's broadcasts, and the HTML5 activity tab that sends some. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Parent.class,
        TabHostShadows.NoSdkSandbox.class })
public class MainActionsTest {

    // Shared entry point: lets StartApp take the app to its main screen with a callback that
    // ignores each screen reached on the way, and returns that MainActivity.
    static MainActivity start() throws Exception {
        return StartApp.startToMainScreen(new StartApp.Screens() {
            public void reached(Activity screen) {
            }
        });
    }

    // Runs the tasks already queued on the main looper without moving the clock, so work the app
    // posted, such as tab switches and dialogs, has run before the next check.
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void activityTabShowsTheCitysPageAndHandsLoginAndBackToTheMainScreen() throws Exception {
        MainActivity main = start();
        // Tab index 2 is the third tab, which holds the HTML5 activity page; its child activity is
        // then read back from the local activity manager.
        main.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
        idle();
        TabHtml5GameActivity game = (TabHtml5GameActivity) main.getLocalActivityManager().getCurrentActivity();
        String url = shadowOf(StartApp.find(android.webkit.WebView.class, game.getWindow().getDecorView())).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://coupon.example/m/activity/getActivityList.html?"));
        assertTrue(url, url.contains("&cityId=010&"));

        // The page's login link logs the user out and opens the account screen.
        AppState.getInstance().getUserInfo().setLoginStatus(true);
        assertTrue(game.shouldOverrideUrl("local://login?from=game"));
        assertFalse(AppState.getInstance().getUserInfo().getLoginStatus());
        assertEquals(SubTabURSActivity.class.getName(),
                shadowOf(game).getNextStartedActivity().getComponent().getClassName());

        // Back on the page's top level asks the main screen whether to leave the app.
        YHNativeTools.lastBackUrl = "";
        // Only the key-down is sent to the tab's activity, unlike the main-screen test below,
        // which sends down and up.
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exit_title), shadowOf(exit).getTitle().toString());
        // The exit dialog's positive button finishes the main screen itself, not just the tab's
        // activity.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backOnTheCouponTabsHomeAsksWhetherToLeave() throws Exception {
        MainActivity main = start();
        // A press and release of Back, as the phone gives them to the main screen.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.exit_title), shadowOf(exit).getTitle().toString());
    }

    @Test
    public void checkVersionAndLoginRequestsAreAnsweredByTheMainScreen() throws Exception {
        MainActivity main = start();
        // The check-version request goes out as a plain broadcast; NearTabTest.toast reads the
        // answer from the toast's own view.
        main.sendBroadcast(new Intent("com.netease.youhui.intent.action.CHECK_VERSION"));
        idle();
        // The server's version is the app's own.
        assertEquals(main.getString(R.string.no_new_version),
                NearTabTest.toast());

        AppState.getInstance().getUserInfo().setLoginStatus(true);
        main.sendBroadcast(new Intent("com.netease.youhui.intent.action.LOGIN"));
        idle();
        assertFalse(AppState.getInstance().getUserInfo().getLoginStatus());
        assertEquals(SubTabURSActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}

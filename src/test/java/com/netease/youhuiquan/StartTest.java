/*
 * Drives StartApp.startToMainScreen and checks the path a launch takes, through the screens it
 * reports, and what the app holds at the end. The start helper turns each reached screen into its
 * simple class name. The tests call it once or twice in a row. What one start stores carries into
 * the next, except AppState's user, which startToMainScreen clears. The sign-in test also logs in
 * through MoreScreenTest.login and empties the server's record of sign-ins between the two starts.
 */
package com.netease.youhuiquan;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Looper;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TabHost;

import com.netease.youhuiquan.activities.MainActivity;
import com.netease.youhuiquan.activities.MoreScreenTest;
import com.netease.youhuiquan.activities.NearByActivity;
import com.netease.youhuiquan.activities.SplashActivity;
import com.netease.youhuiquan.activities.SubCouponHomeActivity;
import com.netease.youhuiquan.activities.TabCouponGroupActivi;
import com.netease.youhuiquan.activities.TabHtml5GameActivity;
import com.netease.youhuiquan.context.AppState;
import com.netease.youhuiquan.context.Youhuiquan;
import com.netease.youhuiquan.document.ShopListItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import server.CouponServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Parent.class,
        TabHostShadows.NoSdkSandbox.class })
public class StartTest {

    /** The screens reached, the splash screen marked with whether it shows the help pages. */
    private final List<String> screens = new ArrayList<String>();

    // Every call launches again from the launcher intent and appends to screens, so a second start
    // in one test adds after the first unless screens is cleared.
    private MainActivity start() throws Exception {
        return StartApp.startToMainScreen(new StartApp.Screens() {
            public void reached(Activity screen) {
                // The splash screen counts as "help" only while its Gallery of help pages is
                // shown; a later start lists it without the suffix.
                screens.add(screen.getClass().getSimpleName() + (screen instanceof SplashActivity
                        && StartApp.find(Gallery.class, screen.getWindow().getDecorView()).isShown() ? " help" : ""));
            }
        });
    }

    @Test
    public void firstStartPassesTheHelpAndTheCityChoiceToTheMainScreenWithItsThreeTabs() throws Exception {
        MainActivity main = start();

        assertTrue(RuntimeEnvironment.getApplication() instanceof Youhuiquan);
        // MainActivity appears twice: it opens the city choice, and once that screen finishes,
        // startToMainScreen resumes the main screen and reports it again.
        assertEquals(Arrays.asList("SplashActivity help", "MainActivity", "SubTabChangeCityActivity", "MainActivity"),
                screens);
        // The city comes from the GPS fix that startToMainScreen simulates (39.9042, 116.4074),
        // confirmed with the dialog's positive button.
        assertEquals("北京市", AppState.getInstance().getUserInfo().getCity());
        TabHost tabs = main.getTabHost();
        assertEquals(3, tabs.getTabWidget().getTabCount());
        // The first tab's content is itself an ActivityGroup, with its own LocalActivityManager
        // holding the coupon home.
        ActivityGroup coupon = (ActivityGroup) main.getLocalActivityManager().getCurrentActivity();
        assertTrue(coupon instanceof TabCouponGroupActivi);
        assertTrue(coupon.getLocalActivityManager().getCurrentActivity() instanceof SubCouponHomeActivity);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        // Idling lets the near tab's requests deliver their replies, so the shop list is filled
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("near", tabs.getCurrentTabTag());
        Activity near = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(near instanceof NearByActivity);
        ListView shops = near.findViewById(R.id.list);
        assertEquals("老北京炸酱面(王府井店)", ((ShopListItem) shops.getAdapter().getItem(0)).getName());
        // No idle is needed for the third tab: the tag and the current activity are checked right
        // after the click.
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals("activity", tabs.getCurrentTabTag());
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TabHtml5GameActivity);
    }

    @Test
    public void laterStartSkipsTheHelpAndTheCityChoice() throws Exception {
        start();
        screens.clear();
        // The second start finds what the first one stored, so it goes from the splash screen
        // straight to the main screen.
        start();

        assertEquals(Arrays.asList("SplashActivity", "MainActivity"), screens);
    }

    @Test
    public void loggedInStartOnANewDayShowsTheSignInReplyOnTheCouponHome() throws Exception {
        start();
        // The login signs in for today on the server and shows a toast of its own.
        MoreScreenTest.login(new Intent(), "demo", "demo123");
        // The next day: the server holds no sign-in for today, and the login's sign-in toast is gone.
        ShadowToast.reset();
        // The field is read from the instance that CouponServer.start() returns. Clearing the map
        // makes the server treat the next sign-in as the first of the day.
        Field days = CouponServer.class.getDeclaredField("signInDays");
        days.setAccessible(true);
        ((Map<?, ?>) days.get(CouponServer.start())).clear();
        start();

        // Since the toasts were reset before the second start, the latest toast can only be one
        // that this start showed.
        assertEquals("签到成功，获得5积分", NearTabTest.toast());
    }
}

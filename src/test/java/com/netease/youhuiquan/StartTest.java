package com.netease.youhuiquan;

import android.app.Activity;
import android.app.ActivityGroup;
import android.widget.Gallery;
import android.widget.TabHost;

import com.netease.youhuiquan.activities.MainActivity;
import com.netease.youhuiquan.activities.NearByActivity;
import com.netease.youhuiquan.activities.SplashActivity;
import com.netease.youhuiquan.activities.SubCouponHomeActivity;
import com.netease.youhuiquan.activities.TabCouponGroupActivi;
import com.netease.youhuiquan.activities.TabHtml5GameActivity;
import com.netease.youhuiquan.context.Youhuiquan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.NoSdkSandbox.class })
public class StartTest {

    private final List<String> helpShown = new ArrayList<String>();

    private MainActivity start() throws Exception {
        return StartApp.startToMainScreen(new StartApp.Screens() {
            public void reached(Activity screen) {
                if (screen instanceof SplashActivity) {
                    helpShown.add("" + StartApp.find(Gallery.class, screen.getWindow().getDecorView()).isShown());
                }
            }
        });
    }

    @Test
    public void firstStartPassesTheHelpToTheMainScreenWithItsThreeTabs() throws Exception {
        MainActivity main = start();

        assertTrue(RuntimeEnvironment.getApplication() instanceof Youhuiquan);
        assertEquals(Arrays.asList("true"), helpShown);
        TabHost tabs = main.getTabHost();
        assertEquals(3, tabs.getTabWidget().getTabCount());
        ActivityGroup coupon = (ActivityGroup) main.getLocalActivityManager().getCurrentActivity();
        assertTrue(coupon instanceof TabCouponGroupActivi);
        assertTrue(coupon.getLocalActivityManager().getCurrentActivity() instanceof SubCouponHomeActivity);
        tabs.getTabWidget().getChildTabViewAt(1).performClick();
        assertEquals("near", tabs.getCurrentTabTag());
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof NearByActivity);
        tabs.getTabWidget().getChildTabViewAt(2).performClick();
        assertEquals("activity", tabs.getCurrentTabTag());
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof TabHtml5GameActivity);
    }

    @Test
    public void laterStartSkipsTheHelp() throws Exception {
        start();
        start();

        assertEquals(Arrays.asList("true", "false"), helpShown);
    }
}

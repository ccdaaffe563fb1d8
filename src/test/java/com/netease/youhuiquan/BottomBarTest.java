/*
 * Checks that the game tab's page hides the main screen's tab bar while it reports a URL below its
 * top level, and shows it again for an empty one.
 */
package com.netease.youhuiquan;

import android.view.View;

import com.netease.youhuiquan.activities.MainActivity;
import com.netease.youhuiquan.jsi.YHNativeTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

/** The game tab's page hides the main screen's tab bar while it is below its top level. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { TabHostShadows.Host.class, TabHostShadows.Spec.class, TabHostShadows.Parent.class,
        TabHostShadows.NoSdkSandbox.class })
public class BottomBarTest {

    @Test
    public void theGamePageHidesTheTabBarBelowItsTopLevelAndShowsItAtTheTop() throws Exception {
        MainActivity main = MainActionsTest.start();
        // The tab at index 2 is the game tab; it must be opened first so that the local activity
        // manager's current activity is the game page.
        main.getTabHost().getTabWidget().getChildTabViewAt(2).performClick();
        NearTabTest.idle();
        View bar = main.findViewById(R.id.tabs_header);
        // The native-tools object is built on the game page's activity, so its backUrl calls act
        // on the screen that holds the bar.
        YHNativeTools page = new YHNativeTools(main.getLocalActivityManager().getCurrentActivity());

        page.backUrl("http://game/list");
        NearTabTest.idle();
        assertEquals(View.GONE, bar.getVisibility());
        // An empty back URL means the page is at its top level, so the bar returns.
        page.backUrl("");
        NearTabTest.idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }
}

package com.netease.youhuiquan.jsi;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The game page's JS bridge tells the tabs whether the page has a level above it. */
@RunWith(RobolectricTestRunner.class)
public class YHNativeToolsTest {
    @Test
    public void backUrlHidesTheBottomBarUntilThePageIsTheTop() {
        Application app = RuntimeEnvironment.getApplication();
        YHNativeTools tools = new YHNativeTools(app);
        tools.backUrl("http://game/list");
        tools.backUrl("");
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        assertEquals("com.netease.youhui.intent.action.hide_bottom_bar", sent.get(0).getAction());
        assertEquals("com.netease.youhui.intent.action.show_bottom_bar", sent.get(1).getAction());
        assertEquals("", YHNativeTools.lastBackUrl);
    }
}

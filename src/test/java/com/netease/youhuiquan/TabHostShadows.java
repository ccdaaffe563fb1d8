package com.netease.youhuiquan;

import android.app.Activity;
import android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host part for the tab screens: Robolectric's own TabHost shadow keeps the tabs in a list and
 * starts no tab activity. These shadows let Android's TabHost run instead, and its
 * LocalActivityManager start each tab's activity, as on a phone, attached to its parent.
 */
public class TabHostShadows {

    /** Empty: Android's TabHost runs. */
    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    /** Empty: Android's TabSpec runs. */
    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    /**
     * Robolectric's Activity shadow answers getParent() from a field that only its setParent fills;
     * this one answers the parent that Android attached, as on a phone.
     */
    @Implements(Activity.class)
    public static class Parent extends ShadowActivity {
        @Implementation
        protected Activity getParent() {
            return ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    /** Robolectric's package manager can't answer this SDK-sandbox query when an embedded activity starts. */
    @Implements(value = SdkSandboxActivityAuthority.class, isInAndroidSdk = false)
    public static class NoSdkSandbox {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}

/*
 * Reacts to tab switches in MainActivity. It stores the new tag in pendingUpdateTag, moves the
 * indicator for the three known tabs and asks the HTML tab to refresh. It also reports each switch
 * as a "tab_switch" tracking event.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;
import android.widget.TabHost;

import com.netease.youhuiquan.context.AppState;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final MainActivity activity;

    MainTabChangeListener(MainActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onTabChanged(String tag) {
        activity.pendingUpdateTag = tag;
        if (activity.pendingUpdateTag.equals("coupon")
                || activity.pendingUpdateTag.equals("activity")
                || activity.pendingUpdateTag.equals("near")) {
            activity.slideTabIndicator(activity.pendingUpdateTag);
        }

        if (activity.pendingUpdateTag.equals("activity")) {
            Intent intent = new Intent();
            intent.setAction("com.netease.youhuiquan.refresh_html");
            activity.sendBroadcast(intent);
        }
        // requestCache is filled on the first switch with tag-to-event-name pairs, and a tag not
        // in it maps to null, which is passed to trackEvent unchanged. For example, switching to
        // "near" sends tab_neaarby.
        if (activity.requestCache.size() == 0) {
            activity.requestCache.clear();
            activity.requestCache.put("coupon",
                    "tab_coupons");
            activity.requestCache.put("near",
                    "tab_neaarby");
            activity.requestCache.put("activity",
                    "tab_html");
        }
        AppState
                .getInstance()
                .getHttpClient()
                .trackEvent("tab_switch",
                        (String) activity.requestCache.get(activity.pendingUpdateTag));
        
    }
}

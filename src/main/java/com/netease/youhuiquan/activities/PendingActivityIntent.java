/*
 * Holder that pairs an intent with a tag string, stored in text, for TabMyCollectionGroupActivity.
 * Both fields are public and can be changed after construction.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;

class PendingActivityIntent {

    public Intent intent;
    public String text;
    final TabMyCollectionGroupActivity activity;

    public PendingActivityIntent(TabMyCollectionGroupActivity activity,
            Intent intent, String tag) {
        this.activity = activity;
        this.intent = intent;
        this.text = tag;
    }
}

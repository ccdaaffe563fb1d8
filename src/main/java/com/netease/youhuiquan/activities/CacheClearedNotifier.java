/*
 * Shows the cache-cleared toast on the UI thread, reaching the activity through the task and the
 * dialog listener that owns it.
 */
package com.netease.youhuiquan.activities;

import com.netease.youhuiquan.ui.ToastHelper;

class CacheClearedNotifier implements Runnable {

    final ClearCacheTask owner;

    CacheClearedNotifier(ClearCacheTask owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        ToastHelper.show(owner.owner.activity, "缓存数据已清除");
    }
}

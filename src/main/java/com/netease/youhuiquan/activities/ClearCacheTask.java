/*
 * Deletes the cached brand and coupon tables and the local image store. It then posts a notifier
 * to a More-screen view, so the toast runs on that view's UI thread.
 */
package com.netease.youhuiquan.activities;

import com.netease.common.image_loader.LocalImageManager;
import com.netease.youhuiquan.database.DatabaseManager;

class ClearCacheTask implements Runnable {

    final ClearCacheDialogListener owner;

    ClearCacheTask(ClearCacheDialogListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        DatabaseManager.getInstance().getBrandTable().deleteAll();
        DatabaseManager.getInstance().getCouponTable().deleteAll();
        LocalImageManager.clean();
        owner.activity.nicknameLayout
                .post(new CacheClearedNotifier(this));
    }
}

/*
 * Pool of CouponImageTask objects for SubCouponDetailActivity. It starts with 10 tasks, grows by 5
 * when none is free, and trims idle tasks once it holds more than 30. obtain hands out a free task
 * with its item set, release clears the item and marks the task free, and destroy empties the pool
 * under the activity's itemLock.
 */
package com.netease.youhuiquan.activities;

import com.netease.youhuiquan.document.CouponItem;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 优惠券Bitmap任务池
 */
class CouponImageTaskPool {

    final SubCouponDetailActivity activity;

        public CouponImageTaskPool(SubCouponDetailActivity _activity) {
            activity = _activity;
            tasks = new ArrayList();
            int initialSize = 10;
            for (int i = 0; i < initialSize; i++) {
                tasks.add(new CouponImageTask(activity));
            }
        }

        ArrayList tasks;

        /**
         * obtain leaves free set to true. The caller marks the task taken with setFree(false);
         * until then, the next obtain returns the same task.
         */
        public CouponImageTask obtain(CouponItem item) {
            Iterator iterator = tasks.iterator();
            CouponImageTask task;

            while (iterator.hasNext()) {
                task = (CouponImageTask) iterator.next();
                if (task.isFree()) {
                    task.setItem(item);
                    return task;
                }
            }

            // no free task left: grow the pool and retry
            final int incrementsBy = 5;
            // The five new tasks start free, so the recursive call finds one of them.
            for (int i = 0; i < incrementsBy; i++) {
                tasks.add(new CouponImageTask(activity));
            }

            return obtain(item);
        }

        /**
         * Removes free tasks in list order and stops once the list is down to 10 or fewer; busy
         * tasks stay. Example: 32 tasks with the first 22 free stops after 22 removals, at exactly
         * 10.
         */
        public void recycleIdle() {
            Iterator iterator = tasks.iterator();
            while (iterator.hasNext()) {
                CouponImageTask item = (CouponImageTask) iterator.next();
                if (item.isFree()) {
                    iterator.remove();
                }
                if (tasks.size() <= 10) {
                    break;
                }
            }
        }

        public void release(CouponImageTask task) {
            if (task != null) {
                task.setItem(null);
                task.setFree(true);

                // After destroy the list is null; this check lets late listener callbacks still
                // release a task.
                if ((tasks != null) && (tasks.size() > 30)) {
                    recycleIdle();
                }
            }
        }

        public void destroy() {
            Iterator iterator = tasks.iterator();
            while (iterator.hasNext()) {
                synchronized (activity.itemLock) {
                    CouponImageTask item = (CouponImageTask) iterator.next();
                    item.setItem(null);
                    item.setFree(true);
                    iterator.remove();
                }
            }
            tasks = null;
        }

    }

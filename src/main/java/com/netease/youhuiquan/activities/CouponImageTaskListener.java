/*
 * Relays progress and the finished large image for one CouponImageTask back to
 * SubCouponDetailActivity. Each progress update is stored on the item and posts a what=0 message
 * to the activity handler. When the image arrives, the selected row's progress bar is hidden;
 * then, under itemLock, the bitmap is kept or recycled and the task is released to imageLoader.
 */
package com.netease.youhuiquan.activities;

import android.graphics.Bitmap;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.netease.common.image_loader.ImageManager.RequestImageListener;
import com.netease.youhuiquan.widget.adapter.CouponDetailAdapter.ViewHolder;

class CouponImageTaskListener implements RequestImageListener {

    final CouponImageTask task;

    CouponImageTaskListener(CouponImageTask _task) {
        task = _task;
    }

    @Override
    public void onProgress(int percent) {

        if (task.item != null) {
            task.item.percent = percent;
        }

        Message msg = new Message();
        msg.what = 0;
        task.activity.handler.sendMessage(msg);
    }

    @Override
    public void onRecievedImage(Bitmap image) {

        View selectedView = task.activity.getSelectedView();
        if (selectedView != null) {

            ViewHolder selectedHolder = (ViewHolder) selectedView.getTag();
            if (task.item != null) {
                task.item.percent = 100;
            }

            if ((selectedHolder != null) && ((selectedHolder.cutProgress != null)) && (selectedHolder.cutProgress.getVisibility() != View.GONE)) {
                selectedHolder.cutProgress.setVisibility(View.GONE);

                Message msg = new Message();
                task.busy = true;
                msg.what = 0;
                task.activity.handler.sendMessage(msg);
            }
        }

        // CouponImageTaskPool.destroy takes the same itemLock while clearing items, so the free
        // check and the use of task.item below cannot interleave with teardown.
        synchronized (task.activity.itemLock) {

            // A free task has been released or reset since its request started, so its bitmap
            // belongs to nobody and is recycled at once. A result is kept only if setFree(false)
            // was called before the image arrived.
            if (task.free) {
                if (image != null) {
                    image.recycle();
                    task.busy = false;
                }
                return;
            }

            if ((image != null) && (image.getHeight() != -1) && (image.getWidth() != -1) && (image.getRowBytes() != 0)) {

                Log.e("task", "task completed" + task.activity.couponAdapter.getIndex(task.item));
                task.item.isBigPicReady = true;
                task.item.setCouponBigImage(image);

                Message msg = new Message();
                task.busy = true;
                msg.what = 0;
                task.activity.handler.sendMessage(msg);
            }

            if (task.activity.imageLoader != null) {
                task.activity.imageLoader.release(task);
                task.busy = false;
            }
        }
    }

}

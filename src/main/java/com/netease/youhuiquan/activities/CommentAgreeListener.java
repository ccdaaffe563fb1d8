/*
 * Handles the server reply to an agree request on a comment. On success it raises the item's agree
 * count by one locally and redraws the list. Otherwise it may broadcast a login request, and it
 * shows the server's description as a toast.
 */
package com.netease.youhuiquan.activities;

import android.content.Intent;

import com.netease.common.async_http.BaseResponse;
import com.netease.common.async_http.IResponseListener;
import com.netease.youhuiquan.document.CommentItem;
import com.netease.youhuiquan.ui.ToastHelper;

class CommentAgreeListener implements IResponseListener {

    final CommentActivity activity;
    private final CommentItem item;

    CommentAgreeListener(CommentActivity activity, CommentItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onProgress(int progress) {
    }

    @Override
    public void onRequestComplete(BaseResponse response) {
        if (response.isSuccess()) {
            item.setCommentAgree(item.getCommentAgree() + 1);
            activity.adapter.notifyDataSetChanged();
            activity.listView.invalidate();
        } else {
            // Return code 464 triggers the LOGIN broadcast, which MainActionReceiver handles by
            // logging the user out and opening SubTabURSActivity.
            if (response.getRetcode() == 464) {
                Intent intent = new Intent();
                intent.setAction("com.netease.youhui.intent.action.LOGIN");
                activity.sendBroadcast(intent);
            }
            if (response.getRetdesc() != null) {
                ToastHelper.show(activity, response.getRetdesc());
            }
        }
    }

}

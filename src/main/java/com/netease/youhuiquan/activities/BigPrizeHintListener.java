/*
 * Dialog button handler that writes an identity-verification reminder into the gift screen's hint
 * text and does nothing else.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;

class BigPrizeHintListener implements DialogInterface.OnClickListener {

    final SubTabGameMalaMyGift activity;

    BigPrizeHintListener(SubTabGameMalaMyGift activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.hintText.setText("为了您的大奖不被冒领，请在“更多”页面进行身份信息验证");
    }
}

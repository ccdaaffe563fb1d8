/*
 * Dialog button handler that sets the identity-verification reminder on the gift screen. It then
 * opens the check-code screen for a result with forwhat 100 and request code 100, so the gift
 * screen's onActivityResult gets request code 100 when that screen returns.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;
import android.content.Intent;

class VerifyRedirectListener implements DialogInterface.OnClickListener {

    final SubTabGameMalaMyGift activity;

    VerifyRedirectListener(SubTabGameMalaMyGift activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface arg0, int arg1) {
        activity.hintText.setText("为了您的大奖不被冒领，请在“更多”页面进行身份信息验证");
        Intent intent = new Intent(activity,
                SubTabGameMalaGetCheckCode.class);
        intent.putExtra("forwhat", 100);
        activity.startActivityForResult(intent,
                100);
    }
}

/*
 * Dialog button handler that finishes MainActivity, regardless of the button index passed to
 * onClick.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;

class ExitConfirmListener implements DialogInterface.OnClickListener {
    
    final MainActivity activity;
    
    ExitConfirmListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which){
        activity.finish();
    }

}

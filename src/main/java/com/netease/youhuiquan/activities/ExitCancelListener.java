/*
 * Dialog button handler that finishes MainActivity, with the same effect as ExitConfirmListener,
 * ignoring which button was pressed.
 */
package com.netease.youhuiquan.activities;

import android.content.DialogInterface;

class ExitCancelListener implements DialogInterface.OnClickListener {
    
    final MainActivity activity;
    
    ExitCancelListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which){
        activity.finish();
    }

}

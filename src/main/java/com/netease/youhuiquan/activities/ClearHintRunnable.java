/*
 * Hides the index-letter overlay and clears its text when run.
 */
package com.netease.youhuiquan.activities;

import android.view.View;

class ClearHintRunnable implements Runnable
{
    final SubTabChangeCityActivity activity;
    
    ClearHintRunnable(SubTabChangeCityActivity cityActivity)
    {
        activity=cityActivity;
    }
    
    @Override
    public void run()
    {
        activity.letterOverlay.setText("");
        activity.letterOverlay.setVisibility(View.GONE);
    }
}

/*
 * Animation callback that sets MainActivity's flyIcon to GONE once the animation ends, so the icon
 * no longer takes layout space. Start and repeat events are ignored.
 */
package com.netease.youhuiquan.activities;

import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {
    
    final MainActivity activity;
    
    HideViewAnimationListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
        activity.flyIcon.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

}

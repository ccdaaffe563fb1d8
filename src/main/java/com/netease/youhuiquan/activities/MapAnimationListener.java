package com.netease.youhuiquan.activities;

import android.view.animation.Animation;

/**
 * Base of the NearByActivity list/map switch listeners; each overrides the callbacks it needs.
 */
class MapAnimationListener implements Animation.AnimationListener {

    final NearByActivity activity;

    MapAnimationListener(NearByActivity activity) {
        this.activity = activity;
    }

    public void onAnimationEnd(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

}

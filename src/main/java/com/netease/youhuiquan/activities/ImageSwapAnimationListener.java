/*
 * Animation callback that swaps two image views when an animation ends. The current view becomes
 * INVISIBLE, which keeps its layout space, and the next view becomes VISIBLE.
 */
package com.netease.youhuiquan.activities;

import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

class ImageSwapAnimationListener implements Animation.AnimationListener {

    final MainActivity activity;
    private final ImageView imageView;
    private final ImageView nextImageView;

    ImageSwapAnimationListener(MainActivity activity, ImageView imageView,
            ImageView nextImageView) {
        this.activity = activity;
        this.imageView = imageView;
        this.nextImageView = nextImageView;
    }

    public void onAnimationEnd(Animation animation) {
        imageView.setVisibility(View.INVISIBLE);
        nextImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Start and repeat events are ignored, so the swap happens once, at the end of each run.
     */
    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }

}

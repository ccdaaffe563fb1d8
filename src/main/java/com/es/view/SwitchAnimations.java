/*
 * Pairs an in and an out animation for GridSwitcher's ViewSwitcher and gives both the same
 * duration. When the in animation ends, it loads the next items into the grid that is now hidden.
 */
package com.es.view;

import android.view.animation.Animation;

import com.es.view.ViewIds;

class SwitchAnimations implements Animation.AnimationListener{
	final GridSwitcher outer;
	Animation inAnimation;
	Animation outAnimation;
	
	/**
	 * Uses GridSwitcher.animationDuration, which is 1000 ms by default.
	 */
	public SwitchAnimations(GridSwitcher gridSwitcher, Animation animation,
			Animation animation2) {
		outer = gridSwitcher;
		this.inAnimation = animation;
		this.outAnimation = animation2;	
		outAnimation.setDuration(GridSwitcher.animationDuration);
		inAnimation.setDuration(GridSwitcher.animationDuration);
		// Only the in animation is listened to, so each flip triggers one grid load.
		inAnimation.setAnimationListener(this);
	}

	public SwitchAnimations(GridSwitcher gridSwitcher, Animation animation,
			Animation animation2, long duration) {
		outer = gridSwitcher;
		this.inAnimation = animation;
		this.outAnimation = animation2;
		outAnimation.setDuration(duration);
		inAnimation.setDuration(duration);
		inAnimation.setAnimationListener(this);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// When child 0 is showing, the second page is hidden and is refilled; when child 1 is
		// showing, the first page is refilled.
		switch (outer.switcher.getDisplayedChild()) {
		case 0:
			outer.loadGrid(ViewIds.secondPage(outer.context));
			break;
		case 1:
			outer.loadGrid(ViewIds.firstPage(outer.context));
			break;
		}
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

}

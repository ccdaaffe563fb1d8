package com.es.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.es.view.ItemViewHolder;
import com.es.view.ViewIds;

import lombok.SneakyThrows;

/*
 * Simple progress indicator with a spinner, encapsulated
 * in a layout provided by a passed int layoutId.
 */

public class ProgressIndicator {
	private int layoutId;
	private View view;
	private Context context;

	/*
	 * Construct a new ProgressIndicator
	 * @param context the application context.
	 * @param layoutId the resource Id of a layout.
	 */
	@SneakyThrows
	public ProgressIndicator(Context context, int layoutId) {
		this.context = context;
		this.layoutId = layoutId;

		// @SneakyThrows lets this checked Exception escape without a throws clause, so callers get
		// an undeclared exception when inflation fails.
		try {
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			view = inflater.inflate(layoutId, null);
			if (this.view == null) {
				throw new Exception("Failed to inflate " + this.layoutId);
			}
		} catch (Exception ex) {
			throw ex;
		}
	}

	/*
	 * Get the inflated view
	 * @return a View.
	 */
	public View getView() {
		return view;
	}

	/*
	 * Set the onClickListener for the inflated view
	 * @param onClickListener the onClickListener to install
	 */
	public void setOnClickListener(View.OnClickListener onClickListener) {
		view.setOnClickListener(onClickListener);
	}

	/*
	 * Shows the spinner image within the layout and starts its animation.
	 */
	public void startSpinner() {
		
		// Does nothing when the layout has no progress image.
		ImageView progressBar = (ImageView) view.findViewById(ViewIds.progressImage(context));
		if (progressBar != null) {
			progressBar.setVisibility(View.VISIBLE);
			// This is a fresh local variable, so a new animation is loaded on every call.
			Animation spinAnimation = null;
			if (spinAnimation == null) {
				spinAnimation = AnimationUtils.loadAnimation(context, ItemViewHolder.spin(context));
			}
			// A linear interpolator keeps the rotation at a constant speed.
			spinAnimation.setInterpolator(new LinearInterpolator());
			spinAnimation.setAnimationListener(new Animation.AnimationListener(){
				@Override
				public void onAnimationEnd(Animation animation) {
					// When the spin ends, not merely repeats, the spinner image is hidden.
					hideSpinner();			
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationStart(Animation animation) {
				}			
			});
			progressBar.startAnimation(spinAnimation);
		}
	}
	
	/**
	 * Hides the spinner image. Does nothing when the layout has none.
	 */
	void hideSpinner(){
		ImageView progressBar = (ImageView) view.findViewById(ViewIds.progressImage(context));
		if (progressBar != null) {
			progressBar.setVisibility(View.GONE);
		}		
	}
}

/*
 * Supplies subclasses with short view animations: a fade of a view's transparency, and a combined
 * scale-and-fade entrance and exit for a view group. Each method builds a fresh animation, starts
 * it at once on the given view and returns without waiting. Only zoomOut reports completion,
 * through the AnimationCallback interface, so callers chain follow-up work there.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import base.BaseActivity;

public abstract class AnimatedActivity extends BaseActivity {
	/**
	 * Same as fadeOut but inverted
	 */
	protected void fadeIn(View view) {
		// Fades from fully transparent to 0.8 opacity over 200 ms, and fill-after keeps the view
		// at 0.8 once done instead of snapping back.
		AlphaAnimation a = new AlphaAnimation(0F, 0.8F);
		a.setDuration(200);
		a.setFillAfter(true);
		view.startAnimation(a);
	}

	/**
	 * Applies fadeOut animation to a view
	 */
	protected void fadeOut(View view) {
		AlphaAnimation a = new AlphaAnimation(0.8F, 0F);
		a.setDuration(200);
		a.setFillAfter(true);

		view.startAnimation(a);
	}

	/**
	 * Same as zoomOut but inverted
	 */
	protected void zoomIn(ViewGroup view) {
		// The set shares one interpolator across its children, and the 200 ms set here is pushed
		// down to the scale and alpha children.
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setDuration(200);

		// Grows from 90% to full size on both axes, pivoting on the view's centre (0.5 of its own
		// width and height).
		ScaleAnimation scale = new ScaleAnimation(
										.9F, 1F,
										.9F, 1F,
										Animation.RELATIVE_TO_SELF, .5F,
										Animation.RELATIVE_TO_SELF, .5F);
		scale.setFillAfter(true);

		AlphaAnimation alpha = new AlphaAnimation(0f, 1f);
		alpha.setFillAfter(true);

		animationSet.addAnimation(scale);
		animationSet.addAnimation(alpha);

		view.startAnimation(animationSet);
	}

	/**
	 * Animation zooming a view down from regular size to smaller scale
	 * and fading the view out
	 * @param view       The view to apply animation on
	 * @param onFinished The callback to run after animation finished
	 */
	protected void zoomOut(final ViewGroup view, final AnimationCallback onFinished) {
		AnimationSet animationSet = new AnimationSet(true);
		animationSet.setDuration(200);

		ScaleAnimation scale = new ScaleAnimation(
										1F, .9F,
										1F, .9F,
										Animation.RELATIVE_TO_SELF, .5F,
										Animation.RELATIVE_TO_SELF, .5F);
		scale.setFillAfter(true);

		AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
		alpha.setFillAfter(true);

		animationSet.addAnimation(scale);
		animationSet.addAnimation(alpha);
		animationSet.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Pins the view's alpha at 0 so it stays hidden after the animation ends, then
				// hands control to the caller's callback.
				view.setAlpha(0);
				onFinished.onFinished();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

		view.startAnimation(animationSet);


	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Callback that zoomOut runs once its exit animation has ended.
	 */
	public interface AnimationCallback {
		void onFinished();
	}
}

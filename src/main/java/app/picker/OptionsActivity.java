/*
 * Base screen that shows a list of menu options over a dimmed overlay and returns the chosen menu
 * id to its caller as an activity result. Subclasses call showOptions after onCreate has set the
 * layout. A selection sets RESULT_OK with the MENU_ID extra, while tapping the overlay or the
 * cancel row sets RESULT_CANCELED. Both paths play the exit animations, and the activity finishes
 * only when the panel animation ends.
 */
package app.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ListView;

import res.AnimRes;
import res.LayoutIds;
import res.ViewIds;
import base.BaseActivity;

import java.util.List;

public abstract class OptionsActivity extends BaseActivity {

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.optionsActivity);
	}
	
	/**
	 * Must run after setContentView, because it looks up the overlay, list and panel views in that
	 * layout.
	 */
	protected void showOptions(List options) {
		final View centerContainer = findViewById(ViewIds.overlay);
		centerContainer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancelAndClose();
			}
		});

		ListView optionsList = (ListView) findViewById(ViewIds.optionsList);
		optionsList.setAdapter(new MenuOptionAdapter(this, options, new MenuOptionAdapter.OptionSelectedListener() {
			@Override
			public void onSelected(MenuOption option) {
				finishWithSelection(option.menuId);
			}
		}, new MenuOptionAdapter.CancelListener() {
			@Override
			public void onCancel() {
				cancelAndClose();
			}
		}));
		
		// Fades the overlay from transparent to 0.8 alpha over 200 ms; fill-after keeps it at 0.8
		// once the animation is done.
		final Animation centerAnim = new AlphaAnimation(0.0f, 0.8f);
		centerAnim.setDuration(200);
		centerAnim.setFillAfter(true);
		centerContainer.startAnimation(centerAnim);

		final View panelContainer = (ViewGroup) findViewById(ViewIds.optionsPanel);
		final Animation bottomAnim = AnimationUtils.loadAnimation(getApplicationContext(), AnimRes.panelEnter);
		bottomAnim.setFillAfter(true);
		panelContainer.startAnimation(bottomAnim);
	}

	protected void cancelAndClose() {
		// The result is set before the exit animation, so it is already in place when finish runs.
		setResult(Activity.RESULT_CANCELED);
		animateOutAndFinish();
	}
	
	protected void finishWithSelection(int id) {
		Intent retVal = new Intent();
		// The caller reads the chosen id from the MENU_ID extra.
		retVal.putExtra("MENU_ID", id);
		setResult(Activity.RESULT_OK, retVal);
		animateOutAndFinish();
	}
	
	protected void animateOutAndFinish() {
		final View centerContainer = findViewById(ViewIds.overlay);
		// Reverses the entry fade, going from 0.8 back to 0 over 200 ms.
		final Animation centerAnim = new AlphaAnimation(0.8f, 0.0f);
		centerAnim.setDuration(200);
		centerAnim.setFillAfter(true);
		centerContainer.startAnimation(centerAnim);

		final ViewGroup panelContainer = (ViewGroup) findViewById(ViewIds.optionsPanel);
		AnimationSet set = new AnimationSet(true);
		set.setFillAfter(true);
		set.addAnimation(AnimationUtils.loadAnimation(this, AnimRes.panelExit));
		// finish is deferred to the end of the panel exit animation so that the animation can play
		// before the screen closes.
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			@Override
			public void onAnimationEnd(Animation animation) {
				finish();
			}
		});
		panelContainer.startAnimation(set);
	}

}

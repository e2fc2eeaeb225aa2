/*
 * Base for confirm-style dialog screens: onCreate inflates the dialog layout and wires its buttons
 * and checkbox to hooks, and subclasses then call bindData to fill the texts and play the entrance
 * animation. The positive button passes the checkbox state to onConfirm, while the negative button
 * and back both cancel. Subclasses report work through the status methods and end the screen with
 * confirm or cancel, which set the activity result and close through the exit animation before
 * finishing.
 */
package app.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import res.AnimRes;
import res.ColorRes;
import res.LayoutIds;
import res.ViewIds;

public abstract class DialogActivity extends AnimatedActivity {
	protected View backdrop;
	protected ViewGroup container;
	protected TextView titleView;
	protected TextView subtitleView;
	protected CheckBox checkBox;
	protected TextView extraText;
	protected ProgressBar progressBar;
	protected TextView statusText;
	protected Button positiveButton;
	protected Button negativeButton;
	protected ViewGroup extraGroup;

	protected void closeWithAnimation() {
		fadeOut(backdrop);
		// The activity finishes only once the zoom-out ends, so the exit animation is seen;
		// overridePendingTransition follows finish so the transition resource applies to this
		// exit.
		zoomOut(container, new AnimationCallback() {
			@Override
			public void onFinished() {
				container.setVisibility(View.INVISIBLE);
				backdrop.setVisibility(View.INVISIBLE);
				finish();
				overridePendingTransition(AnimRes.dialogTransition, AnimRes.dialogTransition);
			}
		});
	}

	protected void cancel() {
		setResult(RESULT_CANCELED);
		closeWithAnimation();
	}

	protected void confirm() {
		setResult(RESULT_OK);
		closeWithAnimation();
	}

	/**
	 * Called with the checkbox state when the positive button is tapped; it does not close the
	 * dialog itself, so the subclass must call confirm or cancel.
	 */
	protected abstract void onConfirm(boolean checked);

	protected void onCheckChanged(boolean isChecked) {
	}

	protected void onNegative() {
		cancel();
	}

	@Override
	public void onBackPressed() {
		// Routes back to cancel so it yields RESULT_CANCELED with the exit animation instead of
		// the default immediate finish.
		cancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must precede setContentView, since a window feature cannot be requested once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.dialog);

		backdrop = findViewById(ViewIds.dialogBackdrop);
		container = (ViewGroup) findViewById(ViewIds.dialogContainer);

		titleView = (TextView) findViewById(ViewIds.dialogTitle);
		subtitleView = (TextView) findViewById(ViewIds.dialogSubtitle);

		checkBox = (CheckBox) findViewById(ViewIds.dialogCheckBox);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				DialogActivity.this.onCheckChanged(isChecked);
			}
		});

		extraText = (TextView) findViewById(ViewIds.dialogExtraText);

		progressBar = (ProgressBar) findViewById(ViewIds.dialogProgress);
		// Spinner and status start hidden until one of the show methods reveals them.
		progressBar.setVisibility(View.INVISIBLE);

		statusText = (TextView) findViewById(ViewIds.dialogStatus);
		statusText.setVisibility(View.INVISIBLE);

		positiveButton = (Button) findViewById(ViewIds.dialogPositive);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogActivity.this.onConfirm(checkBox.isChecked());
			}
		});

		negativeButton = (Button) findViewById(ViewIds.dialogNegative);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogActivity.this.onNegative();
			}
		});

		extraGroup = (ViewGroup) findViewById(ViewIds.dialogExtraGroup);


	}

	/**
	 * Call only after onCreate, as it writes to the views found there; extraGroup shows only when
	 * hasExtraText is true, so null or "" removes it entirely (GONE, taking no space).
	 */
	protected void bindData(DialogInfo info) {
		titleView.setText(info.getTitle());
		subtitleView.setText(info.getSubtitle());

		if(info.hasExtraText()) {
			extraGroup.setVisibility(View.VISIBLE);
			extraText.setText(info.getExtraText());
		}
		else extraGroup.setVisibility(View.GONE);

		positiveButton.setText(info.getPositiveText());
		negativeButton.setText(info.getNegativeText());

		fadeIn(backdrop);
		zoomIn(container);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void disableButtons() {
		positiveButton.setEnabled(false);
		negativeButton.setEnabled(false);
	}

	protected void enableButtons() {
		positiveButton.setEnabled(true);
		negativeButton.setEnabled(true);
	}

	/**
	 * Hides the spinner and shows the message in the error colour; showProgress and showSuccess
	 * differ only in spinner visibility and colour.
	 */
	protected void showError(String message) {
		progressBar.setVisibility(View.INVISIBLE);
		statusText.setVisibility(View.VISIBLE);
		statusText.setText(message);
		statusText.setTextColor(getResources().getColor(ColorRes.statusErrorText));
	}

	protected void showProgress(String message) {
		progressBar.setVisibility(View.VISIBLE);
		statusText.setVisibility(View.VISIBLE);
		statusText.setText(message);
		statusText.setTextColor(getResources().getColor(ColorRes.statusProgressText));
	}

	protected void showSuccess(String message) {
		progressBar.setVisibility(View.INVISIBLE);
		statusText.setVisibility(View.VISIBLE);
		statusText.setText(message);
		statusText.setTextColor(getResources().getColor(ColorRes.statusMessageText));
	}
}

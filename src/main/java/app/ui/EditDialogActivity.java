/*
 * Base for dialog screens that collect one line of text: onCreate finds the views and wires the
 * text field, checkbox and buttons, and bindData then fills them from an EditInfo and plays the
 * entrance animation. Each edit and each checkbox toggle re-runs onInputChanged with the current
 * text and check state, letting a subclass validate live by enabling the positive button,
 * recolouring the input or showing a warning. The positive button hands the same pair to
 * onConfirm; confirm returns an Intent with RESULT_OK, while cancel, the negative button and back
 * yield RESULT_CANCELED, all closing through the exit animation.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import res.AnimRes;
import res.ColorRes;
import res.LayoutIds;
import res.ViewIds;

public abstract class EditDialogActivity extends AnimatedActivity {
	protected View backdrop;
	protected ViewGroup container;
	protected TextView titleView;
	protected TextView subtitleView;
	protected EditText input;
	protected CheckBox checkBox;
	protected TextView extraText;
	protected TextView statusText;
	protected ProgressBar progressBar;
	protected Button positiveButton;
	protected Button negativeButton;
	protected ViewGroup extraGroup;

	/**
	 * Hides spinner and status and restores the default status colour, undoing showWarning,
	 * showError or showProgress.
	 */
	protected void hideStatus() {
		progressBar.setVisibility(View.INVISIBLE);
		statusText.setVisibility(View.INVISIBLE);
		statusText.setTextColor(getResources().getColor(ColorRes.statusDefaultText));
	}

	protected void showWarning(String message) {
		progressBar.setVisibility(View.INVISIBLE);
		statusText.setVisibility(View.VISIBLE);
		statusText.setText(message);
		statusText.setTextColor(getResources().getColor(ColorRes.statusMessageText));
	}

	protected void closeWithAnimation() {
		fadeOut(backdrop);
		// Finishing waits for the zoom-out to end so the animation is seen;
		// overridePendingTransition comes after finish so it applies to this exit.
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

	/**
	 * Unlike the confirm in DialogActivity, this carries data back to the calling activity along
	 * with RESULT_OK.
	 */
	protected void confirm(Intent data) {
		setResult(RESULT_OK, data);
		closeWithAnimation();
	}

	/**
	 * Called on a positive tap with the current text and check state; the subclass decides whether
	 * and when to call confirm.
	 */
	protected abstract void onConfirm(String inputValue, boolean checkValue);

	protected abstract void onInputChanged(String inputValue, boolean checkValue);

	protected void onNegative() {
		cancel();
	}

	@Override
	public void onBackPressed() {
		cancel();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(LayoutIds.editDialog);

		backdrop = findViewById(ViewIds.editDialogBackdrop);
		container = (ViewGroup) findViewById(ViewIds.editDialogContainer);

		titleView = (TextView) findViewById(ViewIds.editDialogTitle);
		subtitleView = (TextView) findViewById(ViewIds.editDialogSubtitle);

		input = (EditText) findViewById(ViewIds.editDialogInput);
		input.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the checkbox at the moment of the edit so the hook receives both current
				// values together.
				EditDialogActivity.this.onInputChanged(s.toString(), checkBox.isChecked());
			}
		});

		extraGroup = (ViewGroup) findViewById(ViewIds.editDialogExtraGroup);

		checkBox = (CheckBox) findViewById(ViewIds.editDialogCheckBox);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Pairs the new check state with the current text so the hook sees the same two
				// inputs as for an edit.
				EditDialogActivity.this.onInputChanged(input.getText().toString(), isChecked);
			}
		});
		extraText = (TextView) findViewById(ViewIds.editDialogExtraText);

		statusText = (TextView) findViewById(ViewIds.editDialogStatus);
		statusText.setVisibility(View.INVISIBLE);

		progressBar = (ProgressBar) findViewById(ViewIds.editDialogProgress);
		progressBar.setVisibility(View.INVISIBLE);

		negativeButton = (Button) findViewById(ViewIds.editDialogNegative);
		negativeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditDialogActivity.this.onNegative();
			}
		});

		positiveButton = (Button) findViewById(ViewIds.editDialogPositive);
		positiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				EditDialogActivity.this.onConfirm(input.getText().toString(), checkBox.isChecked());
			}
		});
	}

	/**
	 * Plays the exit animation without setting a result or finishing; the callback alone decides
	 * what follows.
	 */
	public void dismissWith(AnimationCallback onFinished) {
		fadeOut(backdrop);
		zoomOut(container, onFinished);
	}

	public void bindData(EditInfo info) {
		titleView.setText(info.getTitle());
		if(info.hasSubtitle()) {
			subtitleView.setVisibility(View.VISIBLE);
			subtitleView.setText(info.getSubtitle());
		} else {
			subtitleView.setVisibility(View.GONE);
		}

		// Fills the field with the preset value; moving the selection to its length puts the
		// cursor after the text, e.g. "abc" gives position 3 so typing appends.
		input.setText(info.getInputText());
		if(input.getText() != null) {
			input.setSelection(input.getText().length());
		}
		input.setHint(info.getHint());

		if(info.hasExtraText()) {
			extraGroup.setVisibility(View.VISIBLE);
			extraText.setText(info.getExtraText());
		}
		else extraGroup.setVisibility(View.GONE);

		negativeButton.setText(info.getNegativeText());
		positiveButton.setText(info.getPositiveText());

		// Runs the hook once with the bound text and checkbox state so button and status state
		// match the preset values before the dialog animates in.
		onInputChanged(input.getText().toString(), checkBox.isChecked());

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

	protected void disablePositive() {
		positiveButton.setEnabled(false);
	}

	protected void enablePositive() {
		positiveButton.setEnabled(true);
	}

	protected void highlightInput() {
		input.setTextColor(getResources().getColor(ColorRes.inputHighlightText));
	}

	protected void resetInput() {
		input.setTextColor(getResources().getColor(ColorRes.inputDefaultText));
	}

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
}

/*
 * Builds a two-button alert whose answers go to the hosting activity, which must implement
 * SubscriptionActionListener.
 */
package paywall;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import res.StringIds;

/**
 * Asks whether to skip the free trial; the paywall hears the answer.
 */
public class FreeTrialSkipDialog extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Throws ClassCastException if the host activity does not implement the listener.
        SubscriptionActionListener host = (SubscriptionActionListener) requireActivity();
        // "Start trial" maps to onPurchaseConfirmed and "skip" to onSkipTrialConfirmed, and both
        // pass this dialog to the host.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(StringIds.trialSkipTitle)
                .setMessage(StringIds.trialSkipMessage)
                .setPositiveButton(StringIds.trialSkipStartTrial, (dialog, which) -> host.onPurchaseConfirmed(this))
                .setNegativeButton(StringIds.trialSkipSkip, (dialog, which) -> host.onSkipTrialConfirmed(this))
                .create();
    }
}

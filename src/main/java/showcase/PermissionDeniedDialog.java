/*
 * Shows an alert saying media access was refused; once the alert is dismissed, the hosting
 * showcase is told to finish. Dismissal from the OK button, back or an outside tap all lead
 * through onDismiss, so each route ends the showcase.
 */
package showcase;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import res.StringIds;

/**
 * Says that the app can't work without media access; closing it ends the showcase.
 */
public class PermissionDeniedDialog extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The OK button has no listener because AlertDialog closes itself on a button press, which
        // then reaches onDismiss.
        return new AlertDialog.Builder(requireContext())
                .setTitle(StringIds.permissionDeniedTitle)
                .setMessage(StringIds.permissionDeniedMessage)
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The instanceof check also covers a detached fragment: getActivity() then returns null,
        // and the showcase is not notified.
        if (getActivity() instanceof ShowcaseView) {
            ((ShowcaseView) getActivity()).onDismiss();
        }
    }
}

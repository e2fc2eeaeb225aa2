/*
 * Shows trashed media in a grid where items can be selected, and lets the user delete them or
 * recover them. The adapter reports selection changes, which set the button labels. Delete sends a
 * system delete request through an activity-result launcher. Recover opens a TrashDialog. Both
 * actions work on the current selection, or on the whole trash when nothing is selected. Each
 * finishes with RESULT_OK on success, while dismissing or pressing back finishes with
 * RESULT_CANCELED.
 */
package co.norrolix.ui.trash;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;

import co.norrolix.R;
import co.norrolix.app.App;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import base.BaseActivity;

import dialog.TrashDialog;

import model.MediaItem;

public class TrashActivity extends BaseActivity {
    private Button recoverButton;
    private Button deleteButton;

    private TrashGridAdapter gridAdapter;
    /**
     * The launcher is registered in an instance initializer, which runs during construction.
     * AndroidX requires registerForActivityResult to be called before the activity reaches the
     * STARTED state.
     */
    private final ActivityResultLauncher<IntentSenderRequest> activityResultLauncher;

    {
        final TrashActivity thisActivity = this;
        activityResultLauncher = this.registerForActivityResult(
                new ActivityResultContracts.StartIntentSenderForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        thisActivity.onResultReceived(result);
                    }
                });
    }

    private void finishWithAnimation() {
        // overridePendingTransition is called right after finish() so that the closing transition
        // uses the slide-down animation instead of the default one.
        finish();
        TrashActivity.this.overridePendingTransition(
                R.anim.no_change, R.anim.slide_down_animation);
    }

    private void onResultReceived(ActivityResult result) {
        handleResult(result);
    }

    private void handleResult(ActivityResult r) {
        // Only RESULT_OK removes items and closes the screen. A declined or cancelled request
        // leaves the activity open with its selection unchanged.
        if (Activity.RESULT_OK == r.getResultCode()) {
            // The selection is read again when the result arrives, so it must still match what was
            // sent in startDeleteIntent for the library to drop the right items.
            List<MediaItem> s = getSelectedItems();
            App.getLibrary().removeDeletedItems(s);

            finishWithResultOk();
        }
    }

    private void animateDismissButton() {
        Button b = findViewById(R.id.trash_dismiss_button);
        Animation a = AnimationUtils.loadAnimation(this, R.anim.scale_animation);
        b.startAnimation(a);
    }

    private void setDeleteAllLabel() {
        String format = getString(R.string.trash_delete_all_button);
        deleteButton.setText(format);
    }

    private void setDeleteSelectedLabel(int s) {
        String format = getString(R.string.trash_delete_selected_button_format);
        // Fills the format with the count, so a selection of 3 gives the format string applied to
        // the number 3.
        deleteButton.setText(String.format(format, s));
    }

    private void setRecoverAllLabel() {
        String format = getString(R.string.trash_recover_all_button);
        recoverButton.setText(format);
    }

    private void setRecoverSelectedLabel(int s) {
        String format = getString(R.string.trash_recover_selected_button_format);
        recoverButton.setText(String.format(format, s));
    }

    private void refreshGrid() {
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the selected items, or every trashed item when nothing is selected. In that case it
     * returns the list from getTrash().getItems() itself rather than the new ArrayList.
     */
    protected List<MediaItem> getSelectedItems() {
        List<MediaItem> s = new ArrayList<MediaItem>();

        if (gridAdapter.hasSelection()) {
            Set<MediaItem> selectedItems = gridAdapter.getSelectedItems();
            s.addAll(selectedItems);
        }
        else {
            s = App.getLibrary().getTrash().getItems();
        }

        return s;
    }

    public void cancelWithResult() {
        setResult(Activity.RESULT_CANCELED);
        finishWithAnimation();
    }

    public void finishWithResultOk() {
        setResult(Activity.RESULT_OK);
        finishWithAnimation();
    }

    /**
     * Called by the dismiss button.
     *
     * Startle the dismiss button for the user.
     */
    public void onDismissClicked() {
        // Starts the scale animation and then finishes at once, so the animation plays only during
        // the closing transition.
        animateDismissButton();
        cancelWithResult();
    }

    /**
     * Called by the adapter class.
     *
     * Hook for listening to selection changes. The activity is responsible
     * for updating the delete and recover button labels.
     */
    public void onSelectionChanged(Set<MediaItem> selected) {
        int s = selected.size();

        // A count of 0 switches both buttons to their "all" labels. This matches getSelectedItems,
        // which falls back to the whole trash when nothing is selected. A count of 2 gives the
        // selected-count labels filled with 2.
        if (0 == s) {
            setRecoverAllLabel();
            setDeleteAllLabel();
        }
        else {
            setRecoverSelectedLabel(s);
            setDeleteSelectedLabel(s);
        }
    }

    public void onDeleteClicked() {
        startDeleteIntent();
    }

    public void onRecoverClicked() {
        showRecoverDialog();
    }

    /**
     * Perform the delete action and eventually return to the caller activity with result OK.
     */
    protected void startDeleteIntent() {
        // Builds a delete request for the chosen items, wraps its IntentSender in an
        // IntentSenderRequest and launches it. The outcome comes back through handleResult.
        List<MediaItem> s = getSelectedItems();
        PendingIntent i = App.getLibrary().createDeleteRequest(s);

        final IntentSenderRequest request =
                new IntentSenderRequest.Builder(i.getIntentSender()).build();

        activityResultLauncher.launch(request);
    }

    /**
     * Show a dialog for the recover action.
     *
     * When the dialog is closed after recovering items, the activity returns to the caller with result OK.
     */
    protected void showRecoverDialog() {
        List<MediaItem> selectedItems = getSelectedItems();

        final TrashDialog dialog = new TrashDialog(this, selectedItems);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                // Only a dismissal after at least one item was recovered refreshes the grid and
                // finishes with RESULT_OK. A dismissal with 0 recovered keeps the trash screen
                // open.
                int numberRecovered = dialog.getRecoveredCount();
                TrashActivity activity = TrashActivity.this;

                if (numberRecovered > 0) {
                    activity.refreshGrid();
                    activity.finishWithResultOk();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onBackPressed() {
        // Back is handled like the dismiss button, but without the animation: the activity
        // finishes with RESULT_CANCELED.
        cancelWithResult();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView, or the framework rejects the
        // request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trash_activity);

        final TrashActivity self = this;

        // The adapter's selection callback is forwarded to onSelectionChanged, which keeps the
        // button labels in step with the grid.
        gridAdapter = new TrashGridAdapter(this, new TrashGridAdapter.SelectionListener() {
            @Override
            public void onSelectedItemsChanged(Set<MediaItem> selected) {
                self.onSelectionChanged(selected);
            }
        });

        GridView gridView = (GridView) findViewById(R.id.trash_gridview);
        gridView.setAdapter(gridAdapter);

        Button dismissButton = findViewById(R.id.trash_dismiss_button);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                self.onDismissClicked();
            }
        });

        recoverButton = findViewById(R.id.trash_recover_button);
        recoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                self.onRecoverClicked();
            }
        });

        deleteButton = findViewById(R.id.trash_delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                self.onDeleteClicked();
            }
        });
    }
}

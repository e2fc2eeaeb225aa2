/*
 * Shows trashed photos in a grid and lets the user recover them or delete them for good. The
 * adapter reports selection changes, which relabel both action buttons with either the all wording
 * or the selected count. Each action collects paths through getSelectedPaths and opens a
 * confirmation dialog. What happens after the dialog closes depends on the count it reports.
 * Deleting refreshes the grid and, for a nonzero count, shows a SinglePhotoDialog that closes the
 * activity. Recovering refreshes and closes only when something was recovered.
 */
package co.norrolix.controller.inbox;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;

import co.norrolix.R;
import co.norrolix.model.album.Album2;
import co.norrolix.app.App;
import co.norrolix.app.BaseActivity;
import co.norrolix.controller.inbox.dialog.DeleteDialog;
import co.norrolix.controller.inbox.dialog.RecoverDialog;
import co.norrolix.controller.inbox.dialog.SinglePhotoDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class TrashActivity extends BaseActivity {

    private Button recoverButton;
    private Button deleteButton;
    private TrashAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features cannot be requested once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.trash_activity);

        // Button labels change only through this callback, so they keep the layout's text until
        // the first selection change.
        adapter = new TrashAdapter(this, new TrashSelectionListener() {
            @Override
            public void onSelectionChanged(Set<Album2> paths) {
                updateButtons(paths);
            }
        });
        GridView gridView = (GridView) findViewById(R.id.trash_gridview);
        gridView.setAdapter(adapter);

        Button dismissButton = (Button) findViewById(R.id.trash_dismiss_button);
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissWithAnimation();
            }
        });

        recoverButton = (Button) findViewById(R.id.trash_recover_button);
        recoverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecoverClicked();
            }
        });

        deleteButton = (Button) findViewById(R.id.trash_delete_button);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeleteClicked();
            }
        });
    }

    @Override
    public void onBackPressed() {
        closeActivity();
    }

    public void closeActivity() {
        finish();
        // The exit animation is slide_down_animation, and the screen coming back uses no_change.
        overridePendingTransition(R.anim.no_change, R.anim.slide_down_animation);
    }

    /**
     * Paths are captured when the dialog opens, so later selection changes don't reach it. The
     * grid is refreshed on every dismissal, even when nothing was deleted.
     */
    protected void showDeleteDialog() {
        ArrayList<String> paths = getSelectedPaths();
        final DeleteDialog dialog = new DeleteDialog(this, paths);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                refreshAdapter();
                int numDeleted = dialog.getDeletedCount();

                if (numDeleted > 0) {
                    showPhotoDialog(numDeleted);
                }
            }
        });

        dialog.show();
    }

    /**
     * Unlike delete, a dismissal with zero recovered leaves the grid and the activity as they are;
     * a nonzero count refreshes and closes.
     */
    protected void showRecoverDialog() {
        ArrayList<String> paths = getSelectedPaths();
        final RecoverDialog dialog = new RecoverDialog(this, paths);

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                int numRecovered = dialog.getRecoveredCount();
                if (numRecovered > 0) {
                    refreshAdapter();
                    closeActivity();
                }
            }
        });

        dialog.show();
    }

    /**
     * aliveCount receives the deleted count from showDeleteDialog; any dismissal of this dialog
     * closes the activity.
     */
    public void showPhotoDialog(int aliveCount) {

        final SinglePhotoDialog dialog = new SinglePhotoDialog(this, aliveCount);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                closeActivity();
            }
        });

        dialog.show();
    }

    final void refreshAdapter() {
        adapter.notifyDataSetChanged();
    }

    private void setRecoverAllText() {
        String format = getString(R.string.trash_recover_all_button);
        recoverButton.setText(format);
    }

    private void setRecoverSelectedText(int numSelected) {
        String format = getString(R.string.trash_recover_selected_button_format);
        // The resource format is filled with the count as its single argument.
        String title = String.format(format, numSelected);
        recoverButton.setText(title);
    }

    private void setDeleteAllText() {
        String format = getString(R.string.trash_delete_all_button);
        deleteButton.setText(format);
    }

    private void setDeleteSelectedText(int numSelected) {
        String format = getString(R.string.trash_delete_selected_button_format);
        String title = String.format(format, numSelected);
        deleteButton.setText(title);
    }

    private void playDismissAnimation() {
        Button dismissButton = (Button) findViewById(R.id.trash_dismiss_button);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.scale_animation);
        dismissButton.startAnimation(animation);
    }

    /**
     * The scale animation starts on the button, and closeActivity follows at once without waiting
     * for it to end.
     */
    public void dismissWithAnimation() {
        playDismissAnimation();
        closeActivity();
    }

    public void updateButtons(Set<Album2> selectedPaths) {

        int numSelected = selectedPaths.size();

        // Zero selected switches both buttons to the all wording, which matches getSelectedPaths
        // acting on every trashed photo in that case.
        if (numSelected == 0) {
            setRecoverAllText();
            setDeleteAllText();
        } else {
            setRecoverSelectedText(numSelected);
            setDeleteSelectedText(numSelected);
        }
    }

    public void onDeleteClicked() {
        showDeleteDialog();
    }

    public void onRecoverClicked() {
        showRecoverDialog();
    }

    // Paths of the selected items, or of every trashed item when nothing is selected
    protected ArrayList<String> getSelectedPaths() {
        List<Album2> albums;

        if (adapter.hasSelection()) {
            Set<Album2> albumSet = adapter.getSelectedItems();
            albums = new ArrayList<>(albumSet);
        } else {
            albums = App.getTrashManager().getTrashedPhotos();
        }

        ArrayList<String> paths = new ArrayList<>();
        // For a selection, order follows the set's iteration order; otherwise it follows the trash
        // manager's list.
        for (Album2 album : albums) {
            paths.add(album.getPath());
        }

        return paths;
    }
}

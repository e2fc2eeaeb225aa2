package trashscreen;

import app.media.MediaItem;
import trash.TrashSelection;

/**
 * Hands the trash screen's taps to the selection and the screen.
 */
public class TrashPresenter {

    private final TrashListener screen;
    private final TrashConfirmListener actions;
    private final TrashSelection selection;

    public <A extends TrashListener & TrashConfirmListener> TrashPresenter(A screen, TrashSelection selection) {
        this.screen = screen;
        this.actions = screen;
        this.selection = selection;
    }

    public TrashSelection getSelection() {
        return this.selection;
    }

    public void onItemTapped(MediaItem item) {
        this.selection.toggle(item);
    }

    public void onCancelTapped() {
        this.screen.onCancel();
    }

    public void onRecoverTapped() {
        this.actions.onRecoverRequested();
    }

    public void onDeleteTapped() {
        this.actions.onDeleteRequested();
    }
}

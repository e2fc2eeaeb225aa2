package trashscreen;

/**
 * The trash screen, told what the user wants done with the selected items.
 */
public interface TrashConfirmListener {
    /** Recover the selected items (asked first). */
    void onDeleteRequested();

    /** Delete the selected items for good, through the system request. */
    void onRecoverRequested();
}

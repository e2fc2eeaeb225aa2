package trashscreen;

/**
 * The trash screen, told what the user wants done with the selected items.
 */
public interface TrashConfirmListener {
    /** Delete the selected items for good, through the system request. */
    void onDeleteRequested();

    /** Recover the selected items (asked first). */
    void onRecoverRequested();
}

package trashscreen;

/**
 * The trash screen, told when the user leaves it.
 */
public interface TrashListener {
    void onCancel();
}

package apply;

/**
 * The apply screen, told what the user answers.
 */
public interface ApplyView {
    /** Apply the pending changes. */
    void discardChanges();

    void onDismissRequested();
}

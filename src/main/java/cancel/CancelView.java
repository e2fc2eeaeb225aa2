package cancel;

/**
 * The discard screen, told what the user answers.
 */
public interface CancelView {
    void onDiscardConfirmed();

    void onDismissRequested();
}

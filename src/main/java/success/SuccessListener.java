package success;

/**
 * The organize success screen, told what the user picks.
 */
public interface SuccessListener {
    void onActionConfirmed();

    void onDismissed();

    void onSelectionChanged(int actionIndex);
}

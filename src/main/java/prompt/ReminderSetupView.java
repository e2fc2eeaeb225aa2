package prompt;

/**
 * The reminder setup prompt, told what the user answers.
 */
public interface ReminderSetupView {
    void onAllow();

    void onNotNow();
}

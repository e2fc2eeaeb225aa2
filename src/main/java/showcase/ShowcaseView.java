package showcase;

/**
 * The onboarding showcase: its pages' buttons and the end of the showcase.
 */
public interface ShowcaseView {
    void onGetStarted();

    void onProceed();

    void onSkip();

    void onRequestMediaPermission();

    void onNotificationPermission();

    void onDismiss();
}

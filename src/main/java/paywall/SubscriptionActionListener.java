package paywall;

/**
 * Told what the user does on the paywall.
 */
public interface SubscriptionActionListener {
    void onPurchaseClicked();

    void onRestoreClicked();

    void onTermsClicked();

    void onAutoRenewChanged(boolean enabled);

    void onSkipTrialClicked();

    void onSkipTrialConfirmed(FreeTrialSkipDialog dialog);

    void onPurchaseConfirmed(FreeTrialSkipDialog dialog);
}

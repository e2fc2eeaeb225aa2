package app.onboard;

import app.uibase.BaseView;

/**
 * Implemented by the onboarding loading screen.
 */
public interface OnboardLoadingView extends BaseView {
    void onLoadingFinished();
}

/*
 * Told by OnboardLoadingPresenter when its loading animation ends.
 */
package app.onboard;

import ui.BaseView;

public interface OnboardLoadingView extends BaseView {
    void onLoadingFinished();
}

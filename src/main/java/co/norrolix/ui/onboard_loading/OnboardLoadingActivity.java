/*
 * Plays the onboarding loading animation on each start and finishes the screen when
 * onLoadingFinished is called.
 */
package co.norrolix.ui.onboard_loading;

import android.os.Bundle;

import base.BaseActivity;
import app.onboard.OnboardLoadingPresenter;
import app.onboard.OnboardLoadingView;

public class OnboardLoadingActivity extends BaseActivity implements OnboardLoadingView {

    private OnboardLoadingPresenter loadingHelper;

    private void startLoading() {
        loadingHelper.playAnimation();
    }

    @Override
    public void onLoadingFinished() {
        // Finishing delivers the result to OnboardActivity's loading launcher, which then launches
        // the showcase.
        finishScreen();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingHelper = new OnboardLoadingPresenter(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        startLoading();
    }
}

/*
 * Sets up the onboarding loading screen: the constructor inflates the layout into the activity,
 * keeps the activity as the view, and attaches a listener to the Lottie animation. playAnimation
 * only starts the animation. onLoadingFinished comes solely from the listener's end callback, so
 * the constructor must have run before playAnimation.
 */
package app.onboard;

import res.LayoutIds;
import res.ViewIds;
import ui.ScreenPresenter;

import android.animation.Animator;

import co.norrolix.ui.onboard_loading.OnboardLoadingActivity;

import com.airbnb.lottie.LottieAnimationView;

public class OnboardLoadingPresenter extends ScreenPresenter {
    final LottieAnimationView animationView;

    public OnboardLoadingPresenter(OnboardLoadingActivity activity) {
        activity.setContentView(LayoutIds.onboardLoading);
        view = activity;

        this.animationView = (LottieAnimationView) activity.findViewById(ViewIds.loadingAnimation);
        this.animationView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationEnd(Animator animator) {
                // Skips the callback if the view has been cleared; because of the cast, the stored
                // activity must implement OnboardLoadingView or this throws ClassCastException.
                if (OnboardLoadingPresenter.this.view != null) {
                    ((OnboardLoadingView) OnboardLoadingPresenter.this.view).onLoadingFinished();
                }
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationCancel(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationRepeat(Animator animator) {
            }

            @Override // android.animation.Animator.AnimatorListener
            public void onAnimationStart(Animator animator) {
            }
        });
    }

    public void playAnimation() {
        this.animationView.playAnimation();
    }
}

/*
 * Animator listener that turns the end of an animation into onConfirm and a cancel into onCancel
 * on the given listener; a null listener makes both do nothing. Android calls onAnimationEnd after
 * onAnimationCancel, so a cancelled animation reports onCancel followed by onConfirm.
 */
package co.norrolix.ui.organize;

import android.animation.Animator;

public class OrganizeAnimatorListener implements Animator.AnimatorListener {

    public OrganizeAnimatorListener(OnConfirmListener observer) {
        this.callback = observer;
    }

    private final OnConfirmListener callback;

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // signal completed animation
        if (this.callback != null) {
            this.callback.onConfirm();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // signal canceled animation
        if (this.callback != null) {
            this.callback.onCancel();
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}

/*
 * Maps the transition names that screens read to the anim resources. Several names share one
 * resource: slide_up, slide_down, hold and none each sit behind more than one constant. Changing
 * one of those resource files therefore changes every name that maps to it.
 */
package res;

import co.norrolix.R;

/**
 * Screen transitions, under the names the code reads.
 */
public final class AnimRes {

    /** A screen slides up into view. */
    public static final int f = R.anim.slide_up;
    /** The screen below stays in place. */
    public static final int c = R.anim.hold;
    /**
     * Same resource as c and activity_hold.
     */
    public static final int a = R.anim.hold;
    public static final int e = R.anim.slide_down;
    public static final int b = R.anim.press;
    public static final int exit = R.anim.fade_out;
    /**
     * Same resource as noAnim.
     */
    public static final int dialogTransition = R.anim.none;
    public static final int panelEnter = R.anim.slide_up;
    public static final int panelExit = R.anim.slide_down;

    /**
     * These names map to the same resources as FADE_IN-style and slide constants elsewhere in this
     * class.
     */
    public static final int FADE_IN = R.anim.fade_in;
    public static final int activity_hold = R.anim.hold;
    public static final int activity_in = R.anim.slide_up;
    public static final int activity_out = R.anim.slide_down;

    public static final int noAnim = R.anim.none;
    public static final int slideInRight = R.anim.slide_in_right;
    public static final int slideInUp = R.anim.slide_up;
    public static final int slideOutDown = R.anim.slide_down;
    public static final int slideOutRight = R.anim.slide_out_right;

    /**
     * The onboarding transition reuses fade_in. The purchase screen enters with slide_up while the
     * screen below holds.
     */
    public static final int onboardTransition = R.anim.fade_in;
    public static final int purchaseEnter = R.anim.slide_up;
    public static final int purchaseExit = R.anim.hold;

    private AnimRes() {
    }
}

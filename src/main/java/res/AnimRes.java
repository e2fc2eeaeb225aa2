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

    private AnimRes() {
    }
}

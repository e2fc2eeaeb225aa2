package res;

/**
 * Transition animations under the names the start screen reads.
 */
public final class AnimIds {
    /** No transition. */
    public static final int NO_ANIMATION = 0;

    private AnimIds() {
    }
}

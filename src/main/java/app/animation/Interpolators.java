/*
 * Holds shared time interpolators as static singletons plus linear interpolation helpers for
 * floats and ints. lerpClamped turns t into a fraction of [t0, t1] and then calls lerp.
 */
package app.animation;

import android.animation.TimeInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.easing.AnticipateEasing;
import app.easing.BounceEasing;
import app.easing.OvershootEasing;

public abstract class Interpolators {
    public final static TimeInterpolator LINEAR = new LinearInterpolator();
    public final static TimeInterpolator ANTICIPATE = new AnticipateEasing();
    public final static TimeInterpolator OVERSHOOT = new OvershootEasing();
    public final static TimeInterpolator BOUNCE = new BounceEasing();
    public final static TimeInterpolator DECELERATE = new DecelerateInterpolator();

    /**
     * Not clamped, so a t outside [0, 1] extrapolates: lerp(10, 20, 1.5) gives 25.
     */
    public static float lerp(float a, float b, float t) {
        return a + t * (b - a);
    }

    // Maps t from [t0, t1] onto [a, b], clamped at both ends
    public static float lerpClamped(float a, float b, float t0, float t1, float t) {
        if (t <= t0) {
            return a;
        }

        if (t >= t1) {
            return b;
        }

        // This runs only when t0 < t < t1, so the divisor is positive. When t0 >= t1, one of the
        // returns above always fires. Example: t0=2, t1=6, t=3 gives factor 0.25.
        float factor = (t - t0) / (t1 - t0);

        return lerp(a, b, factor);
    }

    /**
     * Only the offset is rounded: lerpInt(0, 3, 0.5) adds Math.round(1.5)=2 and returns 2.
     */
    public static int lerpInt(int a, int b, float t) {
        return a + Math.round(t * (b - a));
    }

}

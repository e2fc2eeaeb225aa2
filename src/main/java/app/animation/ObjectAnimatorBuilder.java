/*
 * Collects property targets for one view and turns them into a single ObjectAnimator. forView
 * starts a builder, and each property call such as x or alpha appends a PropertyValuesHolder with
 * one float. build() hands all the holders, in the order added, to
 * ObjectAnimator.ofPropertyValuesHolder, so they run together on one timeline. Each holder gets
 * only an end value, so the animator starts each property from the view's current value.
 */
package app.animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one ObjectAnimator that moves a view's properties to the values given.
 */
public final class ObjectAnimatorBuilder {

    private final View view;
    private final List<PropertyValuesHolder> values = new ArrayList<>();
    /**
     * Stays 0 unless duration() is called, and build() passes it on as is.
     */
    private long duration;

    private ObjectAnimatorBuilder(View view) {
        this.view = view;
    }

    public static ObjectAnimatorBuilder forView(View view) {
        return new ObjectAnimatorBuilder(view);
    }

    public ObjectAnimatorBuilder duration(long duration) {
        this.duration = duration;
        return this;
    }

    private ObjectAnimatorBuilder to(String property, float value) {
        this.values.add(PropertyValuesHolder.ofFloat(property, value));
        return this;
    }

    public ObjectAnimatorBuilder x(float x) {
        return to("x", x);
    }

    public ObjectAnimatorBuilder y(float y) {
        return to("y", y);
    }

    public ObjectAnimatorBuilder alpha(float alpha) {
        return to("alpha", alpha);
    }

    public ObjectAnimatorBuilder scaleX(float scale) {
        return to("scaleX", scale);
    }

    public ObjectAnimatorBuilder scaleY(float scale) {
        return to("scaleY", scale);
    }

    public ObjectAnimatorBuilder rotation(float rotation) {
        return to("rotation", rotation);
    }

    public ObjectAnimator build() {
        ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(this.view, this.values.toArray(new PropertyValuesHolder[0]));
        animator.setDuration(this.duration);
        return animator;
    }
}

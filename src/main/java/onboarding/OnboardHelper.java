package onboarding;

import android.app.Activity;

/**
 * Belongs to one onboarding screen, which constructs it as it opens.
 */
public class OnboardHelper {

    private final Activity activity;

    public OnboardHelper(Activity activity) {
        this.activity = activity;
    }
}

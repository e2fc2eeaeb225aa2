package bundles;

import android.os.Bundle;

/**
 * Parameters of the organize screen's dismiss event: how the screen was left.
 */
public final class DismissBundles {

    private DismissBundles() {
    }

    public static Bundle dismissBundle() {
        return reason("close");
    }

    public static Bundle skipDismissBundle() {
        return reason("skip");
    }

    private static Bundle reason(String reason) {
        Bundle bundle = new Bundle();
        bundle.putString("reason", reason);
        return bundle;
    }
}

package app.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for building the items of a system request.
 */
public final class PendingIntentUtils {

    private PendingIntentUtils() {
    }

    /** A new list holding the one item. */
    public static List listOf(Object item) {
        List list = new ArrayList();
        list.add(item);
        return list;
    }
}

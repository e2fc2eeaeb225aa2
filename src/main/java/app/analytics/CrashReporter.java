/*
 * Keeps the IntPair passed to its constructor in a final field.
 */
package app.analytics;

import app.util.IntPair;

public class CrashReporter {

    private final IntPair reporter;

    public CrashReporter(IntPair reporter) {
        this.reporter = reporter;
    }

}

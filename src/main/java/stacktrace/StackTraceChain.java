/*
 * Shortens a stack trace longer than maxDepth by trying the given filters in order, then passing
 * anything still too long to a StackTraceTrimmer built with the same maxDepth.
 */
package stacktrace;

public class StackTraceChain implements StackTraceFilter {
    private final int maxDepth;
    private final StackTraceFilter[] trimmers;
    private final StackTraceTrimmer finalTrimmer;

    public StackTraceChain(int maxDepth, StackTraceFilter... trimmers) {
        this.maxDepth = maxDepth;
        this.trimmers = trimmers;
        this.finalTrimmer = new StackTraceTrimmer(maxDepth);
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] in) {
        // A trace already within the limit is returned as the same array, and no filter runs.
        if (in.length <= maxDepth) {
            return in;
        }

        StackTraceElement[] result = in;

        StackTraceFilter[] filters = this.trimmers;
        int length = filters.length;

        for (int i = 0; i < length; ++i) {
            StackTraceFilter trimmer = filters[i];
            // Stops at the first filter output that fits: with maxDepth 10, a filter returning 8
            // frames ends the loop and the final trimmer is skipped.
            if (result.length <= maxDepth) {
                break;
            }

            result = trimmer.trim(in);
        }

        if (result.length > maxDepth) {
            result = this.finalTrimmer.trim(result);
        }

        return result;
    }
}

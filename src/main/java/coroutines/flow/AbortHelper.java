package coroutines.flow;

import flows.Collector;

public abstract class AbortHelper {
    // Rethrows the exception unless it was raised for the given collector.
    public static final void rethrowIfAborted(FlowAbortException flowAbortException, Collector collector) {
        // Uses reference identity, so only the exact collector that aborted swallows the
        // exception.
        if (flowAbortException.collector != collector) {
            throw flowAbortException;
        }
    }
}

/*
 * A CancellationException naming the Collector it was raised for; fillInStackTrace sets an empty
 * stack trace instead of capturing frames, keeping each throw cheap.
 */
package coroutines.flow;

import java.util.concurrent.CancellationException;

import flows.Collector;

public final class FlowAbortException extends CancellationException {
    public final transient Collector collector;

    public FlowAbortException(Collector collector) {
        super("Flow was aborted, no more elements needed");
        this.collector = collector;
    }

    @Override
    public Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }
}

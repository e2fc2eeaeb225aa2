/*
 * Creates scheduled executors through the standard Executors factory, wrapped so that callers
 * cannot reconfigure them.
 */
package app.schedule;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

final class DefaultSchedulerFactory implements SchedulerFactory {
    @Override
    public final ScheduledExecutorService newScheduledExecutor(int poolSize, ThreadFactory threadFactory, int priority) {
        // The pool always has one core thread, and neither poolSize nor priority affects the
        // result.
        return Executors.unconfigurableScheduledExecutorService(Executors.newScheduledThreadPool(1, threadFactory));
    }
}

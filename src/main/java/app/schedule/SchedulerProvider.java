/*
 * Exposes a shared scheduler factory, held in a volatile static field that starts as the default
 * factory.
 */
package app.schedule;

public abstract class SchedulerProvider {
    private static final SchedulerFactory defaultFactory = new DefaultSchedulerFactory();
    private static volatile SchedulerFactory factory = defaultFactory;
    public static SchedulerFactory getFactory() {
        return factory;
    }
}

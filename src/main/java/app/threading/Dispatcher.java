package app.threading;

/**
 * Held by ThreadPools beside its worker threads.
 */
public class Dispatcher {
}

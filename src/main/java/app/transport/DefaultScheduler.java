/*
 * Schedules a transport event asynchronously. On the executor it resolves the request's backend,
 * lets the backend transform the event, then persists the event and schedules the request inside a
 * synchronizer critical section. The callback receives null on success or the exception on
 * failure.
 */
package app.transport;

import app.events.ResultCallback;
import app.runtime.TransportEvent;
import app.runtime.TransportRequest;
import app.runtime.TransportRuntime;
import app.backends.BackendRegistry;
import app.backends.TransportBackend;
import app.scheduling.Scheduler;
import app.persistence.EventStore;
import app.sync.Synchronizer;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public class DefaultScheduler implements TransportScheduler {

  /**
   * The logger is named after TransportRuntime, so its warnings appear under that category.
   */
  private static final Logger logger = Logger.getLogger(TransportRuntime.class.getName());

  private final Executor executor;
  private final BackendRegistry registry;
  private final Scheduler scheduler;
  private final EventStore eventStore;
  private final Synchronizer synchronizer;

  public DefaultScheduler(
      Executor executor,
      BackendRegistry registry,
      Scheduler scheduler,
      EventStore eventStore,
      Synchronizer synchronizer) {
    this.executor = executor;
    this.registry = registry;
    this.scheduler = scheduler;
    this.eventStore = eventStore;
    this.synchronizer = synchronizer;
  }

  @Override
  public void schedule(
      final TransportRequest request,
      final TransportEvent event,
      final ResultCallback callback) {

    executor.execute(() -> {
        try {
          TransportBackend backend = registry.get(request.getBackendName());
          // An unknown backend name is reported to the callback as an IllegalArgumentException
          // instead of being thrown.
          if (backend == null) {
            String message = String.format("Transport backend '%s' is not registered", request.getBackendName());
            logger.warning(message);
            callback.onResult(new IllegalArgumentException(message));
            return;
          }

          // The transformed event, not the original, is what gets persisted.
          TransportEvent transformedEvent = backend.transform(event);

          synchronizer.runCritical(() -> {
              // Persist the event and schedule it within the critical section
              eventStore.persist(request, transformedEvent);
              scheduler.schedule(request, 1);
              return null;
            }
          );
          // Success is signalled only after the critical section has returned without throwing.
          callback.onResult(null);

        } catch (Exception ex) {
          logger.warning("Error scheduling event " + ex.getMessage());
          callback.onResult(ex);
        }
      }
    );
  }
}

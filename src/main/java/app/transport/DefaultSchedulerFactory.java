/*
 * Dependency factory for DefaultScheduler. It keeps a provider for each of the executor, backend
 * registry, scheduler, event store and synchronizer, and on each get call it pulls one value from
 * every provider and passes them to newInstance. The static create and newInstance methods build
 * the factory or the scheduler directly.
 */
package app.transport;

import app.backends.BackendRegistry;
import app.inject.SupplierFactory;
import app.scheduling.Scheduler;
import app.persistence.EventStore;
import app.sync.Synchronizer;

import java.util.concurrent.Executor;

import javax.inject.Provider;

public final class DefaultSchedulerFactory implements SupplierFactory<DefaultScheduler> {
  private final Provider<Executor> executorProvider;

  private final Provider<BackendRegistry> registryProvider;

  private final Provider<Scheduler> schedulerProvider;

  private final Provider<EventStore> eventStoreProvider;

  private final Provider<Synchronizer> synchronizerProvider;

  public DefaultSchedulerFactory(Provider<Executor> executorProvider,
      Provider<BackendRegistry> registryProvider, Provider<Scheduler> schedulerProvider,
      Provider<EventStore> eventStoreProvider, Provider<Synchronizer> synchronizerProvider) {
    this.executorProvider = executorProvider;
    this.registryProvider = registryProvider;
    this.schedulerProvider = schedulerProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.synchronizerProvider = synchronizerProvider;
  }

  @Override
  public DefaultScheduler get() {
    // No null check is applied here because newInstance only calls a constructor, which cannot
    // return null.
    return newInstance(executorProvider.get(), registryProvider.get(), schedulerProvider.get(), eventStoreProvider.get(), synchronizerProvider.get());
  }

  public static DefaultSchedulerFactory create(Provider<Executor> executorProvider,
      Provider<BackendRegistry> registryProvider, Provider<Scheduler> schedulerProvider,
      Provider<EventStore> eventStoreProvider, Provider<Synchronizer> synchronizerProvider) {
    return new DefaultSchedulerFactory(executorProvider, registryProvider, schedulerProvider, eventStoreProvider, synchronizerProvider);
  }

  public static DefaultScheduler newInstance(Executor executor, BackendRegistry registry,
      Scheduler scheduler, EventStore eventStore, Synchronizer synchronizer) {
    // The argument order must match the DefaultScheduler constructor, since several of the
    // arguments are passed straight through by position.
    return new DefaultScheduler(executor, registry, scheduler, eventStore, synchronizer);
  }
}

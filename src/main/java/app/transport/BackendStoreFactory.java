/*
 * Dependency factory that builds a Scheduler. On each get call it pulls a context, event store,
 * scheduling config and clock from their providers and hands them to
 * BackendStoreModule.createStore. A null store is rejected through Preconditions.checkNotNull with
 * a fixed message. The static create and provideBackendStore methods let callers build the factory
 * or the value without an existing instance.
 */
package app.transport;

import android.content.Context;

import app.inject.Preconditions;
import app.inject.SupplierFactory;
import app.scheduling.Scheduler;
import app.scheduling.SchedulingConfig;
import app.persistence.EventStore;
import app.time.Clock;

import javax.inject.Provider;

public final class BackendStoreFactory implements SupplierFactory<Scheduler> {
  private final Provider<Context> contextProvider;

  private final Provider<EventStore> eventStoreProvider;

  private final Provider<SchedulingConfig> configProvider;

  private final Provider<Clock> clockProvider;

  public BackendStoreFactory(Provider<Context> contextProvider,
      Provider<EventStore> eventStoreProvider, Provider<SchedulingConfig> configProvider,
      Provider<Clock> clockProvider) {
    this.contextProvider = contextProvider;
    this.eventStoreProvider = eventStoreProvider;
    this.configProvider = configProvider;
    this.clockProvider = clockProvider;
  }

  @Override
  public Scheduler get() {
    // The providers are queried and createStore is called again on every get.
    return provideBackendStore(contextProvider.get(), eventStoreProvider.get(), configProvider.get(), clockProvider.get());
  }

  public static BackendStoreFactory create(Provider<Context> contextProvider,
      Provider<EventStore> eventStoreProvider, Provider<SchedulingConfig> configProvider,
      Provider<Clock> clockProvider) {
    return new BackendStoreFactory(contextProvider, eventStoreProvider, configProvider, clockProvider);
  }

  public static Scheduler provideBackendStore(Context applicationContext, EventStore eventStore,
      SchedulingConfig config, Clock clock) {
    // The message describes a null store returned by createStore.
    return Preconditions.checkNotNull(BackendStoreModule.createStore(applicationContext, eventStore, config, clock), "Cannot return null from a non-@Nullable @Provides method");
  }
}

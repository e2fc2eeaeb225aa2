/*
 * Dependency factory that takes a clock from its provider on each get call and passes it to
 * SchedulingConfigModule.provideConfig, rejecting a null config through Preconditions.checkNotNull
 * with a fixed message.
 */
package app.transport;

import app.inject.Preconditions;
import app.inject.SupplierFactory;
import app.scheduling.SchedulingConfig;
import app.time.Clock;

import javax.inject.Provider;

public final class SchedulingConfigFactory implements SupplierFactory<SchedulingConfig> {
  private final Provider<Clock> clockProvider;

  public SchedulingConfigFactory(Provider<Clock> clockProvider) {
    this.clockProvider = clockProvider;
  }

  @Override
  public SchedulingConfig get() {
    return provideSchedulingConfig(clockProvider.get());
  }

  /**
   * Static entry point that is equivalent to calling the constructor.
   */
  public static SchedulingConfigFactory create(Provider<Clock> clockProvider) {
    return new SchedulingConfigFactory(clockProvider);
  }

  public static SchedulingConfig provideSchedulingConfig(Clock clock) {
    return Preconditions.checkNotNull(SchedulingConfigModule.provideConfig(clock), "Cannot return null from a non-@Nullable @Provides method");
  }
}

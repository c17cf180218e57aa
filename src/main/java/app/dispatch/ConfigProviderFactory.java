package app.dispatch;

import inject.InjectChecks;
import inject.InstanceFactory;

import provider.InstanceProvider;

import time.TimeSource;

import upload.UploadConfig;

// 의존성 주입을 사용한 팩토리 메서드를 구현
public final class ConfigProviderFactory implements InstanceFactory {
  /**
   * The clockProvider must yield a TimeSource, because get() casts its result to that type.
   */
  private final InstanceProvider clockProvider;

  public ConfigProviderFactory(InstanceProvider clockProvider) {
    this.clockProvider = clockProvider;
  }

  public static UploadConfig provideConfig(TimeSource clock) {
    // A null from ConfigModule.create fails here instead of being handed to consumers.
    return (UploadConfig) InjectChecks.checkNotNull(ConfigModule.create(clock), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConfigProviderFactory create(InstanceProvider clockProvider) {
    return new ConfigProviderFactory(clockProvider);
  }

  @Override
  public UploadConfig get() {
    // Each get() call resolves the provider again and builds a new UploadConfig.
    return provideConfig((TimeSource) clockProvider.get());
  }
}

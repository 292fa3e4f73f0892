/*
 * Adapts the module's AnalyticsManager method to Dagger's Factory interface; get, provideInstance
 * and proxyProvideAnalyticsManager form a chain of plain calls, each passing the module along,
 * that ends in the module call and its null check.
 */
package com.cylavel.coreradio;

import com.cylavel.coreradio.manager.AnalyticsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls AppModule.analyticsManager() on each get(). The single shared instance comes from the
 * DoubleCheck wrapper in DaggerAppComponent.
 */
public final class AppModule_ProvideAnalyticsManagerFactory implements Factory<AnalyticsManager> {
  private final AppModule module;

  public AppModule_ProvideAnalyticsManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AnalyticsManager get() {
    return provideInstance(module);
  }

  public static AnalyticsManager provideInstance(AppModule module) {
    return proxyProvideAnalyticsManager(module);
  }

  public static AppModule_ProvideAnalyticsManagerFactory create(AppModule module) {
    return new AppModule_ProvideAnalyticsManagerFactory(module);
  }

  public static AnalyticsManager proxyProvideAnalyticsManager(AppModule instance) {
    // A null from analyticsManager() raises NullPointerException here with the message below,
    // instead of reaching an injected field.
    return Preconditions.checkNotNull(
        instance.analyticsManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

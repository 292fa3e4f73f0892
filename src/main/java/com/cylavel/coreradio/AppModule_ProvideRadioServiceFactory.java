/*
 * Adapts the module's RadioService method to Dagger's Factory interface, so the component can
 * request the service through get() and never hands out null.
 */
package com.cylavel.coreradio;

import com.cylavel.coreradio.domain.service.RadioService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls AppModule.radioService() on each get(). The single shared instance comes from the
 * DoubleCheck wrapper in DaggerAppComponent.
 */
public final class AppModule_ProvideRadioServiceFactory implements Factory<RadioService> {
  /**
   * The module all calls go to.
   */
  private final AppModule module;

  public AppModule_ProvideRadioServiceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RadioService get() {
    return provideInstance(module);
  }

  public static RadioService provideInstance(AppModule module) {
    return proxyProvideRadioService(module);
  }

  public static AppModule_ProvideRadioServiceFactory create(AppModule module) {
    return new AppModule_ProvideRadioServiceFactory(module);
  }

  public static RadioService proxyProvideRadioService(AppModule instance) {
    // Throws NullPointerException with the message below when radioService() returns null, so
    // injection fails rather than storing null.
    return Preconditions.checkNotNull(
        instance.radioService(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

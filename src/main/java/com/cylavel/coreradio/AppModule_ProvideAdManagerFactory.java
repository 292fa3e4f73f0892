/*
 * Adapts the module's AdManager method to Dagger's Factory interface, so the component can create
 * the manager on demand, and a null result is rejected before any class receives it.
 */
package com.cylavel.coreradio;

import com.cylavel.coreradio.manager.AdManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls AppModule.adManager() on each get(). The single shared instance comes from the
 * DoubleCheck wrapper in DaggerAppComponent.
 */
public final class AppModule_ProvideAdManagerFactory implements Factory<AdManager> {
  private final AppModule module;

  public AppModule_ProvideAdManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AdManager get() {
    return provideInstance(module);
  }

  public static AdManager provideInstance(AppModule module) {
    return proxyProvideAdManager(module);
  }

  public static AppModule_ProvideAdManagerFactory create(AppModule module) {
    return new AppModule_ProvideAdManagerFactory(module);
  }

  public static AdManager proxyProvideAdManager(AppModule instance) {
    // Throws NullPointerException with the message below when adManager() returns null, so callers
    // never see a null manager.
    return Preconditions.checkNotNull(
        instance.adManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

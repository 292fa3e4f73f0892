/*
 * Adapts the module's RadioRepository method to Dagger's Factory interface, letting the component
 * request the repository through get() while refusing a null result.
 */
package com.cylavel.coreradio;

import com.cylavel.coreradio.domain.repository.RadioRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls AppModule.radioRepository() on each get(). The single shared instance comes from the
 * DoubleCheck wrapper in DaggerAppComponent.
 */
public final class AppModule_ProvideRadioRepositoryFactory implements Factory<RadioRepository> {
  private final AppModule module;

  public AppModule_ProvideRadioRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public RadioRepository get() {
    return provideInstance(module);
  }

  public static RadioRepository provideInstance(AppModule module) {
    return proxyProvideRadioRepository(module);
  }

  /**
   * Static builder the component can use instead of the constructor; both simply keep the module.
   */
  public static AppModule_ProvideRadioRepositoryFactory create(AppModule module) {
    return new AppModule_ProvideRadioRepositoryFactory(module);
  }

  public static RadioRepository proxyProvideRadioRepository(AppModule instance) {
    // Throws NullPointerException with the message below when radioRepository() returns null.
    return Preconditions.checkNotNull(
        instance.radioRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Adapts the module's FilterRepository method to Dagger's Factory interface, so the component
 * obtains the repository through get() and never receives null from it.
 */
package com.cylavel.coreradio;

import com.cylavel.coreradio.domain.repository.FilterRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls AppModule.filterRepository() on each get(). The single shared instance comes from the
 * DoubleCheck wrapper in DaggerAppComponent.
 */
public final class AppModule_ProvideFilterRepositoryFactory implements Factory<FilterRepository> {
  /**
   * Set once in the constructor; create(module) is a static route to the same constructor.
   */
  private final AppModule module;

  public AppModule_ProvideFilterRepositoryFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FilterRepository get() {
    return provideInstance(module);
  }

  public static FilterRepository provideInstance(AppModule module) {
    return proxyProvideFilterRepository(module);
  }

  public static AppModule_ProvideFilterRepositoryFactory create(AppModule module) {
    return new AppModule_ProvideFilterRepositoryFactory(module);
  }

  public static FilterRepository proxyProvideFilterRepository(AppModule instance) {
    // The null check throws NullPointerException with the message below if filterRepository()
    // returns null; nothing is cached here.
    return Preconditions.checkNotNull(
        instance.filterRepository(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Dagger factory that builds the StreamCache by calling streamCache() on the AppModule it was
 * created with. get(), provideInstance and the proxy method all forward to that call, and the
 * proxy throws a NullPointerException with the given message if the module returns null.
 */
package com.cylavel.coreradio;

import com.cylavel.coreradio.service.util.StreamCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideStreamCacheFactory implements Factory<StreamCache> {
  private final AppModule module;

  public AppModule_ProvideStreamCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public StreamCache get() {
    return provideInstance(module);
  }

  public static StreamCache provideInstance(AppModule module) {
    return proxyProvideStreamCache(module);
  }

  public static AppModule_ProvideStreamCacheFactory create(AppModule module) {
    return new AppModule_ProvideStreamCacheFactory(module);
  }

  public static StreamCache proxyProvideStreamCache(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.streamCache(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

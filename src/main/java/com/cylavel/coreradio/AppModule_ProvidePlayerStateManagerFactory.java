/*
 * Adapts the module's PlayerStateManager method to Dagger's Factory interface; get() forwards
 * through provideInstance to proxyProvidePlayerStateManager, which calls the module and checks the
 * result.
 */
package com.cylavel.coreradio;

import com.cylavel.coreradio.manager.PlayerStateManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls AppModule.playerStateManager() on each get(). The single shared instance comes from the
 * DoubleCheck wrapper in DaggerAppComponent.
 */
public final class AppModule_ProvidePlayerStateManagerFactory implements Factory<PlayerStateManager> {
  /**
   * Held by reference, so every call reaches the same module object.
   */
  private final AppModule module;

  public AppModule_ProvidePlayerStateManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public PlayerStateManager get() {
    return provideInstance(module);
  }

  public static PlayerStateManager provideInstance(AppModule module) {
    return proxyProvidePlayerStateManager(module);
  }

  public static AppModule_ProvidePlayerStateManagerFactory create(AppModule module) {
    return new AppModule_ProvidePlayerStateManagerFactory(module);
  }

  public static PlayerStateManager proxyProvidePlayerStateManager(AppModule instance) {
    // A null from playerStateManager() raises NullPointerException with the message below.
    return Preconditions.checkNotNull(
        instance.playerStateManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

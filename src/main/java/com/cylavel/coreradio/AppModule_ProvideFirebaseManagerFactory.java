/*
 * Adapts the module's FirebaseManager method to Dagger's Factory interface; the static methods let
 * the same module call be made with or without a factory instance.
 */
package com.cylavel.coreradio;

import com.cylavel.coreradio.manager.FirebaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Calls AppModule.firebaseManager() on each get(). The single shared instance comes from the
 * DoubleCheck wrapper in DaggerAppComponent.
 */
public final class AppModule_ProvideFirebaseManagerFactory implements Factory<FirebaseManager> {
  /**
   * The module every call is delegated to.
   */
  private final AppModule module;

  public AppModule_ProvideFirebaseManagerFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public FirebaseManager get() {
    return provideInstance(module);
  }

  public static FirebaseManager provideInstance(AppModule module) {
    return proxyProvideFirebaseManager(module);
  }

  public static AppModule_ProvideFirebaseManagerFactory create(AppModule module) {
    return new AppModule_ProvideFirebaseManagerFactory(module);
  }

  public static FirebaseManager proxyProvideFirebaseManager(AppModule instance) {
    // Throws NullPointerException with the message below when firebaseManager() yields null, so a
    // module that returns nothing fails at injection time.
    return Preconditions.checkNotNull(
        instance.firebaseManager(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

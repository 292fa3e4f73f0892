/*
 * Copies five dependencies into a BaseActivity's fields. Each Provider is stored at construction.
 * On each injectMembers call, each provider is asked once for a value, and that value goes to a
 * static setter that writes one field. The setters are public and static, so the subclass
 * injectors in this package call them to fill the inherited fields. Writes happen in this order:
 * Gson, RadioService, FirebaseManager, AnalyticsManager, PlayerStateManager.
 */
package com.cylavel.coreradio.ui.activity;

import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.manager.PlayerStateManager;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<Gson> gsonProvider;

  private final Provider<RadioService> radioServiceProvider;

  private final Provider<FirebaseManager> firebaseManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PlayerStateManager> playerStateManagerProvider;

  public BaseActivity_MembersInjector(
      Provider<Gson> gsonProvider,
      Provider<RadioService> radioServiceProvider,
      Provider<FirebaseManager> firebaseManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PlayerStateManager> playerStateManagerProvider) {
    this.gsonProvider = gsonProvider;
    this.radioServiceProvider = radioServiceProvider;
    this.firebaseManagerProvider = firebaseManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.playerStateManagerProvider = playerStateManagerProvider;
  }

  /**
   * Only wraps the constructor and returns a new injector for the given providers. No provider is
   * checked or called here; each provider is first called in injectMembers.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<Gson> gsonProvider,
      Provider<RadioService> radioServiceProvider,
      Provider<FirebaseManager> firebaseManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PlayerStateManager> playerStateManagerProvider) {
    return new BaseActivity_MembersInjector(
        gsonProvider,
        radioServiceProvider,
        firebaseManagerProvider,
        analyticsManagerProvider,
        playerStateManagerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Each injectMembers call runs get() once per provider. Whether two injected activities share
    // an object depends on how the provider is scoped, not on this class.
    injectGson(instance, gsonProvider.get());
    injectRadioService(instance, radioServiceProvider.get());
    injectFirebaseManager(instance, firebaseManagerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectPlayerStateManager(instance, playerStateManagerProvider.get());
  }

  /**
   * Assigns the field directly, with no null check, so a null from a provider is stored as is. The
   * field is written from outside BaseActivity, so it cannot be private.
   */
  public static void injectGson(BaseActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectRadioService(BaseActivity instance, RadioService radioService) {
    instance.radioService = radioService;
  }

  public static void injectFirebaseManager(BaseActivity instance, FirebaseManager firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  public static void injectAnalyticsManager(BaseActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectPlayerStateManager(BaseActivity instance,
      PlayerStateManager playerStateManager) {
    instance.playerStateManager = playerStateManager;
  }
}

/*
 * Fills the injected fields of a HomeActivity from six providers and is called through inject in
 * HomeActivity.onCreate. injectMembers first sets the BaseActivity fields through
 * BaseActivity_MembersInjector, then sets HomeActivity's own fields with the static setters below.
 * Each assignment calls get() on its provider again, so whether two fields share one instance
 * depends on how that provider is scoped.
 */
package com.cylavel.coreradio.ui.activity;

import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.manager.AdManager;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.manager.PlayerStateManager;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<Gson> gsonProvider;
  private final Provider<RadioService> radioServiceProvider;
  private final Provider<FirebaseManager> firebaseManagerProvider;
  private final Provider<AnalyticsManager> analyticsManagerProvider;
  private final Provider<PlayerStateManager> playerStateManagerProvider;
  private final Provider<AdManager> adManagerProvider;

  /**
   * The Gson provider is only used for the BaseActivity field; HomeActivity has no Gson field of
   * its own.
   */
  public HomeActivity_MembersInjector(
      Provider<Gson> gsonProvider, Provider<RadioService> radioServiceProvider, Provider<FirebaseManager> firebaseManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<PlayerStateManager> playerStateManagerProvider, Provider<AdManager> adManagerProvider) {
    this.gsonProvider = gsonProvider;
    this.radioServiceProvider = radioServiceProvider;
    this.firebaseManagerProvider = firebaseManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.playerStateManagerProvider = playerStateManagerProvider;
    this.adManagerProvider = adManagerProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<Gson> gsonProvider, Provider<RadioService> radioServiceProvider, Provider<FirebaseManager> firebaseManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<PlayerStateManager> playerStateManagerProvider, Provider<AdManager> adManagerProvider) {
    return new HomeActivity_MembersInjector(gsonProvider, radioServiceProvider, firebaseManagerProvider, analyticsManagerProvider, playerStateManagerProvider, adManagerProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Base class fields are filled before the subclass fields, matching Java's superclass-first
    // order of fields.
    BaseActivity_MembersInjector.injectGson(instance, gsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, radioServiceProvider.get());
    BaseActivity_MembersInjector.injectFirebaseManager(instance, firebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(instance, playerStateManagerProvider.get());
    // Separate get() calls are made here for the HomeActivity fields, even though the same
    // providers were already called just above.
    injectFirebaseManager(instance, firebaseManagerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectRadioService(instance, radioServiceProvider.get());
    injectPlayerStateManager(instance, playerStateManagerProvider.get());
    injectAdManager(instance, adManagerProvider.get());
  }

  /**
   * The static setters write package-visible fields directly, which is why the injected fields in
   * HomeActivity cannot be private.
   */
  public static void injectFirebaseManager(HomeActivity instance, FirebaseManager firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  public static void injectAnalyticsManager(HomeActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectRadioService(HomeActivity instance, RadioService radioService) {
    instance.radioService = radioService;
  }

  public static void injectPlayerStateManager(HomeActivity instance,
      PlayerStateManager playerStateManager) {
    instance.playerStateManager = playerStateManager;
  }

  public static void injectAdManager(HomeActivity instance, AdManager adManager) {
    instance.adManager = adManager;
  }
}

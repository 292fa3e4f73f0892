/*
 * Fills RadioPlayerActivity's injected fields from six providers. injectMembers first calls
 * BaseActivity_MembersInjector's setters for five of them, then sets this class's own six fields.
 * Every field is set with its own get() call, so a provider that is not scoped to a single
 * instance may give the base class and the subclass different objects. The static create and
 * inject methods let the component build this injector and set single fields.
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

public final class RadioPlayerActivity_MembersInjector implements MembersInjector<RadioPlayerActivity> {
  /**
   * Each provider is read on every injectMembers call; nothing is cached here.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<RadioService> radioServiceProvider;

  private final Provider<FirebaseManager> firebaseManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PlayerStateManager> playerStateManagerProvider;

  private final Provider<AdManager> adManagerProvider;

  public RadioPlayerActivity_MembersInjector(
      Provider<Gson> gsonProvider,
      Provider<RadioService> radioServiceProvider,
      Provider<FirebaseManager> firebaseManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PlayerStateManager> playerStateManagerProvider,
      Provider<AdManager> adManagerProvider) {
    this.gsonProvider = gsonProvider;
    this.radioServiceProvider = radioServiceProvider;
    this.firebaseManagerProvider = firebaseManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.playerStateManagerProvider = playerStateManagerProvider;
    this.adManagerProvider = adManagerProvider;
  }

  public static MembersInjector<RadioPlayerActivity> create(
      Provider<Gson> gsonProvider,
      Provider<RadioService> radioServiceProvider,
      Provider<FirebaseManager> firebaseManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PlayerStateManager> playerStateManagerProvider,
      Provider<AdManager> adManagerProvider) {
    return new RadioPlayerActivity_MembersInjector(
        gsonProvider,
        radioServiceProvider,
        firebaseManagerProvider,
        analyticsManagerProvider,
        playerStateManagerProvider,
        adManagerProvider);
  }

  @Override
  public void injectMembers(RadioPlayerActivity instance) {
    // The base-class setters run first on the same instance. AdManager has no base-class setter
    // here.
    BaseActivity_MembersInjector.injectGson(instance, gsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, radioServiceProvider.get());
    BaseActivity_MembersInjector.injectFirebaseManager(instance, firebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(
        instance, playerStateManagerProvider.get());
    // The subclass's own fields are then set from fresh get() calls, one per field, including the
    // five the base class already received.
    injectGson(instance, gsonProvider.get());
    injectAdManager(instance, adManagerProvider.get());
    injectRadioService(instance, radioServiceProvider.get());
    injectFirebaseManager(instance, firebaseManagerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    injectPlayerStateManager(instance, playerStateManagerProvider.get());
  }

  public static void injectGson(RadioPlayerActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectAdManager(RadioPlayerActivity instance, AdManager adManager) {
    instance.adManager = adManager;
  }

  public static void injectRadioService(RadioPlayerActivity instance, RadioService radioService) {
    instance.radioService = radioService;
  }

  public static void injectFirebaseManager(
      RadioPlayerActivity instance, FirebaseManager firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  public static void injectAnalyticsManager(
      RadioPlayerActivity instance, AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  public static void injectPlayerStateManager(
      RadioPlayerActivity instance, PlayerStateManager playerStateManager) {
    instance.playerStateManager = playerStateManager;
  }
}

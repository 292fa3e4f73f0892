/*
 * Fills the injected fields of a RecentRadiosActivity from five providers. injectMembers first
 * sets the base-class part through BaseActivity_MembersInjector, using all five providers. It then
 * sets the three fields declared in RecentRadiosActivity through the static inject methods below.
 * Because each field write makes its own get() call, the RadioService, FirebaseManager and
 * AnalyticsManager providers are each asked twice per injection.
 */
package com.cylavel.coreradio.ui.activity;

import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.manager.PlayerStateManager;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RecentRadiosActivity_MembersInjector implements MembersInjector<RecentRadiosActivity> {
  /**
   * Providers are stored rather than values, so get() runs only when injectMembers is called.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<RadioService> radioServiceProvider;

  private final Provider<FirebaseManager> firebaseManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PlayerStateManager> playerStateManagerProvider;

  public RecentRadiosActivity_MembersInjector(Provider<Gson> gsonProvider, Provider<RadioService> radioServiceProvider, Provider<FirebaseManager> firebaseManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<PlayerStateManager> playerStateManagerProvider) {
    this.gsonProvider = gsonProvider;
    this.radioServiceProvider = radioServiceProvider;
    this.firebaseManagerProvider = firebaseManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.playerStateManagerProvider = playerStateManagerProvider;
  }

  /**
   * Static factory that takes the same five providers as the constructor and returns a new
   * injector.
   */
  public static MembersInjector<RecentRadiosActivity> create(Provider<Gson> gsonProvider, Provider<RadioService> radioServiceProvider, Provider<FirebaseManager> firebaseManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<PlayerStateManager> playerStateManagerProvider) {
    return new RecentRadiosActivity_MembersInjector(gsonProvider, radioServiceProvider, firebaseManagerProvider, analyticsManagerProvider, playerStateManagerProvider);
  }

  @Override
  public void injectMembers(RecentRadiosActivity instance) {
    BaseActivity_MembersInjector.injectGson(instance, gsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, radioServiceProvider.get());
    BaseActivity_MembersInjector.injectFirebaseManager(instance, firebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(instance, playerStateManagerProvider.get());
    // These writes set the fields declared in RecentRadiosActivity, which its onCreate and action
    // callbacks read right after injection.
    injectRadioService(instance, radioServiceProvider.get());
    injectFirebaseManager(instance, firebaseManagerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * Public and static so that one field can be set on an activity without an injector instance.
   */
  public static void injectRadioService(RecentRadiosActivity instance, RadioService radioService) {
    instance.radioService = radioService;
  }

  public static void injectFirebaseManager(RecentRadiosActivity instance,
      FirebaseManager firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  public static void injectAnalyticsManager(RecentRadiosActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}

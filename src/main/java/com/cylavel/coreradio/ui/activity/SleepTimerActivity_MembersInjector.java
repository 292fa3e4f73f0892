/*
 * Fills the injected fields of a SleepTimerActivity from five providers. All five go to
 * BaseActivity_MembersInjector for the base-class part. Then analyticsManager, the only field
 * SleepTimerActivity declares, is set last, so the AnalyticsManager provider is asked twice per
 * injection.
 */
package com.cylavel.coreradio.ui.activity;

import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.manager.PlayerStateManager;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SleepTimerActivity_MembersInjector implements MembersInjector<SleepTimerActivity> {
  /**
   * The Gson, RadioService, FirebaseManager and PlayerStateManager providers are used only for the
   * base-class writes.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<RadioService> radioServiceProvider;

  private final Provider<FirebaseManager> firebaseManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PlayerStateManager> playerStateManagerProvider;

  public SleepTimerActivity_MembersInjector(Provider<Gson> gsonProvider, Provider<RadioService> radioServiceProvider, Provider<FirebaseManager> firebaseManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<PlayerStateManager> playerStateManagerProvider) {
    this.gsonProvider = gsonProvider;
    this.radioServiceProvider = radioServiceProvider;
    this.firebaseManagerProvider = firebaseManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.playerStateManagerProvider = playerStateManagerProvider;
  }

  /**
   * Static factory that takes the same five providers as the constructor.
   */
  public static MembersInjector<SleepTimerActivity> create(Provider<Gson> gsonProvider, Provider<RadioService> radioServiceProvider, Provider<FirebaseManager> firebaseManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<PlayerStateManager> playerStateManagerProvider) {
    return new SleepTimerActivity_MembersInjector(gsonProvider, radioServiceProvider, firebaseManagerProvider, analyticsManagerProvider, playerStateManagerProvider);
  }

  @Override
  public void injectMembers(SleepTimerActivity instance) {
    BaseActivity_MembersInjector.injectGson(instance, gsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, radioServiceProvider.get());
    BaseActivity_MembersInjector.injectFirebaseManager(instance, firebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(instance, playerStateManagerProvider.get());
    // This sets the field that the activity's onCreate uses for its screen-view call and
    // onItemClick uses for its event.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * Public and static so the field can be set on an activity without an injector instance.
   */
  public static void injectAnalyticsManager(SleepTimerActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}

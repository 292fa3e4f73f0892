/*
 * Supplies an AlarmClockActivity with its dependencies from five providers. The constructor and
 * create only store the providers. Each injectMembers call pulls values from them, assigns the
 * BaseActivity fields through BaseActivity_MembersInjector, and then assigns the activity's own
 * fields through the static setters below.
 */
package com.cylavel.coreradio.ui.activity;

import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.manager.PlayerStateManager;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the injected fields of AlarmClockActivity: first the five inherited from BaseActivity,
 * then the activity's own gson, firebaseManager and analyticsManager. The activity's fields
 * must stay non-private for the direct assignments below.
 */
public final class AlarmClockActivity_MembersInjector implements MembersInjector<AlarmClockActivity> {
  /**
   * AlarmClockActivity declares gson, firebaseManager and analyticsManager again, hiding the
   * BaseActivity fields of those names, so the gson, Firebase and analytics providers each feed
   * two fields.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<RadioService> radioServiceProvider;

  private final Provider<FirebaseManager> firebaseManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PlayerStateManager> playerStateManagerProvider;

  /**
   * Providers are stored, not queried, so no dependency is created until injectMembers runs.
   */
  public AlarmClockActivity_MembersInjector(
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

  public static MembersInjector<AlarmClockActivity> create(
      Provider<Gson> gsonProvider,
      Provider<RadioService> radioServiceProvider,
      Provider<FirebaseManager> firebaseManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PlayerStateManager> playerStateManagerProvider) {
    return new AlarmClockActivity_MembersInjector(gsonProvider, radioServiceProvider, firebaseManagerProvider, analyticsManagerProvider, playerStateManagerProvider);
  }

  /**
   * Base fields are written first, then the activity's own. Code inside AlarmClockActivity reads
   * its hiding fields, while BaseActivity methods such as handleAlarmClock read the base copies,
   * so both sets need values.
   */
  @Override
  public void injectMembers(AlarmClockActivity instance) {
    // Each get() is a separate call, so the base and the activity's gson, and each pair of
    // managers, are the same object only when the provider hands out a shared instance.
    BaseActivity_MembersInjector.injectGson(instance, gsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, radioServiceProvider.get());
    BaseActivity_MembersInjector.injectFirebaseManager(instance, firebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(instance, playerStateManagerProvider.get());
    injectGson(instance, gsonProvider.get());
    injectFirebaseManager(instance, firebaseManagerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * Each setter overwrites whatever the field held, so a second injection replaces all three
   * values.
   */
  public static void injectGson(AlarmClockActivity instance, Gson gson) {
    instance.gson = gson;
  }

  public static void injectFirebaseManager(AlarmClockActivity instance,
      FirebaseManager firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  public static void injectAnalyticsManager(AlarmClockActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}

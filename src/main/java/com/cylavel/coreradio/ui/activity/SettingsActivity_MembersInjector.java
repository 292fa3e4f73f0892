/*
 * Fills the injected fields of a SettingsActivity from five providers. injectMembers passes all
 * five providers through BaseActivity_MembersInjector for the base-class part. It then sets
 * analyticsManager, the one field SettingsActivity declares, so the AnalyticsManager provider is
 * asked twice per injection.
 */
package com.cylavel.coreradio.ui.activity;

import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.manager.PlayerStateManager;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  /**
   * Only analyticsManagerProvider feeds a SettingsActivity field; the other four providers serve
   * only the base-class writes.
   */
  private final Provider<Gson> gsonProvider;

  private final Provider<RadioService> radioServiceProvider;

  private final Provider<FirebaseManager> firebaseManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PlayerStateManager> playerStateManagerProvider;

  public SettingsActivity_MembersInjector(Provider<Gson> gsonProvider, Provider<RadioService> radioServiceProvider, Provider<FirebaseManager> firebaseManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<PlayerStateManager> playerStateManagerProvider) {
    this.gsonProvider = gsonProvider;
    this.radioServiceProvider = radioServiceProvider;
    this.firebaseManagerProvider = firebaseManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.playerStateManagerProvider = playerStateManagerProvider;
  }

  /**
   * Builds an injector from the same five providers the constructor takes.
   */
  public static MembersInjector<SettingsActivity> create(Provider<Gson> gsonProvider, Provider<RadioService> radioServiceProvider, Provider<FirebaseManager> firebaseManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider, Provider<PlayerStateManager> playerStateManagerProvider) {
    return new SettingsActivity_MembersInjector(gsonProvider, radioServiceProvider, firebaseManagerProvider, analyticsManagerProvider, playerStateManagerProvider);
  }

  @Override
  public void injectMembers(SettingsActivity instance) {
    BaseActivity_MembersInjector.injectGson(instance, gsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, radioServiceProvider.get());
    BaseActivity_MembersInjector.injectFirebaseManager(instance, firebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(instance, playerStateManagerProvider.get());
    // Runs after all base-class writes and sets the activity's own analyticsManager field.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * Assigns the given value directly to the activity's field; a null argument is stored as is.
   */
  public static void injectAnalyticsManager(SettingsActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}

/*
 * Sets the two injected fields of SettingsActivity.SettingsFragment, firebaseManager and
 * analyticsManager, each from its own provider. Unlike the activity injectors, no base-class
 * injection runs first; injectMembers only calls the two static setters, in that order.
 */
package com.cylavel.coreradio.ui.activity;

import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_SettingsFragment_MembersInjector implements MembersInjector<SettingsActivity.SettingsFragment> {
  private final Provider<FirebaseManager> firebaseManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public SettingsActivity_SettingsFragment_MembersInjector(Provider<FirebaseManager> firebaseManagerProvider, Provider<AnalyticsManager> analyticsManagerProvider) {
    this.firebaseManagerProvider = firebaseManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<SettingsActivity.SettingsFragment> create(
      Provider<FirebaseManager> firebaseManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new SettingsActivity_SettingsFragment_MembersInjector(firebaseManagerProvider, analyticsManagerProvider);
  }

  /**
   * Each call asks both providers for a value again, so injecting the same fragment twice
   * overwrites both fields.
   */
  @Override
  public void injectMembers(SettingsActivity.SettingsFragment instance) {
    injectFirebaseManager(instance, firebaseManagerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectFirebaseManager(SettingsActivity.SettingsFragment instance,
      FirebaseManager firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  public static void injectAnalyticsManager(SettingsActivity.SettingsFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}

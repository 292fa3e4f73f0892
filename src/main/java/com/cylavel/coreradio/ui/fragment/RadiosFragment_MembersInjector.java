/*
 * Implements Dagger's MembersInjector for RadiosFragment by holding one Provider per injected
 * field. injectMembers fetches one instance from each provider and writes it into the fragment.
 * Creating the injector fetches nothing, so the providers decide on each call whether instances
 * are shared or new. The static per-field methods let a single dependency be set without the
 * others.
 */
package com.cylavel.coreradio.ui.fragment;

import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.manager.AdManager;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills the four fields RadiosFragment declares. The fields are written directly, so they must
 * stay non-private and this class in the fragment's package.
 */
public final class RadiosFragment_MembersInjector implements MembersInjector<RadiosFragment> {
  /**
   * Stored only; get() is called once per field for every injectMembers call.
   */
  private final Provider<AdManager> adManagerProvider;

  private final Provider<RadioService> radioServiceProvider;

  private final Provider<FirebaseManager> firebaseManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  public RadiosFragment_MembersInjector(
      Provider<AdManager> adManagerProvider,
      Provider<RadioService> radioServiceProvider,
      Provider<FirebaseManager> firebaseManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.adManagerProvider = adManagerProvider;
    this.radioServiceProvider = radioServiceProvider;
    this.firebaseManagerProvider = firebaseManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<RadiosFragment> create(
      Provider<AdManager> adManagerProvider,
      Provider<RadioService> radioServiceProvider,
      Provider<FirebaseManager> firebaseManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new RadiosFragment_MembersInjector(
        adManagerProvider, radioServiceProvider, firebaseManagerProvider, analyticsManagerProvider);
  }

  @Override
  public void injectMembers(RadiosFragment instance) {
    // No assignment depends on another, so their order carries no meaning.
    injectAdManager(instance, adManagerProvider.get());
    injectRadioService(instance, radioServiceProvider.get());
    injectFirebaseManager(instance, firebaseManagerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectAdManager(RadiosFragment instance, AdManager adManager) {
    instance.adManager = adManager;
  }

  public static void injectRadioService(RadiosFragment instance, RadioService radioService) {
    instance.radioService = radioService;
  }

  public static void injectFirebaseManager(RadiosFragment instance,
      FirebaseManager firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  public static void injectAnalyticsManager(RadiosFragment instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}

/*
 * Holds six providers and, on each injectMembers call, reads each of them once, except
 * analyticsManagerProvider, which is read twice. The inherited fields are written through
 * BaseActivity_MembersInjector's setters. The two fields FilterCityActivity declares are written
 * through this class's own static setters. Changing the order matters only for the analytics
 * provider, whose two reads feed the two same-named fields.
 */
package com.cylavel.coreradio.ui.activity;

import com.cylavel.coreradio.domain.repository.FilterRepository;
import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.manager.PlayerStateManager;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills BaseActivity's five fields, then filterRepository and the activity's own analyticsManager.
 */
public final class FilterCityActivity_MembersInjector implements MembersInjector<FilterCityActivity> {
  private final Provider<Gson> gsonProvider;

  private final Provider<RadioService> radioServiceProvider;

  private final Provider<FirebaseManager> firebaseManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PlayerStateManager> playerStateManagerProvider;

  /**
   * The only provider that BaseActivity_MembersInjector does not hold. It supplies the repository
   * that load() uses.
   */
  private final Provider<FilterRepository> filterRepositoryProvider;

  public FilterCityActivity_MembersInjector(
      Provider<Gson> gsonProvider,
      Provider<RadioService> radioServiceProvider,
      Provider<FirebaseManager> firebaseManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PlayerStateManager> playerStateManagerProvider,
      Provider<FilterRepository> filterRepositoryProvider) {
    this.gsonProvider = gsonProvider;
    this.radioServiceProvider = radioServiceProvider;
    this.firebaseManagerProvider = firebaseManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.playerStateManagerProvider = playerStateManagerProvider;
    this.filterRepositoryProvider = filterRepositoryProvider;
  }

  /**
   * Wraps the constructor only. The providers are not called until injectMembers runs.
   */
  public static MembersInjector<FilterCityActivity> create(
      Provider<Gson> gsonProvider,
      Provider<RadioService> radioServiceProvider,
      Provider<FirebaseManager> firebaseManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PlayerStateManager> playerStateManagerProvider,
      Provider<FilterRepository> filterRepositoryProvider) {
    return new FilterCityActivity_MembersInjector(
        gsonProvider,
        radioServiceProvider,
        firebaseManagerProvider,
        analyticsManagerProvider,
        playerStateManagerProvider,
        filterRepositoryProvider);
  }

  @Override
  public void injectMembers(FilterCityActivity instance) {
    // These five calls are qualified with BaseActivity_MembersInjector, so they reach the
    // inherited fields even where this class declares a setter of the same name.
    BaseActivity_MembersInjector.injectGson(instance, gsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, radioServiceProvider.get());
    BaseActivity_MembersInjector.injectFirebaseManager(instance, firebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(instance, playerStateManagerProvider.get());
    injectFilterRepository(instance, filterRepositoryProvider.get());
    // This unqualified call resolves to this class's injectAnalyticsManager, so it sets
    // the activity's analyticsManager, not BaseActivity's. analyticsManagerProvider.get() runs
    // a second time here. The two fields hold the same object only if the provider returns the
    // same instance each time.
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * Writes the field directly, with no null check. load() depends on this field being set before
   * the base onCreate runs.
   */
  public static void injectFilterRepository(FilterCityActivity instance,
      FilterRepository filterRepository) {
    instance.filterRepository = filterRepository;
  }

  /**
   * Shares its name with BaseActivity_MembersInjector.injectAnalyticsManager but writes only the
   * analyticsManager that FilterCityActivity declares.
   */
  public static void injectAnalyticsManager(FilterCityActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}

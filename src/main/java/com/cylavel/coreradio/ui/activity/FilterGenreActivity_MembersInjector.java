/*
 * Holds six providers and, on each injectMembers call, reads firebaseManagerProvider and
 * analyticsManagerProvider twice and the others once. The first reads fill BaseActivity's fields
 * through the base injector's qualified setters. The second reads fill the same-named fields
 * FilterGenreActivity declares, through this class's setters. The repository is written last.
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
 * Fills BaseActivity's five fields, then the activity's own firebaseManager and analyticsManager,
 * and filterRepository.
 */
public final class FilterGenreActivity_MembersInjector implements MembersInjector<FilterGenreActivity> {
  private final Provider<Gson> gsonProvider;

  private final Provider<RadioService> radioServiceProvider;

  private final Provider<FirebaseManager> firebaseManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PlayerStateManager> playerStateManagerProvider;

  /**
   * Supplies the repository for load(). It is not part of the base injector.
   */
  private final Provider<FilterRepository> filterRepositoryProvider;

  public FilterGenreActivity_MembersInjector(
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
   * Wraps the constructor only. The six providers are called later, in injectMembers.
   */
  public static MembersInjector<FilterGenreActivity> create(
      Provider<Gson> gsonProvider,
      Provider<RadioService> radioServiceProvider,
      Provider<FirebaseManager> firebaseManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PlayerStateManager> playerStateManagerProvider,
      Provider<FilterRepository> filterRepositoryProvider) {
    return new FilterGenreActivity_MembersInjector(
        gsonProvider,
        radioServiceProvider,
        firebaseManagerProvider,
        analyticsManagerProvider,
        playerStateManagerProvider,
        filterRepositoryProvider);
  }

  @Override
  public void injectMembers(FilterGenreActivity instance) {
    BaseActivity_MembersInjector.injectGson(instance, gsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, radioServiceProvider.get());
    // Fills the inherited firebaseManager. The genre screen reads its own firebaseManager field
    // instead, which the unqualified call further down fills.
    BaseActivity_MembersInjector.injectFirebaseManager(instance, firebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(instance, playerStateManagerProvider.get());
    // These unqualified calls resolve to this class's setters, so they write the activity's
    // firebaseManager and analyticsManager, leaving the base fields set above untouched.
    injectFirebaseManager(instance, firebaseManagerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
    // Written after the two manager fields. The activity reads it only once load() runs, from the
    // base onCreate.
    injectFilterRepository(instance, filterRepositoryProvider.get());
  }

  /**
   * Shares its name with the BaseActivity_MembersInjector setter, but targets
   * FilterGenreActivity's firebaseManager field.
   */
  public static void injectFirebaseManager(FilterGenreActivity instance,
      FirebaseManager firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  /**
   * Shares its name with the BaseActivity_MembersInjector setter, but writes only
   * FilterGenreActivity's analyticsManager field.
   */
  public static void injectAnalyticsManager(FilterGenreActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }

  /**
   * Writes the repository field directly, with no null check. It must be set before the base
   * onCreate calls load().
   */
  public static void injectFilterRepository(FilterGenreActivity instance,
      FilterRepository filterRepository) {
    instance.filterRepository = filterRepository;
  }
}

/*
 * Implements Dagger's MembersInjector for FilterResultActivity. It holds one Provider per
 * dependency, and on injectMembers it fills the BaseActivity fields through
 * BaseActivity_MembersInjector, then the activity's own fields. Each static inject method assigns
 * a single field and can also be called on its own.
 */
package com.cylavel.coreradio.ui.activity;

import com.cylavel.coreradio.domain.repository.RadioRepository;
import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.manager.PlayerStateManager;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterResultActivity_MembersInjector implements MembersInjector<FilterResultActivity> {
  private final Provider<Gson> gsonProvider;

  private final Provider<RadioService> radioServiceProvider;

  private final Provider<FirebaseManager> firebaseManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PlayerStateManager> playerStateManagerProvider;

  private final Provider<RadioRepository> radioRepositoryProvider;

  public FilterResultActivity_MembersInjector(Provider<Gson> gsonProvider,
      Provider<RadioService> radioServiceProvider,
      Provider<FirebaseManager> firebaseManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PlayerStateManager> playerStateManagerProvider,
      Provider<RadioRepository> radioRepositoryProvider) {
    this.gsonProvider = gsonProvider;
    this.radioServiceProvider = radioServiceProvider;
    this.firebaseManagerProvider = firebaseManagerProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
    this.playerStateManagerProvider = playerStateManagerProvider;
    this.radioRepositoryProvider = radioRepositoryProvider;
  }

  /**
   * Static factory that passes the six providers to the constructor in the same order.
   */
  public static MembersInjector<FilterResultActivity> create(Provider<Gson> gsonProvider,
      Provider<RadioService> radioServiceProvider,
      Provider<FirebaseManager> firebaseManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PlayerStateManager> playerStateManagerProvider,
      Provider<RadioRepository> radioRepositoryProvider) {
    return new FilterResultActivity_MembersInjector(
        gsonProvider,
        radioServiceProvider,
        firebaseManagerProvider,
        analyticsManagerProvider,
        playerStateManagerProvider,
        radioRepositoryProvider);
  }

  @Override
  public void injectMembers(FilterResultActivity instance) {
    // The base-class fields are set first, five of them through BaseActivity_MembersInjector,
    // before the subclass's own three.
    BaseActivity_MembersInjector.injectGson(instance, gsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, radioServiceProvider.get());
    BaseActivity_MembersInjector.injectFirebaseManager(instance, firebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(instance, playerStateManagerProvider.get());
    injectRadioRepository(instance, radioRepositoryProvider.get());
    // firebaseManager and analyticsManager are set once through the base injector and again here
    // into the activity's own fields. Each assignment makes its own get() call, so whether both
    // fields hold the same object depends on the provider.
    injectFirebaseManager(instance, firebaseManagerProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  public static void injectRadioRepository(FilterResultActivity instance,
      RadioRepository radioRepository) {
    // Writes the package-visible field directly, which is why the activity's @Inject fields cannot
    // be private.
    instance.radioRepository = radioRepository;
  }

  public static void injectFirebaseManager(FilterResultActivity instance,
      FirebaseManager firebaseManager) {
    instance.firebaseManager = firebaseManager;
  }

  public static void injectAnalyticsManager(FilterResultActivity instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}

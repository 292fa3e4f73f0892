/*
 * Fills the five fields FilterBaseActivity inherits from BaseActivity by reusing
 * BaseActivity_MembersInjector's static setters. No setters of its own are declared, and the shown
 * FilterBaseActivity code declares no fields marked @Inject. Each provider is called once per
 * injectMembers call, in the same order as the base injector.
 */
package com.cylavel.coreradio.ui.activity;

import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.manager.PlayerStateManager;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FilterBaseActivity_MembersInjector implements MembersInjector<FilterBaseActivity> {
  private final Provider<Gson> gsonProvider;

  private final Provider<RadioService> radioServiceProvider;

  private final Provider<FirebaseManager> firebaseManagerProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  private final Provider<PlayerStateManager> playerStateManagerProvider;

  public FilterBaseActivity_MembersInjector(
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

  /**
   * Wraps the constructor only. The five providers are kept unchanged and called later, one by
   * one, in injectMembers.
   */
  public static MembersInjector<FilterBaseActivity> create(
      Provider<Gson> gsonProvider,
      Provider<RadioService> radioServiceProvider,
      Provider<FirebaseManager> firebaseManagerProvider,
      Provider<AnalyticsManager> analyticsManagerProvider,
      Provider<PlayerStateManager> playerStateManagerProvider) {
    return new FilterBaseActivity_MembersInjector(
        gsonProvider,
        radioServiceProvider,
        firebaseManagerProvider,
        analyticsManagerProvider,
        playerStateManagerProvider);
  }

  @Override
  public void injectMembers(FilterBaseActivity instance) {
    // FilterBaseActivity is a BaseActivity, so the base setters accept it directly. This keeps the
    // field writes in one place for all subclasses.
    BaseActivity_MembersInjector.injectGson(instance, gsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, radioServiceProvider.get());
    BaseActivity_MembersInjector.injectFirebaseManager(instance, firebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(instance, analyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(instance, playerStateManagerProvider.get());
  }
}

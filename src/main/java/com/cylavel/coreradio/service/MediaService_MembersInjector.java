/*
 * Fills the four injected fields of MediaService from providers. Each injectMembers call takes one
 * value from every provider in a fixed order and writes it straight into the matching
 * package-private field. The static inject methods let a caller set a single field without
 * building an injector.
 */
package com.cylavel.coreradio.service;

import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.PlayerStateManager;
import com.cylavel.coreradio.service.util.StreamCache;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MediaService_MembersInjector implements MembersInjector<MediaService> {
  private final Provider<RadioService> radioServiceProvider;

  private final Provider<PlayerStateManager> playerStateManagerProvider;

  private final Provider<StreamCache> streamCacheProvider;

  private final Provider<AnalyticsManager> analyticsManagerProvider;

  /**
   * Providers are only stored here; no value is fetched until injectMembers runs.
   */
  public MediaService_MembersInjector(Provider<RadioService> radioServiceProvider,
      Provider<PlayerStateManager> playerStateManagerProvider,
      Provider<StreamCache> streamCacheProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    this.radioServiceProvider = radioServiceProvider;
    this.playerStateManagerProvider = playerStateManagerProvider;
    this.streamCacheProvider = streamCacheProvider;
    this.analyticsManagerProvider = analyticsManagerProvider;
  }

  public static MembersInjector<MediaService> create(
      Provider<RadioService> radioServiceProvider,
      Provider<PlayerStateManager> playerStateManagerProvider,
      Provider<StreamCache> streamCacheProvider,
      Provider<AnalyticsManager> analyticsManagerProvider) {
    return new MediaService_MembersInjector(radioServiceProvider, playerStateManagerProvider,
        streamCacheProvider, analyticsManagerProvider);
  }

  /**
   * Every call asks each provider again, so whether instances are shared between services depends
   * on the providers.
   */
  @Override
  public void injectMembers(MediaService instance) {
    injectRadioService(instance, radioServiceProvider.get());
    injectPlayerStateManager(instance, playerStateManagerProvider.get());
    injectStreamCache(instance, streamCacheProvider.get());
    injectAnalyticsManager(instance, analyticsManagerProvider.get());
  }

  /**
   * Plain field assignment with no null check; the service relies on these being set before its
   * onCreate continues.
   */
  public static void injectRadioService(MediaService instance, RadioService radioService) {
    instance.radioService = radioService;
  }

  public static void injectPlayerStateManager(MediaService instance,
      PlayerStateManager playerStateManager) {
    instance.playerStateManager = playerStateManager;
  }

  public static void injectStreamCache(MediaService instance,
      StreamCache streamCache) {
    instance.streamCache = streamCache;
  }

  public static void injectAnalyticsManager(MediaService instance,
      AnalyticsManager analyticsManager) {
    instance.analyticsManager = analyticsManager;
  }
}

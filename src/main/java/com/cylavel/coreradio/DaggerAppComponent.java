/*
 * Wires one set of app-wide objects into Android activities, fragments, a media service and an ad
 * adapter. A Builder takes one AppModule, and initialize wraps each of the module's nine provide
 * factories in a DoubleCheck, so each dependency is built once and then reused for the life of
 * this component. Each non-empty public inject overload forwards to a private helper. That helper
 * calls the matching MembersInjector setters with values taken from those shared providers.
 * Because the providers cache their results, every activity, fragment, adapter and media service
 * injected by the same component receives the same manager, repository and cache objects.
 */
package com.cylavel.coreradio;

import com.cylavel.coreradio.domain.repository.FilterRepository;
import com.cylavel.coreradio.domain.repository.RadioRepository;
import com.cylavel.coreradio.domain.service.RadioService;
import com.cylavel.coreradio.manager.AdManager;
import com.cylavel.coreradio.manager.AnalyticsManager;
import com.cylavel.coreradio.manager.FirebaseManager;
import com.cylavel.coreradio.manager.PlayerStateManager;
import com.cylavel.coreradio.service.MediaService;
import com.cylavel.coreradio.service.MediaService_MembersInjector;
import com.cylavel.coreradio.service.util.StreamCache;
import com.cylavel.coreradio.ui.activity.AlarmClockActivity;
import com.cylavel.coreradio.ui.activity.AlarmClockActivity_MembersInjector;
import com.cylavel.coreradio.ui.activity.BaseActivity;
import com.cylavel.coreradio.ui.activity.BaseActivity_MembersInjector;
import com.cylavel.coreradio.ui.activity.FilterCityActivity;
import com.cylavel.coreradio.ui.activity.FilterCityActivity_MembersInjector;
import com.cylavel.coreradio.ui.activity.FilterGenreActivity;
import com.cylavel.coreradio.ui.activity.FilterGenreActivity_MembersInjector;
import com.cylavel.coreradio.ui.activity.FilterResultActivity;
import com.cylavel.coreradio.ui.activity.FilterResultActivity_MembersInjector;
import com.cylavel.coreradio.ui.activity.HomeActivity;
import com.cylavel.coreradio.ui.activity.HomeActivity_MembersInjector;
import com.cylavel.coreradio.ui.activity.RadioPlayerActivity;
import com.cylavel.coreradio.ui.activity.RadioPlayerActivity_MembersInjector;
import com.cylavel.coreradio.ui.activity.RecentRadiosActivity;
import com.cylavel.coreradio.ui.activity.RecentRadiosActivity_MembersInjector;
import com.cylavel.coreradio.ui.activity.SettingsActivity;
import com.cylavel.coreradio.ui.activity.SettingsActivity_MembersInjector;
import com.cylavel.coreradio.ui.activity.SettingsActivity_SettingsFragment_MembersInjector;
import com.cylavel.coreradio.ui.activity.SleepTimerActivity;
import com.cylavel.coreradio.ui.activity.SleepTimerActivity_MembersInjector;
import com.cylavel.coreradio.ui.adapter.NativeAdBaseAdapter;
import com.cylavel.coreradio.ui.adapter.NativeAdBaseAdapter_MembersInjector;
import com.cylavel.coreradio.ui.fragment.FavoriteRadiosFragment;
import com.cylavel.coreradio.ui.fragment.FavoriteRadiosFragment_MembersInjector;
import com.cylavel.coreradio.ui.fragment.RadiosFragment;
import com.cylavel.coreradio.ui.fragment.RadiosFragment_MembersInjector;
import com.google.gson.Gson;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Can be created only through Builder, since the constructor is private. The provider fields are
 * assigned once in initialize and are not reassigned afterwards, so every inject call reads the
 * same nine caching providers.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Caches the one Gson instance. Each provider field below follows the same pattern: a
   * DoubleCheck around one AppModule factory, read by the inject helpers that need that type.
   */
  private Provider<Gson> provideGsonProvider;

  private Provider<RadioService> provideRadioServiceProvider;

  private Provider<FirebaseManager> provideFirebaseManagerProvider;

  private Provider<AnalyticsManager> provideAnalyticsManagerProvider;

  private Provider<PlayerStateManager> providePlayerStateManagerProvider;

  /**
   * Read by the home and player activity helpers, both fragment helpers and the native ad adapter
   * helper.
   */
  private Provider<AdManager> provideAdManagerProvider;

  /**
   * Read only by the genre and city filter helpers, so those two screens share one
   * FilterRepository.
   */
  private Provider<FilterRepository> provideFilterRepositoryProvider;

  /**
   * Read only by injectFilterResultActivity.
   */
  private Provider<RadioRepository> provideRadioRepositoryProvider;

  /**
   * Read only by injectMediaService; no activity or fragment receives the stream cache.
   */
  private Provider<StreamCache> provideStreamCacheProvider;

  /**
   * Reached only from Builder.build, which has already rejected a missing module, so
   * builder.appModule is non-null when initialize reads it.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Callers must pass a module to appModule before calling build; otherwise build throws.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Every provider is built from the same builder.appModule instance. DoubleCheck.provider calls
   * the wrapped factory only on the first get and caches that result. A module provide method is
   * therefore reached through the first injection that asks for its type, and later gets return
   * the cached object.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideGsonProvider =
        DoubleCheck.provider(AppModule_ProvideGsonFactory.create(builder.appModule));
    this.provideRadioServiceProvider =
        DoubleCheck.provider(AppModule_ProvideRadioServiceFactory.create(builder.appModule));
    this.provideFirebaseManagerProvider =
        DoubleCheck.provider(AppModule_ProvideFirebaseManagerFactory.create(builder.appModule));
    this.provideAnalyticsManagerProvider =
        DoubleCheck.provider(AppModule_ProvideAnalyticsManagerFactory.create(builder.appModule));
    this.providePlayerStateManagerProvider =
        DoubleCheck.provider(AppModule_ProvidePlayerStateManagerFactory.create(builder.appModule));
    this.provideAdManagerProvider =
        DoubleCheck.provider(AppModule_ProvideAdManagerFactory.create(builder.appModule));
    this.provideFilterRepositoryProvider =
        DoubleCheck.provider(AppModule_ProvideFilterRepositoryFactory.create(builder.appModule));
    this.provideRadioRepositoryProvider =
        DoubleCheck.provider(AppModule_ProvideRadioRepositoryFactory.create(builder.appModule));
    this.provideStreamCacheProvider =
        DoubleCheck.provider(AppModule_ProvideStreamCacheFactory.create(builder.appModule));
  }

  /**
   * Java picks an overload by the static type of the argument. A HomeActivity passed through a
   * variable typed as BaseActivity lands here. It then gets only the five base members and misses
   * its AdManager and its own subclass setters.
   */
  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  @Override
  public void inject(HomeActivity homeActivity) {
    injectHomeActivity(homeActivity);
  }

  @Override
  public void inject(RadioPlayerActivity radioPlayerActivity) {
    injectRadioPlayerActivity(radioPlayerActivity);
  }

  @Override
  public void inject(SleepTimerActivity sleepTimerActivity) {
    injectSleepTimerActivity(sleepTimerActivity);
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {
    injectSettingsActivity(settingsActivity);
  }

  @Override
  public void inject(RecentRadiosActivity recentRadiosActivity) {
    injectRecentRadiosActivity(recentRadiosActivity);
  }

  @Override
  public void inject(AlarmClockActivity alarmClockActivity) {
    injectAlarmClockActivity(alarmClockActivity);
  }

  @Override
  public void inject(FilterGenreActivity filterGenreActivity) {
    injectFilterGenreActivity(filterGenreActivity);
  }

  @Override
  public void inject(FilterCityActivity filterCityActivity) {
    injectFilterCityActivity(filterCityActivity);
  }

  @Override
  public void inject(FilterResultActivity filterResultActivity) {
    injectFilterResultActivity(filterResultActivity);
  }

  @Override
  public void inject(RadiosFragment radiosFragment) {
    injectRadiosFragment(radiosFragment);
  }

  @Override
  public void inject(FavoriteRadiosFragment favoriteRadiosFragment) {
    injectFavoriteRadiosFragment(favoriteRadiosFragment);
  }

  @Override
  public void inject(SettingsActivity.SettingsFragment fragment) {
    injectSettingsFragment(fragment);
  }

  /**
   * Does nothing. RadioService receives no members from this component, although other classes
   * receive it through provideRadioServiceProvider.
   */
  @Override
  public void inject(RadioService radioService) {}

  @Override
  public void inject(MediaService mediaService) {
    injectMediaService(mediaService);
  }

  @Override
  public void inject(NativeAdBaseAdapter adapter) {
    injectNativeAdBaseAdapter(adapter);
  }

  /**
   * Also a no-op: App gets no members from this component.
   */
  @Override
  public void inject(App app) {}

  /**
   * Sets the five members shared by every activity: Gson, RadioService, FirebaseManager,
   * AnalyticsManager and PlayerStateManager. It returns the same object it was given, and the
   * public inject ignores that return value.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectGson(instance, provideGsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, provideRadioServiceProvider.get());
    BaseActivity_MembersInjector.injectFirebaseManager(
        instance, provideFirebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(
        instance, providePlayerStateManagerProvider.get());
    return instance;
  }

  /**
   * Runs the base setters first and then HomeActivity's own setters. Example: the get for
   * FirebaseManager in the base block finds nothing cached, so the module creates the object once.
   * The get for the subclass setter then returns that same object, so base and subclass fields
   * point at one FirebaseManager.
   */
  private HomeActivity injectHomeActivity(HomeActivity instance) {
    BaseActivity_MembersInjector.injectGson(instance, provideGsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, provideRadioServiceProvider.get());
    BaseActivity_MembersInjector.injectFirebaseManager(
        instance, provideFirebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(
        instance, providePlayerStateManagerProvider.get());
    HomeActivity_MembersInjector.injectFirebaseManager(instance, provideFirebaseManagerProvider.get());
    HomeActivity_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    HomeActivity_MembersInjector.injectRadioService(instance, provideRadioServiceProvider.get());
    HomeActivity_MembersInjector.injectPlayerStateManager(
        instance, providePlayerStateManagerProvider.get());
    // Along with injectRadioPlayerActivity, one of only two activity helpers that hand out the
    // AdManager.
    HomeActivity_MembersInjector.injectAdManager(instance, provideAdManagerProvider.get());
    return instance;
  }

  /**
   * Fills the base members and then six subclass setters: Gson, AdManager, RadioService,
   * FirebaseManager, AnalyticsManager and PlayerStateManager. The PlayerStateManager here is the
   * same cached object that injectMediaService hands to the media service, so the player screen
   * and the service hold one instance.
   */
  private RadioPlayerActivity injectRadioPlayerActivity(RadioPlayerActivity instance) {
    BaseActivity_MembersInjector.injectGson(instance, provideGsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, provideRadioServiceProvider.get());
    BaseActivity_MembersInjector.injectFirebaseManager(
        instance, provideFirebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(
        instance, providePlayerStateManagerProvider.get());
    RadioPlayerActivity_MembersInjector.injectGson(instance, provideGsonProvider.get());
    RadioPlayerActivity_MembersInjector.injectAdManager(instance, provideAdManagerProvider.get());
    RadioPlayerActivity_MembersInjector.injectRadioService(
        instance, provideRadioServiceProvider.get());
    RadioPlayerActivity_MembersInjector.injectFirebaseManager(
        instance, provideFirebaseManagerProvider.get());
    RadioPlayerActivity_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    RadioPlayerActivity_MembersInjector.injectPlayerStateManager(
        instance, providePlayerStateManagerProvider.get());
    return instance;
  }

  /**
   * Besides the base set, it sets only an AnalyticsManager of its own. That AnalyticsManager is
   * the same instance the base setter just received.
   */
  private SleepTimerActivity injectSleepTimerActivity(SleepTimerActivity instance) {
    BaseActivity_MembersInjector.injectGson(instance, provideGsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, provideRadioServiceProvider.get());
    BaseActivity_MembersInjector.injectFirebaseManager(
        instance, provideFirebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(
        instance, providePlayerStateManagerProvider.get());
    SleepTimerActivity_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * The settings activity gets the base set plus its own AnalyticsManager. The nested
   * SettingsFragment is injected separately by injectSettingsFragment and gets nothing from this
   * helper.
   */
  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    BaseActivity_MembersInjector.injectGson(instance, provideGsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, provideRadioServiceProvider.get());
    BaseActivity_MembersInjector.injectFirebaseManager(
        instance, provideFirebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(
        instance, providePlayerStateManagerProvider.get());
    SettingsActivity_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Adds RadioService, FirebaseManager and AnalyticsManager setters. Each reuses the instance the
   * base setters already placed, because the providers return cached objects.
   */
  private RecentRadiosActivity injectRecentRadiosActivity(RecentRadiosActivity instance) {
    BaseActivity_MembersInjector.injectGson(instance, provideGsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, provideRadioServiceProvider.get());
    BaseActivity_MembersInjector.injectFirebaseManager(
        instance, provideFirebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(
        instance, providePlayerStateManagerProvider.get());
    RecentRadiosActivity_MembersInjector.injectRadioService(
        instance, provideRadioServiceProvider.get());
    RecentRadiosActivity_MembersInjector.injectFirebaseManager(
        instance, provideFirebaseManagerProvider.get());
    RecentRadiosActivity_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * The alarm clock screen adds its own Gson, FirebaseManager and AnalyticsManager on top of the
   * base set. It gets no PlayerStateManager or AdManager beyond what the base block sets.
   */
  private AlarmClockActivity injectAlarmClockActivity(AlarmClockActivity instance) {
    BaseActivity_MembersInjector.injectGson(instance, provideGsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, provideRadioServiceProvider.get());
    BaseActivity_MembersInjector.injectFirebaseManager(
        instance, provideFirebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(
        instance, providePlayerStateManagerProvider.get());
    AlarmClockActivity_MembersInjector.injectGson(instance, provideGsonProvider.get());
    AlarmClockActivity_MembersInjector.injectFirebaseManager(
        instance, provideFirebaseManagerProvider.get());
    AlarmClockActivity_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * One of the two helpers that read provideFilterRepositoryProvider. The genre screen and the
   * city screen therefore share one FilterRepository.
   */
  private FilterGenreActivity injectFilterGenreActivity(FilterGenreActivity instance) {
    BaseActivity_MembersInjector.injectGson(instance, provideGsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, provideRadioServiceProvider.get());
    BaseActivity_MembersInjector.injectFirebaseManager(
        instance, provideFirebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(
        instance, providePlayerStateManagerProvider.get());
    FilterGenreActivity_MembersInjector.injectFirebaseManager(
        instance, provideFirebaseManagerProvider.get());
    FilterGenreActivity_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    FilterGenreActivity_MembersInjector.injectFilterRepository(
        instance, provideFilterRepositoryProvider.get());
    return instance;
  }

  /**
   * Same base set, then the shared FilterRepository and the AnalyticsManager. Unlike the genre
   * screen, it gets no subclass-level FirebaseManager setter.
   */
  private FilterCityActivity injectFilterCityActivity(FilterCityActivity instance) {
    BaseActivity_MembersInjector.injectGson(instance, provideGsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, provideRadioServiceProvider.get());
    BaseActivity_MembersInjector.injectFirebaseManager(
        instance, provideFirebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(
        instance, providePlayerStateManagerProvider.get());
    FilterCityActivity_MembersInjector.injectFilterRepository(
        instance, provideFilterRepositoryProvider.get());
    FilterCityActivity_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * The only consumer of provideRadioRepositoryProvider, so the RadioRepository is first created
   * when a filter result screen is injected.
   */
  private FilterResultActivity injectFilterResultActivity(FilterResultActivity instance) {
    BaseActivity_MembersInjector.injectGson(instance, provideGsonProvider.get());
    BaseActivity_MembersInjector.injectRadioService(instance, provideRadioServiceProvider.get());
    BaseActivity_MembersInjector.injectFirebaseManager(
        instance, provideFirebaseManagerProvider.get());
    BaseActivity_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    BaseActivity_MembersInjector.injectPlayerStateManager(
        instance, providePlayerStateManagerProvider.get());
    FilterResultActivity_MembersInjector.injectRadioRepository(
        instance, provideRadioRepositoryProvider.get());
    FilterResultActivity_MembersInjector.injectFirebaseManager(
        instance, provideFirebaseManagerProvider.get());
    FilterResultActivity_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Fragments skip BaseActivity_MembersInjector and receive only their own four members, all from
   * the shared providers. They get no Gson or PlayerStateManager from this component.
   */
  private RadiosFragment injectRadiosFragment(RadiosFragment instance) {
    RadiosFragment_MembersInjector.injectAdManager(instance, provideAdManagerProvider.get());
    RadiosFragment_MembersInjector.injectRadioService(instance, provideRadioServiceProvider.get());
    RadiosFragment_MembersInjector.injectFirebaseManager(
        instance, provideFirebaseManagerProvider.get());
    RadiosFragment_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Same four types as RadiosFragment in the same order. Both radio fragments therefore hold
   * identical AdManager, RadioService, FirebaseManager and AnalyticsManager objects.
   */
  private FavoriteRadiosFragment injectFavoriteRadiosFragment(FavoriteRadiosFragment instance) {
    FavoriteRadiosFragment_MembersInjector.injectAdManager(
        instance, provideAdManagerProvider.get());
    FavoriteRadiosFragment_MembersInjector.injectRadioService(
        instance, provideRadioServiceProvider.get());
    FavoriteRadiosFragment_MembersInjector.injectFirebaseManager(
        instance, provideFirebaseManagerProvider.get());
    FavoriteRadiosFragment_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Sets only the FirebaseManager and AnalyticsManager. These are the same instances held by
   * SettingsActivity, because both come from the same caching providers.
   */
  private SettingsActivity.SettingsFragment injectSettingsFragment(
      SettingsActivity.SettingsFragment instance) {
    SettingsActivity_SettingsFragment_MembersInjector.injectFirebaseManager(
        instance, provideFirebaseManagerProvider.get());
    SettingsActivity_SettingsFragment_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Gives the service RadioService, PlayerStateManager, StreamCache and AnalyticsManager. It does
   * not receive Gson, FirebaseManager or AdManager.
   */
  private MediaService injectMediaService(MediaService instance) {
    MediaService_MembersInjector.injectRadioService(instance, provideRadioServiceProvider.get());
    MediaService_MembersInjector.injectPlayerStateManager(
        instance, providePlayerStateManagerProvider.get());
    // The only read of provideStreamCacheProvider, so the StreamCache is first created on the
    // first MediaService injection.
    MediaService_MembersInjector.injectStreamCache(instance, provideStreamCacheProvider.get());
    MediaService_MembersInjector.injectAnalyticsManager(
        instance, provideAnalyticsManagerProvider.get());
    return instance;
  }

  /**
   * Sets only the AdManager. It is the same instance used by the home and player activities and
   * both radio fragments.
   */
  private NativeAdBaseAdapter injectNativeAdBaseAdapter(NativeAdBaseAdapter instance) {
    NativeAdBaseAdapter_MembersInjector.injectAdManager(instance, provideAdManagerProvider.get());
    return instance;
  }

  /**
   * Collects the single AppModule that backs every provider of the component it builds.
   */
  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    /**
     * Each call creates a new component with new DoubleCheck providers. Objects cached by one
     * built component are therefore not reused by another, even when both share the same module.
     */
    public AppComponent build() {
      // Only catches a module that was never set, because appModule rejects null before it can be
      // stored.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    /**
     * A later call replaces the module stored by an earlier one. Only the last module set is used
     * when build runs.
     */
    public Builder appModule(AppModule appModule) {
      // Preconditions.checkNotNull throws a NullPointerException on null, so a null module fails
      // here rather than in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}

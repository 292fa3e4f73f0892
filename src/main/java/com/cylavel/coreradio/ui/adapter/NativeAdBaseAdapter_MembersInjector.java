/*
 * Sets NativeAdBaseAdapter's injected AdManager field from a Provider, taking a value from the
 * provider on each injectMembers call.
 */
package com.cylavel.coreradio.ui.adapter;

import com.cylavel.coreradio.manager.AdManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NativeAdBaseAdapter_MembersInjector
    implements MembersInjector<NativeAdBaseAdapter> {
  private final Provider<AdManager> adManagerProvider;

  public NativeAdBaseAdapter_MembersInjector(Provider<AdManager> adManagerProvider) {
    this.adManagerProvider = adManagerProvider;
  }

  public static MembersInjector<NativeAdBaseAdapter> create(Provider<AdManager> adManagerProvider) {
    return new NativeAdBaseAdapter_MembersInjector(adManagerProvider);
  }

  @Override
  public void injectMembers(NativeAdBaseAdapter instance) {
    injectAdManager(instance, adManagerProvider.get());
  }

  public static void injectAdManager(NativeAdBaseAdapter instance, AdManager adManager) {
    // Direct field assignment works because adManager is package-private and this class is in the
    // same package.
    instance.adManager = adManager;
  }
}

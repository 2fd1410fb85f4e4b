/*
 * Fills the injected fields of a LocaleListActivity from two providers: the shared-preference
 * handler declared in BaseActivity and the activity's own NetworkHandler. injectMembers calls get
 * on each provider and assigns the base-class field first, then mNetworkHandler. create is a
 * static factory that does the same as the constructor.
 */
package com.ixtatia.partscan.android.activity;

import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocaleListActivity_MembersInjector implements MembersInjector<LocaleListActivity> {
  private final Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider;

  private final Provider<NetworkHandler> mNetworkHandlerProvider;

  public LocaleListActivity_MembersInjector(
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider,
      Provider<NetworkHandler> mNetworkHandlerProvider) {
    this.mSharedPreferenceHandlerProvider = mSharedPreferenceHandlerProvider;
    this.mNetworkHandlerProvider = mNetworkHandlerProvider;
  }

  public static MembersInjector<LocaleListActivity> create(
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider,
      Provider<NetworkHandler> mNetworkHandlerProvider) {
    return new LocaleListActivity_MembersInjector(
        mSharedPreferenceHandlerProvider, mNetworkHandlerProvider);
  }

  @Override
  public void injectMembers(LocaleListActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(
        instance, mSharedPreferenceHandlerProvider.get());
    injectMNetworkHandler(instance, mNetworkHandlerProvider.get());
  }

  /**
   * Writes the field directly, so mNetworkHandler in LocaleListActivity must stay at least
   * package-visible.
   */
  public static void injectMNetworkHandler(
      LocaleListActivity instance, NetworkHandler mNetworkHandler) {
    instance.mNetworkHandler = mNetworkHandler;
  }
}

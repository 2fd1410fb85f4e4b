/*
 * Dagger members injector that fills the two @Inject fields of RemanSettingsFragment from
 * providers. Each injectMembers call takes one instance from each provider, the preference handler
 * first, then the network handler. The static inject methods write the package-visible fields
 * directly, so they can also be called alone.
 */
package com.ixtatia.partscan.android.fragment;

import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemanSettingsFragment_MembersInjector implements MembersInjector<RemanSettingsFragment> {
  private final Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider;

  private final Provider<NetworkHandler> mNetworkHandlerProvider;

  public RemanSettingsFragment_MembersInjector(
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider,
      Provider<NetworkHandler> mNetworkHandlerProvider) {
    this.mSharedPreferenceHandlerProvider = mSharedPreferenceHandlerProvider;
    this.mNetworkHandlerProvider = mNetworkHandlerProvider;
  }

  public static MembersInjector<RemanSettingsFragment> create(
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider,
      Provider<NetworkHandler> mNetworkHandlerProvider) {
    return new RemanSettingsFragment_MembersInjector(
        mSharedPreferenceHandlerProvider, mNetworkHandlerProvider);
  }

  /**
   * A new get() is made on each provider per call, so whether instances are shared depends on how
   * the providers are scoped.
   */
  @Override
  public void injectMembers(RemanSettingsFragment instance) {
    injectMSharedPreferenceHandler(instance, mSharedPreferenceHandlerProvider.get());
    injectMNetworkHandler(instance, mNetworkHandlerProvider.get());
  }

  public static void injectMSharedPreferenceHandler(
      RemanSettingsFragment instance, SharedPreferenceHandler mSharedPreferenceHandler) {
    instance.mSharedPreferenceHandler = mSharedPreferenceHandler;
  }

  public static void injectMNetworkHandler(
      RemanSettingsFragment instance, NetworkHandler mNetworkHandler) {
    instance.mNetworkHandler = mNetworkHandler;
  }
}

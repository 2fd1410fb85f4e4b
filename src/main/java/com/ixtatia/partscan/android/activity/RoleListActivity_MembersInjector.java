/*
 * Fills the injectable fields of a RoleListActivity from two Dagger providers. The
 * shared-preference handler field belongs to BaseActivity, so it is set through
 * BaseActivity_MembersInjector, and the network handler is assigned directly on the activity. Each
 * injectMembers call asks each provider for a value with get(), so the provider's scope decides
 * whether the activity receives a shared or a fresh instance.
 */
package com.ixtatia.partscan.android.activity;

import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RoleListActivity_MembersInjector implements MembersInjector<RoleListActivity> {
  private final Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider;

  private final Provider<NetworkHandler> mNetworkHandlerProvider;

  public RoleListActivity_MembersInjector(
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider,
      Provider<NetworkHandler> mNetworkHandlerProvider) {
    this.mSharedPreferenceHandlerProvider = mSharedPreferenceHandlerProvider;
    this.mNetworkHandlerProvider = mNetworkHandlerProvider;
  }

  /**
   * Static factory with the same effect as the constructor; it keeps the two providers as given.
   */
  public static MembersInjector<RoleListActivity> create(
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider,
      Provider<NetworkHandler> mNetworkHandlerProvider) {
    return new RoleListActivity_MembersInjector(
        mSharedPreferenceHandlerProvider, mNetworkHandlerProvider);
  }

  @Override
  public void injectMembers(RoleListActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(
        instance, mSharedPreferenceHandlerProvider.get());
    injectMNetworkHandler(instance, mNetworkHandlerProvider.get());
  }

  /**
   * Plain field assignment, so mNetworkHandler must not be private in RoleListActivity; callers
   * holding a NetworkHandler can set it without a provider.
   */
  public static void injectMNetworkHandler(
      RoleListActivity instance, NetworkHandler mNetworkHandler) {
    instance.mNetworkHandler = mNetworkHandler;
  }
}

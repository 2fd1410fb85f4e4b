/*
 * Gives a RemanActivity its dependencies from two providers. The shared-preference handler goes
 * into the BaseActivity field through BaseActivity_MembersInjector. The network handler is passed
 * through the activity's setMNetworkHandler method rather than written to a field.
 */
package com.ixtatia.partscan.android.activity;

import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemanActivity_MembersInjector implements MembersInjector<RemanActivity> {
  private final Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider;

  private final Provider<NetworkHandler> mNetworkHandlerProvider;

  public RemanActivity_MembersInjector(
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider,
      Provider<NetworkHandler> mNetworkHandlerProvider) {
    this.mSharedPreferenceHandlerProvider = mSharedPreferenceHandlerProvider;
    this.mNetworkHandlerProvider = mNetworkHandlerProvider;
  }

  public static MembersInjector<RemanActivity> create(
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider,
      Provider<NetworkHandler> mNetworkHandlerProvider) {
    return new RemanActivity_MembersInjector(mSharedPreferenceHandlerProvider, mNetworkHandlerProvider);
  }

  @Override
  public void injectMembers(RemanActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, mSharedPreferenceHandlerProvider.get());
    // The network handler is handed over by calling a setter, so any logic inside
    // setMNetworkHandler runs during injection, after the base-class handler has already been set.
    injectSetMNetworkHandler(instance, mNetworkHandlerProvider.get());
  }

  public static void injectSetMNetworkHandler(RemanActivity instance,
      NetworkHandler networkHandler) {
    instance.setMNetworkHandler(networkHandler);
  }
}

/*
 * Supplies a ReplacementDialogFragment with its network handler, object provider and
 * shared-preference handler by taking one value from each of three Providers and writing it
 * straight into the fragment's fields. The constructor (or create) stores the providers;
 * injectMembers then calls get on each and passes the result to the matching static setter. The
 * static setters can also be called alone to fill a single field, for example in a test.
 */
package com.ixtatia.partscan.android.fragment;

import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.utils.ObjectProvider;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Holds no state besides the three providers, so one instance can inject any number of fragments.
 */
public final class ReplacementDialogFragment_MembersInjector implements MembersInjector<ReplacementDialogFragment> {
  private final Provider<NetworkHandler> mNetworkHandlerProvider;

  private final Provider<ObjectProvider> mObjectProvider;

  private final Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider;

  public ReplacementDialogFragment_MembersInjector(
      Provider<NetworkHandler> mNetworkHandlerProvider,
      Provider<ObjectProvider> mObjectProvider,
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
    this.mNetworkHandlerProvider = mNetworkHandlerProvider;
    this.mObjectProvider = mObjectProvider;
    this.mSharedPreferenceHandlerProvider = mSharedPreferenceHandlerProvider;
  }

  public static MembersInjector<ReplacementDialogFragment> create(
      Provider<NetworkHandler> mNetworkHandlerProvider,
      Provider<ObjectProvider> mObjectProvider,
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
    return new ReplacementDialogFragment_MembersInjector(mNetworkHandlerProvider, mObjectProvider, mSharedPreferenceHandlerProvider);
  }

  @Override
  public void injectMembers(ReplacementDialogFragment instance) {
    // Each call asks every provider again, so whether two fragments share a handler depends on how
    // the provider is scoped, not on this class.
    injectMNetworkHandler(instance, mNetworkHandlerProvider.get());
    injectMObjectProvider(instance, mObjectProvider.get());
    injectMSharedPreferenceHandler(instance, mSharedPreferenceHandlerProvider.get());
  }

  public static void injectMNetworkHandler(ReplacementDialogFragment instance,
      NetworkHandler mNetworkHandler) {
    // Assigns the field directly rather than through a setter, so the fragment's field must stay
    // visible to this package.
    instance.mNetworkHandler = mNetworkHandler;
  }

  public static void injectMObjectProvider(ReplacementDialogFragment instance,
      ObjectProvider mObjectProvider) {
    instance.mObjectProvider = mObjectProvider;
  }

  public static void injectMSharedPreferenceHandler(ReplacementDialogFragment instance,
      SharedPreferenceHandler mSharedPreferenceHandler) {
    instance.mSharedPreferenceHandler = mSharedPreferenceHandler;
  }
}

/*
 * Fills the injected field of PartScanApplication from a Provider: create or the constructor
 * stores the provider, and each injectMembers call takes one value from it and assigns it
 * directly.
 */
package com.ixtatia.partscan.android;

import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PartScanApplication_MembersInjector implements MembersInjector<PartScanApplication> {
  private final Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider;

  public PartScanApplication_MembersInjector(Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
    this.mSharedPreferenceHandlerProvider = mSharedPreferenceHandlerProvider;
  }

  public static MembersInjector<PartScanApplication> create(Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
    return new PartScanApplication_MembersInjector(mSharedPreferenceHandlerProvider);
  }

  /**
   * Calls get() anew on every call, so what the field receives depends on how the provider itself
   * is scoped.
   */
  @Override
  public void injectMembers(PartScanApplication instance) {
    injectMSharedPreferenceHandler(instance, mSharedPreferenceHandlerProvider.get());
  }

  /**
   * Assigns the field directly from this package, so mSharedPreferenceHandler in
   * PartScanApplication must stay non-private and in the same package.
   */
  public static void injectMSharedPreferenceHandler(PartScanApplication instance,
      SharedPreferenceHandler mSharedPreferenceHandler) {
    instance.mSharedPreferenceHandler = mSharedPreferenceHandler;
  }
}

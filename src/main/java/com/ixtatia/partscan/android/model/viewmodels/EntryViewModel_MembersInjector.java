/*
 * Fills the package-private mSharedPreferenceHandler field of EntryViewModel from a Dagger
 * Provider. injectMembers takes a fresh value from the provider on each call, and the static
 * method allows a handler to be set directly on a given instance.
 */
package com.ixtatia.partscan.android.model.viewmodels;

import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EntryViewModel_MembersInjector implements MembersInjector<EntryViewModel> {
  private final Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider;

  public EntryViewModel_MembersInjector(
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
    this.mSharedPreferenceHandlerProvider = mSharedPreferenceHandlerProvider;
  }

  public static MembersInjector<EntryViewModel> create(
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
    return new EntryViewModel_MembersInjector(mSharedPreferenceHandlerProvider);
  }

  @Override
  public void injectMembers(EntryViewModel instance) {
    injectMSharedPreferenceHandler(instance, mSharedPreferenceHandlerProvider.get());
  }

  public static void injectMSharedPreferenceHandler(EntryViewModel instance,
      SharedPreferenceHandler mSharedPreferenceHandler) {
    // Direct field assignment works because the field has package access and this class is in the
    // same package.
    instance.mSharedPreferenceHandler = mSharedPreferenceHandler;
  }
}

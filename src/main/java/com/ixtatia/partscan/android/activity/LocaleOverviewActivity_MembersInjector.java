/*
 * Fills the two shared-preference handler slots of a LocaleOverviewActivity from two separate
 * providers. The BaseActivity field is set first, through BaseActivity_MembersInjector, and then
 * the field reached through the LocaleOverviewActivity type. Each call to injectMembers asks both
 * providers again, so what it gets back depends on how those providers are scoped.
 */
package com.ixtatia.partscan.android.activity;

import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocaleOverviewActivity_MembersInjector implements MembersInjector<LocaleOverviewActivity> {
  private final Provider<SharedPreferenceHandler> mBaseSharedPreferenceHandlerProvider;

  private final Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider;

  public LocaleOverviewActivity_MembersInjector(
      Provider<SharedPreferenceHandler> mBaseSharedPreferenceHandlerProvider,
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
    this.mBaseSharedPreferenceHandlerProvider = mBaseSharedPreferenceHandlerProvider;
    this.mSharedPreferenceHandlerProvider = mSharedPreferenceHandlerProvider;
  }

  public static MembersInjector<LocaleOverviewActivity> create(
      Provider<SharedPreferenceHandler> mBaseSharedPreferenceHandlerProvider,
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
    return new LocaleOverviewActivity_MembersInjector(mBaseSharedPreferenceHandlerProvider, mSharedPreferenceHandlerProvider);
  }

  @Override
  public void injectMembers(LocaleOverviewActivity instance) {
    // Two assignments are needed because the base-class field and the field seen through
    // LocaleOverviewActivity are filled separately. Each one gets its own value from its own
    // provider.
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, mBaseSharedPreferenceHandlerProvider.get());
    injectMSharedPreferenceHandler(instance, mSharedPreferenceHandlerProvider.get());
  }

  /**
   * This is static so other code can set this one field without building an injector.
   */
  public static void injectMSharedPreferenceHandler(LocaleOverviewActivity instance,
      SharedPreferenceHandler mSharedPreferenceHandler) {
    instance.mSharedPreferenceHandler = mSharedPreferenceHandler;
  }
}

/*
 * Fills two shared-preference handler slots of a RemanSettingsActivity from two separate
 * providers. RemanSettingsActivity declares its own @Inject mSharedPreferenceHandler in addition
 * to the one in BaseActivity. Both therefore have to be set: the base one through
 * BaseActivity_MembersInjector first, then the subclass one here.
 */
package com.ixtatia.partscan.android.activity;

import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemanSettingsActivity_MembersInjector implements MembersInjector<RemanSettingsActivity> {
  private final Provider<SharedPreferenceHandler> mBaseSharedPreferenceHandlerProvider;

  private final Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider;

  public RemanSettingsActivity_MembersInjector(
      Provider<SharedPreferenceHandler> mBaseSharedPreferenceHandlerProvider,
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
    this.mBaseSharedPreferenceHandlerProvider = mBaseSharedPreferenceHandlerProvider;
    this.mSharedPreferenceHandlerProvider = mSharedPreferenceHandlerProvider;
  }

  public static MembersInjector<RemanSettingsActivity> create(
      Provider<SharedPreferenceHandler> mBaseSharedPreferenceHandlerProvider,
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
    return new RemanSettingsActivity_MembersInjector(mBaseSharedPreferenceHandlerProvider, mSharedPreferenceHandlerProvider);
  }

  @Override
  public void injectMembers(RemanSettingsActivity instance) {
    // Each field gets a value from its own provider, so the two fields may or may not end up
    // holding the same handler object.
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, mBaseSharedPreferenceHandlerProvider.get());
    injectMSharedPreferenceHandler(instance, mSharedPreferenceHandlerProvider.get());
  }

  public static void injectMSharedPreferenceHandler(RemanSettingsActivity instance,
      SharedPreferenceHandler mSharedPreferenceHandler) {
    // Writes the field declared in RemanSettingsActivity; the BaseActivity field of the same name
    // is not touched here.
    instance.mSharedPreferenceHandler = mSharedPreferenceHandler;
  }
}

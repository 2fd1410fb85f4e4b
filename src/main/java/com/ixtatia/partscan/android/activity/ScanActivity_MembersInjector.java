/*
 * Fills the injectable fields of a ScanActivity from two Dagger providers. The shared-preference
 * handler is a BaseActivity field, so BaseActivity_MembersInjector sets it, and the AndroidUtils
 * field is assigned directly on the activity. Every injectMembers call fetches fresh values from
 * both providers through get().
 */
package com.ixtatia.partscan.android.activity;

import com.ixtatia.partscan.android.utils.AndroidUtils;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ScanActivity_MembersInjector implements MembersInjector<ScanActivity> {
  private final Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider;

  private final Provider<AndroidUtils> mAndroidUtilsProvider;

  public ScanActivity_MembersInjector(
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider,
      Provider<AndroidUtils> mAndroidUtilsProvider) {
    this.mSharedPreferenceHandlerProvider = mSharedPreferenceHandlerProvider;
    this.mAndroidUtilsProvider = mAndroidUtilsProvider;
  }

  /**
   * Static factory with the same effect as the constructor; the providers are stored as given.
   */
  public static MembersInjector<ScanActivity> create(
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider,
      Provider<AndroidUtils> mAndroidUtilsProvider) {
    return new ScanActivity_MembersInjector(
        mSharedPreferenceHandlerProvider, mAndroidUtilsProvider);
  }

  @Override
  public void injectMembers(ScanActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(
        instance, mSharedPreferenceHandlerProvider.get());
    injectMAndroidUtils(instance, mAndroidUtilsProvider.get());
  }

  /**
   * Plain field assignment, so mAndroidUtils must not be private in ScanActivity.
   */
  public static void injectMAndroidUtils(ScanActivity instance, AndroidUtils mAndroidUtils) {
    instance.mAndroidUtils = mAndroidUtils;
  }
}

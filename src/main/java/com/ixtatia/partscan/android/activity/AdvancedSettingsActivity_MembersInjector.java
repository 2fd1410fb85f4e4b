/*
 * Fills the two preference-handler fields an AdvancedSettingsActivity carries, one declared in
 * BaseActivity and one in the activity itself, each from its own Provider. injectMembers sets the
 * base-class field first, through BaseActivity_MembersInjector, then the subclass field.
 */
package com.ixtatia.partscan.android.activity;

import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdvancedSettingsActivity_MembersInjector implements MembersInjector<AdvancedSettingsActivity> {
  private final Provider<SharedPreferenceHandler> mBaseSharedPreferenceHandlerProvider;

  private final Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider;

  public AdvancedSettingsActivity_MembersInjector(
      Provider<SharedPreferenceHandler> mBaseSharedPreferenceHandlerProvider,
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
    this.mBaseSharedPreferenceHandlerProvider = mBaseSharedPreferenceHandlerProvider;
    this.mSharedPreferenceHandlerProvider = mSharedPreferenceHandlerProvider;
  }

  public static MembersInjector<AdvancedSettingsActivity> create(
      Provider<SharedPreferenceHandler> mBaseSharedPreferenceHandlerProvider,
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
    return new AdvancedSettingsActivity_MembersInjector(mBaseSharedPreferenceHandlerProvider, mSharedPreferenceHandlerProvider);
  }

  /**
   * Each field gets its own get() call, so both hold one object only if the providers return the
   * same one.
   */
  @Override
  public void injectMembers(AdvancedSettingsActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, mBaseSharedPreferenceHandlerProvider.get());
    injectMSharedPreferenceHandler(instance, mSharedPreferenceHandlerProvider.get());
  }

  /**
   * Assigns the subclass's field, which hides BaseActivity's field of the same name; code in
   * BaseActivity sees only its own copy.
   */
  public static void injectMSharedPreferenceHandler(AdvancedSettingsActivity instance,
      SharedPreferenceHandler mSharedPreferenceHandler) {
    instance.mSharedPreferenceHandler = mSharedPreferenceHandler;
  }
}

/*
 * Fills the injected SharedPreferenceHandler field of a BaseActivity through Dagger's
 * MembersInjector interface. The instance holds a Provider, and injectMembers asks it for a value
 * on each call. The static setter writes the field, so injectors for subclasses can reuse it.
 */
package com.ixtatia.partscan.android.activity;

import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider;

  public BaseActivity_MembersInjector(Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
    this.mSharedPreferenceHandlerProvider = mSharedPreferenceHandlerProvider;
  }

  public static MembersInjector<BaseActivity> create(Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
    return new BaseActivity_MembersInjector(mSharedPreferenceHandlerProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A fresh get call runs for every injected activity; whether the same handler object comes
    // back depends on how the provider is bound.
    injectMSharedPreferenceHandler(instance, mSharedPreferenceHandlerProvider.get());
  }

  public static void injectMSharedPreferenceHandler(BaseActivity instance,
      SharedPreferenceHandler mSharedPreferenceHandler) {
    instance.mSharedPreferenceHandler = mSharedPreferenceHandler;
  }
}

/*
 * Fills StartActivity's three injected fields from the providers given at construction.
 * injectMembers calls each provider's get() once per call and assigns the result, in a fixed
 * order: the shared-preference handler first, then the LDSSO initializer, then the network
 * handler. The preference handler is set through BaseActivity_MembersInjector's setter, and the
 * other two through this class's static setters. Because those setters are static, a caller can
 * fill a single field without building an injector.
 */
package com.ixtatia.partscan.android.activity;

import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.utils.LDSSOInitializer;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StartActivity_MembersInjector implements MembersInjector<StartActivity> {
  private final Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider;

  private final Provider<LDSSOInitializer> mLDSSOInitializerProvider;

  private final Provider<NetworkHandler> mNetworkHandlerProvider;

  public StartActivity_MembersInjector(
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider,
      Provider<LDSSOInitializer> mLDSSOInitializerProvider,
      Provider<NetworkHandler> mNetworkHandlerProvider) {
    this.mSharedPreferenceHandlerProvider = mSharedPreferenceHandlerProvider;
    this.mLDSSOInitializerProvider = mLDSSOInitializerProvider;
    this.mNetworkHandlerProvider = mNetworkHandlerProvider;
  }

  /**
   * Static factory that does only what the constructor does; it keeps the three providers in the
   * same order and calls none of them.
   */
  public static MembersInjector<StartActivity> create(
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider,
      Provider<LDSSOInitializer> mLDSSOInitializerProvider,
      Provider<NetworkHandler> mNetworkHandlerProvider) {
    return new StartActivity_MembersInjector(mSharedPreferenceHandlerProvider, mLDSSOInitializerProvider, mNetworkHandlerProvider);
  }

  @Override
  public void injectMembers(StartActivity instance) {
    // Each injection asks every provider anew. Whether two activities share a handler therefore
    // depends on what the provider returns, not on this class.
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, mSharedPreferenceHandlerProvider.get());
    injectMLDSSOInitializer(instance, mLDSSOInitializerProvider.get());
    injectMNetworkHandler(instance, mNetworkHandlerProvider.get());
  }

  /**
   * Writes the field directly, so the field must stay visible to this package; making it private
   * would break this assignment.
   */
  public static void injectMLDSSOInitializer(StartActivity instance,
      LDSSOInitializer mLDSSOInitializer) {
    instance.mLDSSOInitializer = mLDSSOInitializer;
  }

  public static void injectMNetworkHandler(StartActivity instance,
      NetworkHandler mNetworkHandler) {
    instance.mNetworkHandler = mNetworkHandler;
  }
}

/*
 * Gives a MainActivity its four dependencies from providers passed in at construction, through
 * create or the constructor. injectMembers first sets the BaseActivity shared-preference handler
 * through BaseActivity_MembersInjector. It then sets the object provider, the replacement
 * validator and the network handler on MainActivity itself, in that order. Every call pulls a
 * value from each provider again, so a single activity instance may be injected more than once.
 */
package com.ixtatia.partscan.android.activity;

import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.model.validators.ReplacementValidator;
import com.ixtatia.partscan.android.utils.ObjectProvider;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * All four providers are final and set only by the constructor; none is checked for null here, so
 * a null provider fails only when injectMembers calls get on it.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider;

  private final Provider<ObjectProvider> mObjectProvider;

  private final Provider<ReplacementValidator> mReplacementValidatorProvider;

  private final Provider<NetworkHandler> mNetworkHandlerProvider;

  public MainActivity_MembersInjector(
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider,
      Provider<ObjectProvider> mObjectProvider,
      Provider<ReplacementValidator> mReplacementValidatorProvider,
      Provider<NetworkHandler> mNetworkHandlerProvider) {
    this.mSharedPreferenceHandlerProvider = mSharedPreferenceHandlerProvider;
    this.mObjectProvider = mObjectProvider;
    this.mReplacementValidatorProvider = mReplacementValidatorProvider;
    this.mNetworkHandlerProvider = mNetworkHandlerProvider;
  }

  public static MembersInjector<MainActivity> create(
      Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider,
      Provider<ObjectProvider> mObjectProvider,
      Provider<ReplacementValidator> mReplacementValidatorProvider,
      Provider<NetworkHandler> mNetworkHandlerProvider) {
    return new MainActivity_MembersInjector(mSharedPreferenceHandlerProvider, mObjectProvider, mReplacementValidatorProvider, mNetworkHandlerProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The shared-preference handler lives in BaseActivity, so it is set through that class's
    // injector rather than through a method here.
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, mSharedPreferenceHandlerProvider.get());
    injectMObjectProvider(instance, mObjectProvider.get());
    injectMReplacementValidator(instance, mReplacementValidatorProvider.get());
    injectMNetworkHandler(instance, mNetworkHandlerProvider.get());
  }

  /**
   * The three static setters write the fields directly. They can be called on their own, for
   * example to hand a test instance a replacement dependency without a provider.
   */
  public static void injectMObjectProvider(MainActivity instance, ObjectProvider mObjectProvider) {
    instance.mObjectProvider = mObjectProvider;
  }

  public static void injectMReplacementValidator(MainActivity instance,
      ReplacementValidator mReplacementValidator) {
    instance.mReplacementValidator = mReplacementValidator;
  }

  public static void injectMNetworkHandler(MainActivity instance, NetworkHandler mNetworkHandler) {
    instance.mNetworkHandler = mNetworkHandler;
  }
}

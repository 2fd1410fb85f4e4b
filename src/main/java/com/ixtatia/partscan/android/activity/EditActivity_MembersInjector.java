/*
 * Injects EditActivity's dependencies from three providers: one preference handler for the part
 * set through BaseActivity_MembersInjector, a second for EditActivity's own preference field, and
 * the network handler. injectMembers fills the base part first and then the subclass fields. Each
 * static inject method writes a single field and can be called on its own.
 */
package com.ixtatia.partscan.android.activity;

import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EditActivity_MembersInjector implements MembersInjector<EditActivity> {
  /**
   * Feeds the field set through BaseActivity_MembersInjector; the subclass's field of the same
   * name is filled separately from sharedPreferenceHandlerProvider.
   */
  private final Provider<SharedPreferenceHandler> baseSharedPreferenceHandlerProvider;

  private final Provider<SharedPreferenceHandler> sharedPreferenceHandlerProvider;

  private final Provider<NetworkHandler> mNetworkHandlerProvider;

  public EditActivity_MembersInjector(
      Provider<SharedPreferenceHandler> baseSharedPreferenceHandlerProvider,
      Provider<SharedPreferenceHandler> sharedPreferenceHandlerProvider,
      Provider<NetworkHandler> mNetworkHandlerProvider) {
    this.baseSharedPreferenceHandlerProvider = baseSharedPreferenceHandlerProvider;
    this.sharedPreferenceHandlerProvider = sharedPreferenceHandlerProvider;
    this.mNetworkHandlerProvider = mNetworkHandlerProvider;
  }

  public static MembersInjector<EditActivity> create(
      Provider<SharedPreferenceHandler> baseSharedPreferenceHandlerProvider,
      Provider<SharedPreferenceHandler> sharedPreferenceHandlerProvider,
      Provider<NetworkHandler> mNetworkHandlerProvider) {
    return new EditActivity_MembersInjector(baseSharedPreferenceHandlerProvider, sharedPreferenceHandlerProvider, mNetworkHandlerProvider);
  }

  @Override
  public void injectMembers(EditActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, baseSharedPreferenceHandlerProvider.get());
    // Writes EditActivity's own mSharedPreferenceHandler, the one onResume reads to decide whether
    // to restart MainActivity.
    injectMSharedPreferenceHandler(instance, sharedPreferenceHandlerProvider.get());
    injectMNetworkHandler(instance, mNetworkHandlerProvider.get());
  }

  public static void injectMSharedPreferenceHandler(EditActivity instance,
      SharedPreferenceHandler mSharedPreferenceHandler) {
    instance.mSharedPreferenceHandler = mSharedPreferenceHandler;
  }

  public static void injectMNetworkHandler(EditActivity instance, NetworkHandler mNetworkHandler) {
    instance.mNetworkHandler = mNetworkHandler;
  }
}

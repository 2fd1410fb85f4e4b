/*
 * Builds SharedPreferenceHandler objects: get() pulls a Context from its provider, passes it to
 * ApplicationModule.provideSharedPreferenceHandler and checks the result for null. The Context is
 * resolved on each call, so with the module's providesContext it is the application context every
 * time.
 */
package com.ixtatia.partscan.android.di.module;

import android.content.Context;

import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideSharedPreferenceHandlerFactory
    implements Factory<SharedPreferenceHandler> {
  private final ApplicationModule module;

  /**
   * Source of the Context handed to the module; it is read lazily in get() instead of in the
   * constructor, so building this factory needs no Context yet.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideSharedPreferenceHandlerFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public SharedPreferenceHandler get() {
    return provideSharedPreferenceHandler(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideSharedPreferenceHandlerFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideSharedPreferenceHandlerFactory(module, contextProvider);
  }

  public static SharedPreferenceHandler provideSharedPreferenceHandler(
      ApplicationModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideSharedPreferenceHandler(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

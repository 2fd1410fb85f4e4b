/*
 * Supplies PartScanVolley by fetching a Context from contextProvider and calling
 * ApplicationModule.provideVolley with it, so each get() creates a new PartScanVolley through the
 * module's new expression.
 */
package com.ixtatia.partscan.android.di.module;

import android.content.Context;

import com.ixtatia.partscan.android.handlers.PartScanVolley;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideVolleyFactory implements Factory<PartScanVolley> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideVolleyFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PartScanVolley get() {
    return provideVolley(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideVolleyFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideVolleyFactory(module, contextProvider);
  }

  /**
   * Rejects a null result with a NullPointerException carrying the message shown; the Context
   * argument is passed through unchecked.
   */
  public static PartScanVolley provideVolley(ApplicationModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideVolley(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}

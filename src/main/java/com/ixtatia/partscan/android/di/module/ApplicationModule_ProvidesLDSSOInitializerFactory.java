/*
 * Creates LDSSOInitializer objects for injection: get() asks contextProvider for a Context, hands
 * it to ApplicationModule.providesLDSSOInitializer and checks the result for null. Since the
 * module method always constructs a new one, each get() returns a distinct initializer.
 */
package com.ixtatia.partscan.android.di.module;

import android.content.Context;

import com.ixtatia.partscan.android.utils.LDSSOInitializer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesLDSSOInitializerFactory
    implements Factory<LDSSOInitializer> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvidesLDSSOInitializerFactory(
      ApplicationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public LDSSOInitializer get() {
    return providesLDSSOInitializer(module, contextProvider.get());
  }

  public static ApplicationModule_ProvidesLDSSOInitializerFactory create(
      ApplicationModule module, Provider<Context> contextProvider) {
    return new ApplicationModule_ProvidesLDSSOInitializerFactory(module, contextProvider);
  }

  /**
   * Usable without a factory instance when the Context is already at hand, and throws
   * NullPointerException if the module returns null.
   */
  public static LDSSOInitializer providesLDSSOInitializer(
      ApplicationModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.providesLDSSOInitializer(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

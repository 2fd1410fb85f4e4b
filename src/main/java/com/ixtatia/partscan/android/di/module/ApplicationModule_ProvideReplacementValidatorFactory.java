/*
 * Delegates ReplacementValidator creation to ApplicationModule.provideReplacementValidator. get()
 * keeps no instance, so each call runs the module method again, and since that method uses new,
 * each get() yields a fresh validator.
 */
package com.ixtatia.partscan.android.di.module;

import com.ixtatia.partscan.android.model.validators.ReplacementValidator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideReplacementValidatorFactory
    implements Factory<ReplacementValidator> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideReplacementValidatorFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ReplacementValidator get() {
    return provideReplacementValidator(module);
  }

  public static ApplicationModule_ProvideReplacementValidatorFactory create(
      ApplicationModule module) {
    return new ApplicationModule_ProvideReplacementValidatorFactory(module);
  }

  /**
   * The null check turns a null from the module into a NullPointerException with the fixed
   * message.
   */
  public static ReplacementValidator provideReplacementValidator(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideReplacementValidator(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

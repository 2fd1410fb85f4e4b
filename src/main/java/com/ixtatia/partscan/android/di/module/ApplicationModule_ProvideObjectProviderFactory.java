/*
 * Wraps ApplicationModule.provideObjectProvider as a Factory: get() forwards to the static helper,
 * which invokes the module method and rejects a null result.
 */
package com.ixtatia.partscan.android.di.module;

import com.ixtatia.partscan.android.utils.ObjectProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideObjectProviderFactory
    implements Factory<ObjectProvider> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideObjectProviderFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public ObjectProvider get() {
    return provideObjectProvider(module);
  }

  /**
   * Static equivalent of the constructor; the module passed here is the one that every later get()
   * calls into.
   */
  public static ApplicationModule_ProvideObjectProviderFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideObjectProviderFactory(module);
  }

  public static ObjectProvider provideObjectProvider(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideObjectProvider(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

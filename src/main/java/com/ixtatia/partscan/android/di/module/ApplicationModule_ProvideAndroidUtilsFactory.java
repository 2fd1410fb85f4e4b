/*
 * Supplies AndroidUtils objects by calling ApplicationModule.provideAndroidUtils on the held
 * module each time get() runs, and keeps no instance itself.
 */
package com.ixtatia.partscan.android.di.module;

import com.ixtatia.partscan.android.utils.AndroidUtils;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAndroidUtilsFactory implements Factory<AndroidUtils> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideAndroidUtilsFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public AndroidUtils get() {
    return provideAndroidUtils(module);
  }

  public static ApplicationModule_ProvideAndroidUtilsFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideAndroidUtilsFactory(module);
  }

  /**
   * A null from the module method makes checkNotNull throw NullPointerException with the message
   * shown, so callers never receive null.
   */
  public static AndroidUtils provideAndroidUtils(ApplicationModule instance) {
    return Preconditions.checkNotNull(
        instance.provideAndroidUtils(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

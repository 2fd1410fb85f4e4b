/*
 * Yields ReplacementDtoV3 objects by first asking the ObjectProvider provider for an instance and
 * then passing it to ApplicationModule.provideReplacementDto. The dependency is fetched on every
 * get() call, not at construction, so each DTO request also resolves the ObjectProvider through
 * its provider.
 */
package com.ixtatia.partscan.android.di.module;

import com.ixtatia.partscan.android.model.network.ReplacementDtoV3;
import com.ixtatia.partscan.android.utils.ObjectProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideReplacementDtoFactory
    implements Factory<ReplacementDtoV3> {
  private final ApplicationModule module;

  private final Provider<ObjectProvider> objectProvider;

  public ApplicationModule_ProvideReplacementDtoFactory(
      ApplicationModule module, Provider<ObjectProvider> objectProvider) {
    this.module = module;
    this.objectProvider = objectProvider;
  }

  @Override
  public ReplacementDtoV3 get() {
    return provideReplacementDto(module, objectProvider.get());
  }

  public static ApplicationModule_ProvideReplacementDtoFactory create(
      ApplicationModule module, Provider<ObjectProvider> objectProvider) {
    return new ApplicationModule_ProvideReplacementDtoFactory(module, objectProvider);
  }

  /**
   * This static form lets a caller supply an ObjectProvider directly, and a null DTO raises
   * NullPointerException here.
   */
  public static ReplacementDtoV3 provideReplacementDto(
      ApplicationModule instance, ObjectProvider objectProvider) {
    return Preconditions.checkNotNull(
        instance.provideReplacementDto(objectProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

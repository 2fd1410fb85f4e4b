/*
 * Assembles NetworkHandler objects from two dependencies: on each get() it resolves a Context and
 * then a PartScanVolley from their providers, in that order, and calls
 * ApplicationModule.providesNetworkHandler. The module method reads the partscan.apiRoot system
 * property at that moment, so the base address is whatever the property held when get() ran. A
 * null result is rejected with NullPointerException.
 */
package com.ixtatia.partscan.android.di.module;

import android.content.Context;

import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.handlers.PartScanVolley;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvidesNetworkHandlerFactory
    implements Factory<NetworkHandler> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  /**
   * Resolved in get() after the Context, so any work done in building the volley object happens at
   * that point.
   */
  private final Provider<PartScanVolley> partScanVolleyProvider;

  public ApplicationModule_ProvidesNetworkHandlerFactory(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<PartScanVolley> partScanVolleyProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.partScanVolleyProvider = partScanVolleyProvider;
  }

  @Override
  public NetworkHandler get() {
    return providesNetworkHandler(module, contextProvider.get(), partScanVolleyProvider.get());
  }

  public static ApplicationModule_ProvidesNetworkHandlerFactory create(
      ApplicationModule module,
      Provider<Context> contextProvider,
      Provider<PartScanVolley> partScanVolleyProvider) {
    return new ApplicationModule_ProvidesNetworkHandlerFactory(
        module, contextProvider, partScanVolleyProvider);
  }

  public static NetworkHandler providesNetworkHandler(
      ApplicationModule instance, Context context, PartScanVolley partScanVolley) {
    return Preconditions.checkNotNull(
        instance.providesNetworkHandler(context, partScanVolley),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}

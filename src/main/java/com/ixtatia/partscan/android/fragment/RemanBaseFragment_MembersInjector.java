/*
 * Feeds RemanBaseFragment its NetworkHandler and SharedPreferenceHandler for Dagger through the
 * fragment's setter methods rather than field writes, so the fragment's own setters run during
 * injection. Each injectMembers call takes one value from each provider, network handler first,
 * then preferences.
 */
package com.ixtatia.partscan.android.fragment;

import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemanBaseFragment_MembersInjector implements MembersInjector<RemanBaseFragment> {
    private final Provider<NetworkHandler> networkHandlerProvider;
    private final Provider<SharedPreferenceHandler> sharedPreferenceHandlerProvider;



    public RemanBaseFragment_MembersInjector(Provider<NetworkHandler> networkHandlerProvider, Provider<SharedPreferenceHandler> sharedPreferenceHandlerProvider) {
        this.networkHandlerProvider = networkHandlerProvider;
        this.sharedPreferenceHandlerProvider = sharedPreferenceHandlerProvider;
    }

    public static MembersInjector<RemanBaseFragment> create(Provider<NetworkHandler> networkHandlerProvider, Provider<SharedPreferenceHandler> sharedPreferenceHandlerProvider) {
        return new RemanBaseFragment_MembersInjector(networkHandlerProvider, sharedPreferenceHandlerProvider);
    }

    @Override
    public void injectMembers(RemanBaseFragment instance) {
        // If the first provider's get throws, the second setter is never called and the fragment
        // is left half injected.
        injectSetMNetworkHandler(instance, networkHandlerProvider.get());
        injectSetMSharedPreferenceHandler(instance, sharedPreferenceHandlerProvider.get());
    }

    /**
     * These static helpers inject a single member without building this injector, and they simply
     * forward to the fragment's setters.
     */
    public static void injectSetMNetworkHandler(RemanBaseFragment instance, NetworkHandler networkHandler) {
        instance.setMNetworkHandler(networkHandler);
    }

    public static void injectSetMSharedPreferenceHandler(RemanBaseFragment instance, SharedPreferenceHandler sharedPreferenceHandler) {
        instance.setMSharedPreferenceHandler(sharedPreferenceHandler);
    }
}

/*
 * Fills NetworkHandler's injected field for Dagger. Each injectMembers call asks the provider for
 * a SharedPreferenceHandler and writes it straight into mSharedPreferenceHandler, which is why
 * that field is package-visible rather than private.
 */
package com.ixtatia.partscan.android.handlers;

import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkHandler_MembersInjector implements MembersInjector<NetworkHandler> {
    private final Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider;

    public NetworkHandler_MembersInjector(Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
        this.mSharedPreferenceHandlerProvider = mSharedPreferenceHandlerProvider;
    }

    public static MembersInjector<NetworkHandler> create(Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
        return new NetworkHandler_MembersInjector(mSharedPreferenceHandlerProvider);
    }

    @Override
    public void injectMembers(NetworkHandler instance) {
        // Looks up the provider again on every injection; whether instances are shared depends on
        // how the provider is scoped.
        injectMSharedPreferenceHandler(instance, mSharedPreferenceHandlerProvider.get());
    }

    public static void injectMSharedPreferenceHandler(NetworkHandler instance, SharedPreferenceHandler mSharedPreferenceHandler) {
        instance.mSharedPreferenceHandler = mSharedPreferenceHandler;
    }
}

/*
 * Sets the two @Inject fields of AdvancedSettingsFragment from Dagger providers. The constructor,
 * or create, keeps one provider per field; injectMembers asks each provider for an instance at
 * call time and assigns it through the static helpers, the preference handler first. Each helper
 * writes a field directly, which works only because the fields are package-visible and this class
 * is in the same package.
 */
package com.ixtatia.partscan.android.fragment;

import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdvancedSettingsFragment_MembersInjector implements MembersInjector<AdvancedSettingsFragment>
{
    private final Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider;

    private final Provider<NetworkHandler> mNetworkHandlerProvider;

    public AdvancedSettingsFragment_MembersInjector(Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider, Provider<NetworkHandler> mNetworkHandlerProvider)
    {
        this.mSharedPreferenceHandlerProvider = mSharedPreferenceHandlerProvider;
        this.mNetworkHandlerProvider = mNetworkHandlerProvider;
    }

    public static MembersInjector<AdvancedSettingsFragment> create(Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider, Provider<NetworkHandler> mNetworkHandlerProvider)
    {
        return new AdvancedSettingsFragment_MembersInjector(mSharedPreferenceHandlerProvider, mNetworkHandlerProvider);
    }

    /**
     * Each call asks the providers again, so whether the fragment gets a shared or a new handler
     * depends on the provider's scope, not on this class.
     */
    @Override
    public void injectMembers(AdvancedSettingsFragment instance)
    {
        injectMSharedPreferenceHandler(instance, mSharedPreferenceHandlerProvider.get());
        injectMNetworkHandler(instance, mNetworkHandlerProvider.get());
    }

    public static void injectMSharedPreferenceHandler(AdvancedSettingsFragment instance, SharedPreferenceHandler mSharedPreferenceHandler)
    {
        instance.mSharedPreferenceHandler = mSharedPreferenceHandler;
    }

    public static void injectMNetworkHandler(AdvancedSettingsFragment instance, NetworkHandler mNetworkHandler)
    {
        instance.mNetworkHandler = mNetworkHandler;
    }
}

/*
 * Supplies PermissionSettingsFragment with its SharedPreferenceHandler for Dagger. The component
 * builds this injector through create with a provider, and each injectMembers call takes one
 * handler from that provider and writes it straight into the fragment's field.
 */
package com.ixtatia.partscan.android.fragment;

import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PermissionSettingsFragment_MembersInjector implements MembersInjector<PermissionSettingsFragment> {
    private final Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider;

    public PermissionSettingsFragment_MembersInjector(Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
        this.mSharedPreferenceHandlerProvider = mSharedPreferenceHandlerProvider;
    }

    public static MembersInjector<PermissionSettingsFragment> create(Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
        return new PermissionSettingsFragment_MembersInjector(mSharedPreferenceHandlerProvider);
    }

    @Override
    public void injectMembers(PermissionSettingsFragment instance) {
        injectMSharedPreferenceHandler(instance, mSharedPreferenceHandlerProvider.get());
    }

    /**
     * Static, so the field can be set without an injector instance. The plain assignment compiles
     * only while mSharedPreferenceHandler stays visible to this package.
     */
    public static void injectMSharedPreferenceHandler(PermissionSettingsFragment instance, SharedPreferenceHandler mSharedPreferenceHandler) {
        instance.mSharedPreferenceHandler = mSharedPreferenceHandler;
    }
}

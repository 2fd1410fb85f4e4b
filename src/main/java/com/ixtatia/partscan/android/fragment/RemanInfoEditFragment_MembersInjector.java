/*
 * Supplies RemanInfoEditFragment with a SharedPreferenceHandler for Dagger by calling the
 * fragment's setter, so any logic in that setter runs once per injectMembers call.
 */
package com.ixtatia.partscan.android.fragment;

import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemanInfoEditFragment_MembersInjector implements MembersInjector<RemanInfoEditFragment> {
    private final Provider<SharedPreferenceHandler> sharedPreferenceHandlerProvider;

    public RemanInfoEditFragment_MembersInjector(Provider<SharedPreferenceHandler> sharedPreferenceHandlerProvider) {
        this.sharedPreferenceHandlerProvider = sharedPreferenceHandlerProvider;
    }

    public static MembersInjector<RemanInfoEditFragment> create(Provider<SharedPreferenceHandler> sharedPreferenceHandlerProvider) {
        return new RemanInfoEditFragment_MembersInjector(sharedPreferenceHandlerProvider);
    }

    @Override
    public void injectMembers(RemanInfoEditFragment instance) {
        injectSetMSharedPreferenceHandler(instance, sharedPreferenceHandlerProvider.get());
    }

    /**
     * Static, so a single value can be injected without building the injector. The value is passed
     * through unchanged.
     */
    public static void injectSetMSharedPreferenceHandler(RemanInfoEditFragment instance, SharedPreferenceHandler sharedPreferenceHandler) {
        instance.setMSharedPreferenceHandler(sharedPreferenceHandler);
    }
}

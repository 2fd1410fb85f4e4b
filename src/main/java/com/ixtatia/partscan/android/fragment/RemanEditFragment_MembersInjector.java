/*
 * Supplies RemanEditFragment with a SharedPreferenceHandler for Dagger. Each injectMembers call
 * takes one value from the provider and assigns it straight to the fragment's field.
 */
package com.ixtatia.partscan.android.fragment;

import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemanEditFragment_MembersInjector implements MembersInjector<RemanEditFragment> {
    private final Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider;

    public RemanEditFragment_MembersInjector(Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
        this.mSharedPreferenceHandlerProvider = mSharedPreferenceHandlerProvider;
    }

    public static MembersInjector<RemanEditFragment> create(Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
        return new RemanEditFragment_MembersInjector(mSharedPreferenceHandlerProvider);
    }

    @Override
    public void injectMembers(RemanEditFragment instance) {
        injectMSharedPreferenceHandler(instance, mSharedPreferenceHandlerProvider.get());
    }

    /**
     * Static, so callers can set the field without an injector. The plain field write needs
     * mSharedPreferenceHandler to stay non-private within this package.
     */
    public static void injectMSharedPreferenceHandler(RemanEditFragment instance, SharedPreferenceHandler mSharedPreferenceHandler) {
        instance.mSharedPreferenceHandler = mSharedPreferenceHandler;
    }
}

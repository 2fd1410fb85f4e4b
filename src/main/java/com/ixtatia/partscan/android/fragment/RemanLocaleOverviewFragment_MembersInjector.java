/*
 * Supplies RemanLocaleOverviewFragment with its SharedPreferenceHandler for Dagger. Each
 * injectMembers call fetches one value from the provider passed to create and writes it into the
 * fragment's field.
 */
package com.ixtatia.partscan.android.fragment;

import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RemanLocaleOverviewFragment_MembersInjector implements MembersInjector<RemanLocaleOverviewFragment> {
    private final Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider;

    public RemanLocaleOverviewFragment_MembersInjector(Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
        this.mSharedPreferenceHandlerProvider = mSharedPreferenceHandlerProvider;
    }

    public static MembersInjector<RemanLocaleOverviewFragment> create(Provider<SharedPreferenceHandler> mSharedPreferenceHandlerProvider) {
        return new RemanLocaleOverviewFragment_MembersInjector(mSharedPreferenceHandlerProvider);
    }

    @Override
    public void injectMembers(RemanLocaleOverviewFragment instance) {
        // The provider is asked afresh on every call, so whether fragments share one handler
        // depends on how the provider is bound, not on this class.
        injectMSharedPreferenceHandler(instance, mSharedPreferenceHandlerProvider.get());
    }

    public static void injectMSharedPreferenceHandler(RemanLocaleOverviewFragment instance, SharedPreferenceHandler mSharedPreferenceHandler) {
        instance.mSharedPreferenceHandler = mSharedPreferenceHandler;
    }
}

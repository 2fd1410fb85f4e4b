package com.ixtatia.partscan.android.utils;

import android.app.Activity;
import android.content.Context;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixtatia.ldsso.LDSSO;
import com.ixtatia.ldsso.LDSSONotificationReceiver;
import com.ixtatia.ldsso.data.LocalLegalInfoPackage;
import com.ixtatia.partscan.android.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the legal documents library at app start: listens to its notifications and runs its
 * update check with the legal texts bundled in assets legal/<language>/ for every language of
 * {@link LDSSOUtils#LDSSO_LANGUAGES}. The listener tells the start screen whether the terms of
 * use must be accepted before the app goes on.
 */
public class LDSSOInitializer {

    public static final String LDSSO_APP_ID = LDSSOUtils.LDSSO_APP_ID;

    private static final String LEGAL_ASSET_DIRECTORY = "legal/";

    /**
     * Notifications of the library's update check, all called on the main thread.
     */
    public interface Listener {
        void onShowLoadingScreen();

        void onHideLoadingScreen();

        /**
         * @param acceptanceRequired true when the terms of use must be shown and accepted
         */
        void onUpdateCheckCompleted(boolean acceptanceRequired);
    }

    private final Context mContext;
    private LDSSOReceiver mLDSSOReceiver;

    public LDSSOInitializer(Context context) {
        mContext = context;
    }

    /**
     * Registers the receiver first, because the service sends its notifications as soon as it
     * runs, then starts the library.
     *
     * @throws IllegalArgumentException if a bundled legal text cannot be read
     */
    public void init(Listener listener) throws IllegalArgumentException {
        release();
        mLDSSOReceiver = new LDSSOReceiver(LocalBroadcastManager.getInstance(mContext), listener);
        mLDSSOReceiver.registerNotificationReceiver();
        LDSSO.init(mContext, LDSSO_APP_ID, getLocalLegalInfoPackageList());
    }

    /**
     * Stops listening to the library's notifications.
     */
    public void release() {
        if (mLDSSOReceiver != null && mLDSSOReceiver.isRegistered()) {
            mLDSSOReceiver.unregisterNotificationReceiver();
        }
        mLDSSOReceiver = null;
    }

    /**
     * Opens the terms of use for acceptance; the activity gets RESULT_OK for requestCode once
     * they are accepted.
     */
    public void showTermsOfUse(Activity activity, int requestCode) {
        LDSSO.showTermsOfUse(activity, requestCode, LDSSO_APP_ID,
                LDSSOUtils.getLdssoDisplayLanguage(activity),
                activity.getString(R.string.ldsso_tou_warning_title),
                activity.getString(R.string.ldsso_tou_warning_text),
                activity.getString(R.string.ldsso_tou_warning_ok),
                activity.getString(R.string.ldsso_tou_accept),
                activity.getString(R.string.ldsso_tou_reject));
    }

    /**
     * One package per offered language, e.g. legal/de/terms_of_use.html for the German terms.
     */
    public static List<LocalLegalInfoPackage> getLocalLegalInfoPackageList() {
        List<LocalLegalInfoPackage> localLegalInfoPackageList = new ArrayList<>();
        for (String language : LDSSOUtils.LDSSO_LANGUAGES) {
            String directory = LEGAL_ASSET_DIRECTORY + language + "/";
            localLegalInfoPackageList.add(new LocalLegalInfoPackage(language,
                    directory + "information_about.html",
                    directory + "app_description.html",
                    directory + "terms_of_use.html",
                    directory + "data_protection_notice.html",
                    directory + "foss_information.html",
                    directory + "third_party_content.html",
                    directory + "legal_notice.html"));
        }
        return localLegalInfoPackageList;
    }

    /**
     * The app's receiver of the library's notifications; hands them to the listener.
     */
    static class LDSSOReceiver extends LDSSONotificationReceiver {

        private final Listener mListener;

        LDSSOReceiver(LocalBroadcastManager localBroadcastManager, Listener listener) {
            super(localBroadcastManager);
            mListener = listener;
        }

        @Override
        public void onShowLoadingScreen() {
            mListener.onShowLoadingScreen();
        }

        @Override
        public void onHideLoadingScreen() {
            mListener.onHideLoadingScreen();
        }

        @Override
        public void onUpdateCheckCompleted(boolean acceptanceRequired) {
            mListener.onUpdateCheckCompleted(acceptanceRequired);
        }
    }
}

package com.ixtatia.partscan.android.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

/**
 * Opens the user's mail app with a new message to the given addresses (the support e-mail of the
 * settings screens).
 */
public final class MailHelper {

    private static final String TAG = MailHelper.class.getName();

    private MailHelper() {
    }

    /**
     * @param recipients the addresses the new message goes to
     * @param context    the context that starts the mail app
     */
    public static void processMailIntent(String[] recipients, Context context) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, recipients);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No mail app on the device: nothing is opened.
            Log.e(TAG, "no app handles " + intent, e);
        }
    }
}

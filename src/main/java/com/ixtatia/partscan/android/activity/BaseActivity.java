package com.ixtatia.partscan.android.activity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;

import com.ixtatia.ldsso.LDSSO;
import com.ixtatia.partscan.android.PartScanApplication;
import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.fragment.HintDialogFragment;
import com.ixtatia.partscan.android.utils.LDSSOUtils;
import com.ixtatia.partscan.android.utils.LocaleUtils;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.Locale;

import javax.inject.Inject;

/**
 * BaseActivity is the base class for all other Activities
 * This class is abstract
 * This class handles -
 * 1) Injection of dependencies - SharedPreferenceHandler
 * 2) Bind views to layout using ButterKnife
 * 3) Method to show HintDialogFragment
 * 4) Method to get toolbar
 * 5) Method to get layout id of XML associated
 */
@SuppressWarnings("ResultOfMethodCallIgnored")
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set by the injector from injectDependencies in onCreate, so it is null before onCreate runs.
     */
    @Inject
    SharedPreferenceHandler mSharedPreferenceHandler;
    protected final String TAG = getClass().getCanonicalName();

    /**
     * The order matters: dependencies are injected before the layout is inflated, ButterKnife
     * binds after setContentView, and the toolbar is used only after binding.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // Subclasses call appComponent.inject(this) here, which fills mSharedPreferenceHandler and
        // their own @Inject fields.
        injectDependencies(((PartScanApplication) getApplication()).getmDataComponent());
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        // getToolbar() in subclasses returns a ButterKnife-bound field, so this must follow
        // ButterKnife.bind or it would be null.
        setSupportActionBar(getToolbar());
        // Runs after setSupportActionBar so getSupportActionBar() is not null and its own title
        // can be cleared.
        showCustomTitle(getToolbar());
    }

    /**
     * Runs before onCreate, so the injected handler is not there yet and a new
     * SharedPreferenceHandler is built from newBase.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        SharedPreferenceHandler sharedPreferenceHandler = new SharedPreferenceHandler(newBase);
        String remanAuthDetails = sharedPreferenceHandler.getRemanAuthDetails();
        if (!TextUtils.isEmpty(remanAuthDetails)) {
            //update the resources locale in case of reman user
            newBase = LocaleUtils.updateResources(newBase);
        }
        // The wrap comes last so that ViewPump wraps the context that already has the updated
        // locale.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Inject dependencies
     *
     * @param appComponent Component to be injected
     */
    protected abstract void injectDependencies(AppComponent appComponent);

    /**
     * Returns layout id
     *
     * @return layout id
     */
    @LayoutRes
    protected abstract int getLayoutId();

    /**
     * Returns the toolbar object instantiated using BindView
     *
     * @return Toolbar object
     */
    protected abstract Toolbar getToolbar();

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.base_menu, menu);
        return true;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {

        // Items other than the info button fall through to the superclass.
        boolean isHandled = false;
        if (item.getItemId() == R.id.id_BaseMenu_InfoButton) {
            LDSSO.showInformationAbout(this, LDSSOUtils.LDSSO_APP_ID, LDSSOUtils.getLdssoDisplayLanguage(this), getString(R.string.ldssoInfoButton));
            isHandled = true;
        }
        if (!isHandled) {
            isHandled = super.onOptionsItemSelected(item);
        }
        return isHandled;
    }

    /**
     * Helper method to add {@link DialogFragment} to {@link FragmentManager}
     * This uses commitAllowingStateLoss method suitable for Activities only
     * We shouldn't use commit method {@link FragmentManager#beginTransaction()}
     * as dialogs are mostly showed from works callbacks and activity may get
     * paused resulting  on {@link IllegalStateException}
     *
     * @param fragment Dialog to be shown
     * @param tag      tag to be used for the fragment
     */
    protected void showDialogAllowingStateLoss(DialogFragment fragment, String tag) {
        try {
            // If a fragment with this tag is already added, the call does nothing, so repeated
            // calls never stack duplicate dialogs.
            if (getSupportFragmentManager().findFragmentByTag(tag) == null)
                getSupportFragmentManager().beginTransaction().add(fragment, tag).commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            // When the transaction still fails, the dialog is dropped and only the stack trace is
            // printed.
            e.printStackTrace();
        }
    }

    /**
     * Set the action bar title from the toolbar title
     *
     * @param toolbar Toolbar holding the title view
     */
    protected void showCustomTitle(Toolbar toolbar) {
        showCustomTitle(toolbar, null);
    }

    /**
     * Set the action bar title
     *
     * @param toolbar Toolbar holding the title view
     * @param title   Title set for action bar
     */
    protected void showCustomTitle(Toolbar toolbar, String title) {
        // The layout of every toolbar passed here must contain a TextView with id tvtitle.
        TextView textView = toolbar.findViewById(R.id.tvtitle);
        if (title != null) {
            textView.setText(title);
        } else {
            // With no explicit title, the toolbar's own title is copied into the custom TextView.
            textView.setText(toolbar.getTitle().toString());
        }
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Clearing the action bar title leaves the tvtitle TextView as the only visible title.
            actionBar.setTitle(null);
        }
    }

    /**
     * Checks if the user accepted camera use in the app and the camera permission is granted
     */
    protected boolean checkCameraPermission() {
        boolean isCameraAllowed = mSharedPreferenceHandler.getCameraPermissionAccepted();
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        boolean isCameraPermissionEnabled = (permission == PackageManager.PERMISSION_GRANTED);
        // Both must hold: the user's in-app consent flag and the granted system permission.
        return isCameraAllowed && isCameraPermissionEnabled;
    }

    /**
     * Determines whether an active recall is stored
     *
     * @return A boolean value. True if an active recall is stored. Else, returns false.
     */
    protected boolean checkAppActivated() {
        return mSharedPreferenceHandler.getActiveRecall() != null;
    }

    /**
     * Determines whether user is authenticated or unauthenticated
     *
     * @return A boolean value. True if SharedPreferenceHandler is not null and User in REMAN. Else, returns false.
     */
    protected boolean checkRemanActivated() {
        // Any non-null value counts here, even an empty one, while attachBaseContext checks for
        // non-empty.
        return mSharedPreferenceHandler != null && mSharedPreferenceHandler.getRemanAuthDetails() != null;
    }

    protected boolean checkForV2AndV1Apps() {
        return !TextUtils.isEmpty(mSharedPreferenceHandler.getAuthQRCodeSecretForV1andV2());
    }

    /**
     * Returns the SharedPreferenceHandler object
     *
     * @return SharedPreferenceHandler object
     */
    public SharedPreferenceHandler getSharedPreferenceHandler() {
        return mSharedPreferenceHandler;
    }

    /**
     * Show or hides the error TextView based on the error text
     *
     * @param textView  {@link TextView} to be updated when error occurs
     * @param errorMsg  {@link String} error message
     */
    public void updateErrorTextView(TextView textView, String errorMsg) {
        textView.setText(errorMsg);
        // A null or empty message hides the view; any other text shows it.
        textView.setVisibility(TextUtils.isEmpty(errorMsg) ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows an error dialog with a positive button only
     * @param errorListener {@link HintDialogFragment.ButtonClickListener} which will notify user's choice in dialog
     * @param errorMsg      {@link String} error message
     * @param positiveBtnTxt Positive button text
     * @param isCancelable  whether the dialog can be cancelled
     */
    public void showErrorDialog(HintDialogFragment.ButtonClickListener errorListener, String errorMsg, int positiveBtnTxt, boolean isCancelable) {
        // positiveBtnTxt is a string resource id, resolved here with getString.
        HintDialogFragment fragment = HintDialogFragment.newInstance(new HintDialogFragment.DialogData(true, "", errorMsg, getString(positiveBtnTxt)));
        // A null listener is allowed; the dialog is then shown with no callback.
        if (errorListener != null)
            fragment.registerButtonClickListener(errorListener);
        fragment.setCancelable(isCancelable);
        showDialogAllowingStateLoss(fragment, HintDialogFragment.TAG);
    }

    /**
     * Applies the system language to this activity's resources
     */
    protected void setDeviceLanguage() {
        // Only the first two characters of the system locale string are kept, e.g. "de_DE" becomes
        // "de", so the region is dropped.
        String systemLocale = String.valueOf(Resources.getSystem().getConfiguration().locale);
        String language = String.valueOf(systemLocale.charAt(0));
        language += String.valueOf(systemLocale.charAt(1));

        Locale locale = new Locale(language);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }
}

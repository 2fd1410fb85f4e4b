package com.ixtatia.partscan.android.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.fragment.HintDialogFragment;

/**
 * CameraOnboardingActivity asks the user to allow the app to use the camera.
 * Allow Camera Permission - requests the camera permission
 * Don't Allow Camera Permission - shows a hint dialog or closes the screen
 */
public class CameraOnboardingActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.tvtitle)
    TextView mTitleTextView;
    @BindView(R.id.tvDescription)
    TextView mTvDescription;

    /**
     * Public request code for callers that start this screen for a result.
     */
    public static final int REQUEST_CODE_CAMERA_REQUEST = 1;
    /**
     * Used both for the runtime permission request and for the settings screen started for a
     * result.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 8;

    private HintDialogFragment.ButtonClickListener settingsDialogListener = new HintDialogFragment.ButtonClickListener() {
        @Override
        public void positiveButtonClicked() {
            // Below API 23 there is no runtime permission screen to open, so the app's own
            // PermissionSettingsActivity is shown instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getApplicationContext().getPackageName()));
                startActivityForResult(intent, REQUEST_CAMERA_PERMISSION);
            } else
                PermissionSettingsActivity.showActivity(getApplicationContext());
        }

        @Override
        public void negativeButtonClicked() {

        }
    };

    /**
     * Starts the CameraOnboardingActivity
     *
     * @param context Context
     */
    public static void showActivity(Context context) {
        Intent intent = new Intent(context, CameraOnboardingActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 23 the camera permission is granted at install, so the description text is
        // swapped for the older wording.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mTvDescription.setText(this.getResources().getString(R.string.onboardingDescriptionOld));
        }
    }

    @Override
    protected void injectDependencies(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cameraonboarding;
    }

    @Override
    public Toolbar getToolbar() {
        return mToolbar;
    }

    @OnClick(R.id.btnAccept)
    public void acceptClicked() {
        requestPermission();
    }

    @OnClick(R.id.btnDeny)
    public void denyClicked() {
        //If Auth details are present close the screen
        //Else show message dialog
        if (TextUtils.isEmpty(mSharedPreferenceHandler.getAuthQRCodeSecret())) {
            // Without a stored auth secret the screen stays open and a hint dialog is shown.
            HintDialogFragment fragment = HintDialogFragment.newInstance(new HintDialogFragment.DialogData(false, "", getString(R.string.cameraPermissionDialogMessage), getString(R.string.cameraPermissionDialogButtonText)));
            showDialogAllowingStateLoss(fragment, HintDialogFragment.TAG);
        } else {
            // No result is set here, so the caller gets RESULT_CANCELED.
            finish();
        }
    }

    /**
     * Set the activity result based on @param and closes the activity.
     *
     * @param resultCode Result code, {@link EditActivity#RESULT_SCAN_AGAIN} once the camera may be used:
     *                   the caller starts the scan it asked for (the caller's extras come back)
     */
    private void setResultAndFinish(int resultCode) {
        Intent intent = new Intent();
        intent.putExtras(getIntent());
        setResult(resultCode, intent);
        finish();
    }

    /**
     * Request permission from the user to access the camera
     * Initiates the permission flow to access the camera
     */
    private void requestPermission() {
        // The consent flag is saved before the system check, so it stays true even if the system
        // permission is later denied.
        mSharedPreferenceHandler.saveCameraPermissionAccepted(true);
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
        } else {
            // If the permission is already granted, the screen closes at once and the caller scans.
            setResultAndFinish(EditActivity.RESULT_SCAN_AGAIN);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty result array means the request was interrupted, and it is treated the same
            // as a denial.
            if (grantResults.length == 0 || grantResults[0] == PackageManager.PERMISSION_DENIED) {
                showCustomDialog(settingsDialogListener, R.string.onboardingDialogueCameraSettings,
                        R.string.settingsNavigationbarSettings, R.string.cancelBtnText);
            } else {
                setResultAndFinish(EditActivity.RESULT_SCAN_AGAIN);
            }
        } else {
            // Other request codes go to the superclass so fragments still receive their results.
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Show dialog pointing the user to the camera permission settings
     *
     * @param clickListener          Button Click Listeners
     * @param errorMessageId         Message to be shown
     * @param positiveBtnLabelResId  Positive button text
     * @param negetiveBtnLabelResId  Negative button text
     */
    private void showCustomDialog(HintDialogFragment.ButtonClickListener clickListener, int errorMessageId, int positiveBtnLabelResId, int negetiveBtnLabelResId) {
        HintDialogFragment fragment = HintDialogFragment.newInstance(new HintDialogFragment.DialogData(false, "", getString(errorMessageId), getString(positiveBtnLabelResId), getString(negetiveBtnLabelResId)));
        fragment.registerButtonClickListener(clickListener);
        showDialogAllowingStateLoss(fragment, HintDialogFragment.TAG);
    }
}

package com.ixtatia.partscan.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.fragment.HintDialogFragment;
import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.handlers.PartScanNetworkDefaultHandler;
import com.ixtatia.partscan.android.model.network.BaseResponse;
import com.ixtatia.partscan.android.model.network.QRCodeResponse;
import com.ixtatia.partscan.android.model.network.Recall;
import com.ixtatia.partscan.android.model.network.RemanBaseResponse;
import com.ixtatia.partscan.android.model.network.RemanLoginPatternResponse;
import com.ixtatia.partscan.android.utils.LDSSOInitializer;
import com.ixtatia.partscan.android.utils.NetworkUtils;

import java.util.Locale;
import java.util.UUID;

import javax.inject.Inject;

/**
 * Launcher. Shows the splash while the legal texts are checked, asks for the terms of use when
 * they have to be accepted, then opens the screen that the stored login leads to. Without a login
 * it shows the start screen, whose button scans a login QR code: a REMAN code opens the REMAN
 * flow, any other code is validated as a recall code.
 */
public class StartActivity extends BaseActivity {

    private static final int REQUEST_CODE_TERMS_OF_USE = 2;

    /**
     * Separates the stored REMAN login patterns; each one is a text that a REMAN code contains.
     */
    private static final String REMAN_PATTERN_SEPARATOR = "\n";

    @Inject
    LDSSOInitializer mLDSSOInitializer;
    @Inject
    NetworkHandler mNetworkHandler;

    @Nullable
    @BindView(R.id.tvPartScanDescription)
    TextView mTvPartScanDescription;
    @Nullable
    @BindView(R.id.btnStart)
    Button mBtnStart;
    @Nullable
    @BindView(R.id.activity_start)
    RelativeLayout mActivityStart;
    @Nullable
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @Nullable
    @BindView(R.id.splash_image)
    ImageView mSplashImage;
    @Nullable
    @BindView(R.id.splash_progress_bar)
    ProgressBar mSplashProgressBar;
    @Nullable
    @BindView(R.id.activity_start_root)
    LinearLayout rootLayout;
    @Nullable
    @BindView(R.id.splash_layout)
    LinearLayout splashlayout;

    /**
     * Opens the start screen as the only activity of a new task, so Back cannot return to the
     * screens of the session that was left.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSplash(true);
        // A recall stored by an earlier start may have changed on the server since: MainActivity
        // refreshes it (v3/verify) before it is used. A new login clears the flag again.
        mSharedPreferenceHandler.saveRecallRefreshRequired(checkAppActivated());
        mLDSSOInitializer.init(new LDSSOInitializer.Listener() {
            @Override
            public void onShowLoadingScreen() {
                if (mSplashProgressBar != null) mSplashProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideLoadingScreen() {
                if (mSplashProgressBar != null) mSplashProgressBar.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onUpdateCheckCompleted(boolean acceptanceRequired) {
                if (acceptanceRequired) {
                    mLDSSOInitializer.showTermsOfUse(StartActivity.this, REQUEST_CODE_TERMS_OF_USE);
                } else {
                    routeByStoredLogin();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        mLDSSOInitializer.release();
        super.onDestroy();
    }

    @Override
    protected void injectDependencies(AppComponent appComponent) {
        appComponent.inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start;
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbar;
    }

    @Optional
    @OnClick(R.id.btnStart)
    void onClick() {
        // The login needs the server, so nothing is scanned while offline.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            showErrorDialog(null, getString(R.string.network_error), R.string.loginErrorDialogButtonText, true);
        } else if (checkCameraPermission()) {
            startQrScan();
        } else {
            startActivityForResult(new Intent(this, CameraOnboardingActivity.class), CameraOnboardingActivity.REQUEST_CODE_CAMERA_REQUEST);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_TERMS_OF_USE) {
            // Only Accept returns RESULT_OK; without it the app goes no further.
            if (resultCode == RESULT_OK) {
                routeByStoredLogin();
            } else {
                finish();
            }
            return;
        }
        if (requestCode == CameraOnboardingActivity.REQUEST_CODE_CAMERA_REQUEST) {
            // The onboarding closes with the camera allowed, or is left without it.
            if (checkCameraPermission()) {
                startQrScan();
            }
            return;
        }
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult == null) {
            super.onActivityResult(requestCode, resultCode, data);
        } else if (scanResult.getContents() != null) {
            login(scanResult.getContents());
        }
    }

    /**
     * REMAN login first, then an active recall (through the market choice while the recall still
     * needs one); with neither the start screen stays.
     */
    private void routeByStoredLogin() {
        if (checkRemanActivated()) {
            RemanActivity.showActivity(this);
            finish();
        } else if (checkAppActivated()) {
            if (mSharedPreferenceHandler.getActiveRecall().getMarketSelectionRequired()) {
                LocaleOverviewActivity.startActivity(this);
            } else {
                MainActivity.startActivity(this);
            }
            finish();
        } else {
            showSplash(false);
        }
    }

    private void showSplash(boolean show) {
        if (splashlayout != null) splashlayout.setVisibility(show ? View.VISIBLE : View.GONE);
        if (mToolbar != null) mToolbar.setVisibility(show ? View.GONE : View.VISIBLE);
        if (mActivityStart != null) mActivityStart.setVisibility(show ? View.GONE : View.VISIBLE);
        if (mSplashProgressBar != null && show) mSplashProgressBar.setVisibility(View.VISIBLE);
    }

    private void startQrScan() {
        new IntentIntegrator(this)
                .setCaptureActivity(QrUnlockScannerActivity.class)
                .setDesiredBarcodeFormats(IntentIntegrator.QR_CODE)
                .setBeepEnabled(false)
                .initiateScan();
    }

    /**
     * Fetches the REMAN login patterns first; when they cannot be fetched the stored ones decide.
     */
    private void login(final String qrCode) {
        showSplash(true);
        mNetworkHandler.getLoginPatternForReman(new PartScanNetworkDefaultHandler() {
            @Override
            public void onRemanPatternFetched(RemanLoginPatternResponse response) {
                if (response.getData() != null && response.getData().getContains() != null
                        && !response.getData().getContains().isEmpty()) {
                    mSharedPreferenceHandler.saveRemanPattern(TextUtils.join(REMAN_PATTERN_SEPARATOR, response.getData().getContains()));
                }
                loginWithCode(qrCode);
            }

            @Override
            public void onError(BaseResponse errorResponse) {
                loginWithCode(qrCode);
            }
        });
    }

    private void loginWithCode(String qrCode) {
        if (isRemanCode(qrCode)) {
            loginToReman(qrCode);
        } else {
            loginToRecall(qrCode);
        }
    }

    private boolean isRemanCode(String qrCode) {
        for (String pattern : mSharedPreferenceHandler.getRemanPattern().split(REMAN_PATTERN_SEPARATOR)) {
            if (!pattern.isEmpty() && qrCode.contains(pattern)) {
                return true;
            }
        }
        return false;
    }

    private void loginToReman(final String qrCode) {
        mNetworkHandler.verifyQRForReman(qrCode, new PartScanNetworkDefaultHandler() {
            @Override
            public void onRemanQRVerified(RemanBaseResponse response) {
                saveUniqueId();
                mSharedPreferenceHandler.saveRemanAuthDetails(qrCode);
                routeByStoredLogin();
            }

            @Override
            public void onError(BaseResponse errorResponse) {
                showLoginError(errorResponse);
            }
        });
    }

    private void loginToRecall(final String qrCode) {
        mNetworkHandler.getValidateLogin(qrCode, new PartScanNetworkDefaultHandler() {
            @Override
            public void onQrValidated(QRCodeResponse response) {
                Recall recall = response.getRecall();
                saveUniqueId();
                // The code is the secret of every later recall call (refresh, market list, send).
                mSharedPreferenceHandler.saveAuthQrCodeSecret(qrCode);
                mSharedPreferenceHandler.saveActiveRecall(recall);
                mSharedPreferenceHandler.saveCurrentLanguage(Locale.getDefault().getLanguage());
                mSharedPreferenceHandler.saveRecallRefreshRequired(false);
                mSharedPreferenceHandler.saveIsLoggedIn(true);
                routeByStoredLogin();
            }

            @Override
            public void onError(BaseResponse errorResponse) {
                showLoginError(errorResponse);
            }
        });
    }

    /**
     * The id that the version check sends; made once per installation.
     */
    private void saveUniqueId() {
        if (mSharedPreferenceHandler.getUniqueId() == null) {
            mSharedPreferenceHandler.saveUniqueId(UUID.randomUUID().toString());
        }
    }

    /**
     * Shows the server's reason for rejecting the code; its button opens the scanner again.
     */
    private void showLoginError(BaseResponse errorResponse) {
        showSplash(false);
        String message = errorResponse != null && !TextUtils.isEmpty(errorResponse.getErrorMessage())
                ? errorResponse.getErrorMessage() : getString(R.string.error_unknown);
        showErrorDialog(new HintDialogFragment.ButtonClickListener() {
            @Override
            public void positiveButtonClicked() {
                startQrScan();
            }

            @Override
            public void negativeButtonClicked() {

            }
        }, message, R.string.loginScanAgainButtonText, true);
    }
}

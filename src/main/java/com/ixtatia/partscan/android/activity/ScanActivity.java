/*
 * Scans a VIN or component barcode with the android.hardware.Camera API and hands the recognized
 * text back to the launching activity through setResult. onCreate checks the camera permission,
 * registers this activity as the SurfaceHolder callback and starts a pulsing colour animation on
 * the orientation line. surfaceChanged, or onResume when the surface survived a pause, opens the
 * camera and creates a ScanActivityHandler. requestPreviewFrame arms a one-shot preview callback
 * for a given Handler and message code, onPreviewFrame posts that frame's bytes to it, and
 * handleDecode accepts decoded text. The first non-empty result vibrates, stops the camera and
 * finishes with RESULT_OK, while onPause quits the handler and releases the camera.
 */
package com.ixtatia.partscan.android.activity;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.activity.handlers.ScanActivityHandler;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.fragment.HintDialogFragment;
import com.ixtatia.partscan.android.model.ScannedBarcodeType;
import com.ixtatia.partscan.android.model.network.Part;
import com.ixtatia.partscan.android.utils.AndroidUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import org.apache.commons.lang3.StringUtils;

public class ScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {


    @BindView(R.id.cameraPreview)
    SurfaceView mSurfaceView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.vOrientation)
    View mViewLine;
    @BindView(R.id.btnSkip)
    Button mBtnSkip;

    @Inject
    AndroidUtils mAndroidUtils;

    /**
     * Request codes passed by the two static starters: VIN for launches with only a scan mode,
     * COMPONENT for launches that also carry a component position and a part.
     */
    public static final int REQUEST_CODE_SCAN_VIN = 10;
    public static final int REQUEST_CODE_SCAN_COMPONENT = 13;
    /**
     * Under this key the result intent carries the recognized string on success, but the boolean
     * true when the user presses skip.
     */
    public static final String KEY_RESULT = "Vin_result";
    /**
     * Holds the ordinal of a ScannedBarcodeType; onCreate reads it with default 0, so a missing
     * extra selects the first enum constant.
     */
    public static final String EXTRA_SCAN_MODE = "BarcodeOnly";

    private static final int COUNT_REDUNDANT_RESULTS_TO_SUCCEED = 1;
    /**
     * Used both as the runtime-permission request code and as the request code for the system
     * app-settings screen.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 123;

    private SurfaceHolder surfaceHolder;
    private Camera mCamera;
    /**
     * Target and message code for the next preview frame; requestPreviewFrame sets them and
     * onPreviewFrame clears the handler after one post, so each request yields at most one frame.
     */
    private Handler mPreviewHandler;
    private int mPreviewMessage;
    /**
     * Every accepted decode result with whitespace removed, in arrival order; only the earliest
     * entry is ever read back.
     */
    private volatile List<String> mRecognizedStrings = new ArrayList<>();
    /**
     * True only after startPreview succeeded; stopCamera and requestPreviewFrame do nothing while
     * it is false.
     */
    private boolean mCameraStarted = false;
    /**
     * True from surfaceChanged until surfaceDestroyed; onResume uses it to restart the camera on a
     * surface that outlived the pause.
     */
    private boolean mHasSurface = false;
    private ValueAnimator mLineAnimator;
    private ScanActivityHandler mHandler;
    private ScannedBarcodeType mScanMode;
    /**
     * Set once a result is accepted, so later decode callbacks cannot set a second result or call
     * finish again.
     */
    boolean mOneTaskReceivedResult = false;

    /**
     * Display orientation in degrees computed by startCamera from the sensor orientation and the
     * screen rotation; getRotation exposes it.
     */
    private int mRotation = 0;

    private Long mStartTimeScan = 0L;


    /**
     * Positive button opens this app's details page in system settings on API 23 and above, and
     * PermissionSettingsActivity on older versions.
     */
    private HintDialogFragment.ButtonClickListener settingsDialogListener =
            new HintDialogFragment.ButtonClickListener() {
                @Override
                public void positiveButtonClicked() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getApplicationContext().getPackageName()));
                        startActivityForResult(intent, REQUEST_CAMERA_PERMISSION);
                    } else {
                        PermissionSettingsActivity.showActivity(getApplicationContext());
                    }
                }

                @Override
                public void negativeButtonClicked() {
                    //nothing to do
                }
            };

    /**
     * Its negative button leaves the scanner; its positive button does nothing here because
     * settingsDialogListener handles that button.
     */
    private HintDialogFragment.ButtonClickListener settingsCancelDialogListener = new HintDialogFragment.ButtonClickListener() {
        @Override
        public void positiveButtonClicked() {
        }

        @Override
        public void negativeButtonClicked() {
            setResultAndFinish(RESULT_OK);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkIfCameraPermissionIsThere();
        surfaceHolder = mSurfaceView.getHolder();
        surfaceHolder.addCallback(this);
        showCustomTitle(getToolbar(), getResources().getString(R.string.scanVINTitle));
        int scannedType = getIntent().getIntExtra(EXTRA_SCAN_MODE, 0);
        // An ordinal outside the enum's range throws ArrayIndexOutOfBoundsException here.
        mScanMode = ScannedBarcodeType.values()[scannedType];
        // Replaces the VIN title set a few lines above with the title for the chosen mode.
        showCustomTitle(getToolbar(), getTitleString(mScanMode));
        mOneTaskReceivedResult = false;
        mStartTimeScan = System.currentTimeMillis();
        startLineAnimation();

    }

    private void checkIfCameraPermissionIsThere() {
        if(!checkCameraPermission())
            requestPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Starts MainActivity on top without finishing this activity.
        if (mSharedPreferenceHandler.getRecallRefreshRequired()) {
            MainActivity.startActivity(this);
        }
        // Paused with the surface kept (the permission prompt or a dialog on top): no
        // surfaceChanged follows, so the camera and the decoding start again here.
        if (mHasSurface && !mCameraStarted) {
            surfaceChanged(surfaceHolder, 0, 0, 0);
        }
    }

    @Override
    protected void injectDependencies(AppComponent appComponent) {
        appComponent.inject(this);
    }

    /**
     * Component modes use the name of the Part in the "part detail" extra, which must be present
     * or a NullPointerException follows; any other mode except VIN_SCAN gives the empty string.
     */
    private String getTitleString(ScannedBarcodeType scannedType) {
        String title = "";

        switch (scannedType) {
            case VIN_SCAN:
                title = getString(R.string.scanVINTitle);
                break;
            case OLD_COMPONENT:
            case NEW_COMPONENT:
                title = ((Part) getIntent().getParcelableExtra("part detail")).getName();
                break;
        }

        return title;
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    protected void onDestroy() {
        // stopCamera is guarded by mCameraStarted, so calling it again after onPause has no
        // effect; the animator repeats forever and has to be cancelled here.
        stopCamera();
        mLineAnimator.cancel();
        super.onDestroy();
    }

    /**
     * Quitting the handler stops decode requests. Setting it to null lets surfaceChanged create a
     * fresh one after the activity resumes. The camera is released too; surfaceChanged opens it
     * again on a new surface, onResume on the kept one.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mHandler != null) {
            mHandler.quitSynchronously();
            mHandler = null;
        }
        stopCamera();
    }


    @OnClick(R.id.btnSkip)
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnSkip) {
            Intent intent = new Intent();
            intent.putExtra(ScanActivity.KEY_RESULT, true);
            if (getIntent().getExtras() != null) {
                intent.putExtra("component position", getIntent().getExtras().getInt("component position"));
                intent.putExtra("part detail", (Part) getIntent().getParcelableExtra("part detail"));
            }
            setResult(RESULT_CANCELED, intent);
            finish();
        }
    }

    /**
     * Runs the fraction from 0 to 1 over 1000 ms and then back, forever, so the line's colour
     * moves between the two colours once per second in each direction; the same drawable is
     * recoloured and set again as background on every frame.
     */
    private void startLineAnimation() {
        GradientDrawable shape = (GradientDrawable) ContextCompat.getDrawable(this, R.drawable.circle_shape_to_animate);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(1000);
        ArgbEvaluator evaluator = new ArgbEvaluator();
        valueAnimator.addUpdateListener(animation ->{
            int newVal = (int) evaluator.evaluate(valueAnimator.getAnimatedFraction(),
                    ContextCompat.getColor(this, R.color.icon_bg_default),
                    ContextCompat.getColor(this, R.color.button_bg_inactive));
            shape.setColor(newVal);

            shape.invalidateSelf();
            mViewLine.setBackground(shape);
        });

        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.start();
        mLineAnimator = valueAnimator;
    }

    public static void startActivityForResult(Activity activity, ScannedBarcodeType scanMode) {
        Intent intent = new Intent(activity, ScanActivity.class);
        intent.putExtra(EXTRA_SCAN_MODE, scanMode.ordinal());
        activity.startActivityForResult(intent, REQUEST_CODE_SCAN_VIN);
    }

    public static void startActivityForResult(Activity activity, ScannedBarcodeType scanMode, int componentPosition, Part partDetail) {
        Intent intent = new Intent(activity, ScanActivity.class);
        intent.putExtra(EXTRA_SCAN_MODE, scanMode.ordinal());
        intent.putExtra("component position", componentPosition);
        intent.putExtra("part detail", partDetail);
        activity.startActivityForResult(intent, REQUEST_CODE_SCAN_COMPONENT);
    }

    /**
     * Camera.open() opens the first back-facing camera; if it throws (camera busy or permission
     * missing), nothing is started and mCameraStarted stays false.
     */
    private void startCamera() {
        try {
            mCamera = Camera.open();
        } catch (RuntimeException e) {
            e.printStackTrace();
            return;
        }

        int cameraId = 0;


        // Reads the info of camera id 0 on the assumption that it is the camera Camera.open()
        // returned.
        Camera.CameraInfo camInfo = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, camInfo);
        Display display = getWindowManager().getDefaultDisplay();
        int rotation = display.getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        // Adding 360 keeps the result non-negative: sensor 90 and ROTATION_0 give 90, sensor 90
        // and ROTATION_90 give 0, sensor 0 and ROTATION_270 give (0 - 270 + 360) % 360 = 90.
        mRotation = (camInfo.orientation - degrees + 360) % 360;
        mCamera.setDisplayOrientation(mRotation);
        Camera.Parameters cameraParameters = mCamera.getParameters();
        // Sets the rotation recorded for captured pictures, separate from the preview orientation
        // set just above.
        cameraParameters.setRotation(mRotation);

        // On devices without the autofocus feature the focus mode is left at the camera default.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {

            // The continuous-video focus mode is intended for video recording applications, and can
            // produce smoother focusing than FOCUS_MODE_AUTO.
            // Not all devices support this mode.
            List<String> supportedFocusModes = mCamera.getParameters().getSupportedFocusModes();
            boolean isContinuousVideoFocusModeSupported =
                    supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            String focusMode;
            // Let's look if the continuous-video focus mode is supported. If so, we are going to use it
            if (!isContinuousVideoFocusModeSupported) {
                // Continuous-video focus mode is not supported, we need to use auto focus instead
                focusMode = Camera.Parameters.FOCUS_MODE_AUTO;
            } else {
                // Continuous-video focus mode is supported, we can use it
                focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO;
            }

            cameraParameters.setFocusMode(focusMode);
        }

        // The preview size must be placed in the parameters before setParameters applies them in
        // one call.
        findCorrectPreviewSize(cameraParameters);

        mCamera.setParameters(cameraParameters);
        mCamera.enableShutterSound(false);

        try {
            // If attaching the surface fails, the exception is only logged, mCameraStarted stays
            // false and no frames are ever requested.
            mCamera.setPreviewDisplay(surfaceHolder);
            mCamera.startPreview();
            mCameraStarted = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Picks the supported size with the greatest height strictly below the surface's measured
     * height: with heights 480, 720 and 1080 and a 1000-pixel surface it takes 720. If no height
     * is below it, for example a surface measured as 0, the first listed size is kept.
     */
    private void findCorrectPreviewSize(Camera.Parameters cameraParameters) {
        int maxSize = 0;
        double height = mSurfaceView.getMeasuredHeight();
        Camera.Size foundSize = cameraParameters.getSupportedPreviewSizes().get(0);
        for (Camera.Size size : cameraParameters.getSupportedPreviewSizes()) {
            if (maxSize < size.height && size.height < height) {
                maxSize = size.height;
                foundSize = size;
            }
        }
        cameraParameters.setPreviewSize(foundSize.width, foundSize.height);
    }

    /**
     * Clears the preview callback before stopping so no frame is delivered into a released camera;
     * synchronized so that concurrent callers stop and release the camera only once.
     */
    private synchronized void stopCamera() {
        if (mCameraStarted) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCameraStarted = false;
        }
    }

    /**
     * The camera is opened in surfaceChanged instead, once the surface has its size.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        mHasSurface = true;
        startCamera();
        if (mHandler == null) mHandler = new ScanActivityHandler(this, mScanMode);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        mHasSurface = false;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {

        if (mPreviewHandler != null) {
            mPreviewHandler.obtainMessage(mPreviewMessage, data).sendToTarget();
            mPreviewHandler = null;
        }
    }

    /**
     * When the camera is not running the request is ignored, so the caller receives no message for
     * it.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (mCamera != null && mCameraStarted) {
            mPreviewHandler = handler;
            mPreviewMessage = message;
            mCamera.setOneShotPreviewCallback(this);
        }
    }

    public void handleDecode(String result) {
        checkResulted(result);
    }

    /**
     * Reads from mCamera, which startCamera must have opened.
     */
    public Camera.Parameters getCameraParameters() {
        return mCamera.getParameters();
    }

    public int getRotation() {
        return mRotation;
    }

    /**
     * Null before the first surfaceChanged and after onPause.
     */
    public Handler getHandler() {
        return mHandler;
    }

    // Returns the first recognized string, or null if nothing was recognized yet
    private String checkDuplicateVinEntries() {
        Iterator<String> iterator = mRecognizedStrings.iterator();
        if (iterator.hasNext()) {
            return iterator.next();
        }
        return null;
    }

    /**
     * Example: " 1HG ABC " becomes "1HGABC". It is added before the lookup, so the list has at
     * least one entry when checkDuplicateVinEntries reads it.
     */
    private void checkResulted(String result) throws IllegalStateException {
        if (result != null & !mOneTaskReceivedResult) {
            result = StringUtils.deleteWhitespace(result);

            mRecognizedStrings.add(result);
            String multipleRecognizedVin = checkDuplicateVinEntries();

            if (!TextUtils.isEmpty(multipleRecognizedVin)) {
                Vibrator v = (Vibrator) getSystemService(VIBRATOR_SERVICE);

                // Vibrate for VIBRATE_DURATION_SHORT milliseconds
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    v.vibrate(VibrationEffect.createOneShot(MainActivity.VIBRATE_DURATION_SHORT, VibrationEffect.DEFAULT_AMPLITUDE));
                } else {
                    v.vibrate(MainActivity.VIBRATE_DURATION_SHORT);
                }

                // The flag is set before finish so any decode delivered while the activity is
                // closing is ignored.
                mOneTaskReceivedResult = true;
                stopCamera();
                setResult(RESULT_OK, getBackToPrevActivityOnSuccessIntent(multipleRecognizedVin));
                finish();
            }
        }
    }

    /**
     * Carries back the same component position and part as the skip path, so the caller can match
     * the result to the component it asked for.
     */
    private Intent getBackToPrevActivityOnSuccessIntent(String multipleRecognizedVin) {
        Intent intent = new Intent();
        intent.putExtra(ScanActivity.KEY_RESULT, multipleRecognizedVin);
        if (getIntent().getExtras() != null) {
            intent.putExtra("component position", getIntent().getExtras().getInt("component position"));
            intent.putExtra("part detail", (Part) getIntent().getParcelableExtra("part detail"));
        }

        return intent;
    }

    /**
     * Stores the accepted flag before asking; the system's answer reaches
     * onRequestPermissionsResult under REQUEST_CAMERA_PERMISSION.
     */
    private void requestPermission() {
        mSharedPreferenceHandler.saveCameraPermissionAccepted(true);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CAMERA_PERMISSION);

        } else {
            setResultAndFinish(RESULT_OK);
        }
    }

    private void setResultAndFinish(int result) {
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // An empty grant array, as when the request is interrupted, is treated the same as a
            // denial.
            if (grantResults.length == 0
                    || grantResults[0] == PackageManager.PERMISSION_DENIED) {


                    showCustomDialog(settingsDialogListener,
                            R.string.onboardingDialogueCameraSettings,
                            R.string.settingsNavigationbarSettings,
                            R.string.cancelBtnText,
                            settingsCancelDialogListener);

            } else {
                // Granted: the screen stays and scans. The camera starts in onResume, which follows
                // the prompt, or in surfaceChanged.
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Builds a HintDialogFragment with an empty title and the given string resources, registers
     * both listeners on it and shows it under HintDialogFragment.TAG.
     */
    private void showCustomDialog(HintDialogFragment.ButtonClickListener onButtonClickListener,
                                  int hint,
                                  int positiveButtonTitle,
                                  int negativeButtonTitle, HintDialogFragment.ButtonClickListener cancelButtonClickListener) {
        HintDialogFragment customInfoDialog = HintDialogFragment.newInstance(
                new HintDialogFragment.DialogData(false,
                        "",
                        getString(hint),
                        getString(positiveButtonTitle),
                        getString(negativeButtonTitle)));
        customInfoDialog.registerButtonClickListener(onButtonClickListener);
        customInfoDialog.registerButtonClickListener(cancelButtonClickListener);

        showDialogAllowingStateLoss(customInfoDialog, HintDialogFragment.TAG);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vin_ocr;
    }

}

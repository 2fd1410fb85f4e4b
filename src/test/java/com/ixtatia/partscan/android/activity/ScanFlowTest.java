/*
 * Drives ScanActivity end to end under Robolectric. Each scan test builds the launching Intent
 * with the production starter and starts the activity with a back camera mounted at a chosen
 * angle. It then feeds one synthetic preview frame and reads the result the activity sets when it
 * finishes. setUp stores camera consent, an active recall whose only part is PART_JSON, and the
 * camera permission, so a scan opens straight onto the camera; the consent tests withdraw these to
 * go through MainActivity and CameraOnboardingActivity. The rule tests judge rotation, serial
 * lengths and VIN text by their visible outcome: the activity finishes with a value or stays open
 * for the next frame.
 */
package com.ixtatia.partscan.android.activity;

import static com.ixtatia.partscan.android.activity.ScanFrames.deliverFrame;
import static com.ixtatia.partscan.android.activity.ScanFrames.emitSurface;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.test.core.app.ApplicationProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.activity.handlers.DecodeBaseHandler;
import com.ixtatia.partscan.android.fragment.HintDialogFragment;
import com.ixtatia.partscan.android.model.ScannedBarcodeType;
import com.ixtatia.partscan.android.model.network.Part;
import com.ixtatia.partscan.android.model.network.Recall;
import com.ixtatia.partscan.android.stubs.ShadowYuvImage;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Scanning with ScanActivity (VIN by barcode and by OCR, component serials, REMAN battery ids),
 * skip, the camera consent before a scan, and the rules the decoders rest on. Frames come from
 * {@link ScanFrames}, for a back camera mounted at 90 degrees (270 in one rule).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xxhdpi", shadows = ShadowYuvImage.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScanFlowTest {

    /**
     * Seventeen characters ending in six digits; the near miss in vinIsFoundInTheRecognisedText
     * differs from it only in its final character.
     */
    private static final String VIN = "WDB2030461A123456";
    /** Preview frame of the sensor (landscape); the upright picture is FRAME_HEIGHT wide. */
    private static final int FRAME_WIDTH = 1280;
    /**
     * ScanFrames is built from these same sizes, and startScanController asserts that the activity
     * chose exactly this preview size, so every synthetic frame has the dimensions of the real
     * preview.
     */
    private static final int FRAME_HEIGHT = 960;
    /**
     * One part whose accepted serial lengths are 11 for a car and 13 for a van; the recall saved
     * in setUp and the component tests parse this same JSON, so the row's part and the recall's
     * part agree.
     */
    private static final String PART_JSON =
            "{\"id\":7,\"name\":\"Fuel pump\",\"acceptedLengthForCar\":[11],\"acceptedLengthForVan\":[13]}";

    private final Application mApp = ApplicationProvider.getApplicationContext();
    /**
     * Filled by start and startScanController, so tearDown can take every activity those helpers
     * built through pause, stop and destroy.
     */
    private final List<ActivityController<?>> mControllers = new ArrayList<>();
    private SharedPreferenceHandler mPrefs;
    /**
     * JUnit creates a fresh test instance per test, so 90 is back for each test; the orientation
     * test must set 270 before calling startScanController, which reads it.
     */
    private int mSensorOrientation = 90;
    /**
     * Replaced on every startScanController call, so its frames are rotated for the orientation of
     * that start; null until a scan has been started.
     */
    private ScanFrames mFrames;

    @Before
    public void setUp() {
        // A click left undebounced by an earlier test (its looper never ran) would swallow ours.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        mPrefs = new SharedPreferenceHandler(mApp);
        // With consent stored, a scan opens the camera without the onboarding screen; the consent
        // tests clear it again.
        mPrefs.saveCameraPermissionAccepted(true);
        // Recall R-1 with one part: the consent test takes it as the row part, and its lengths 11
        // and 13 are the ones the serial tests probe.
        mPrefs.saveActiveRecall(new Gson().fromJson("{\"recallId\":\"R-1\",\"recallName\":\"Fuel pump\","
                + "\"vinVerificationRequired\":false,\"partDetails\":[" + PART_JSON + "]}", Recall.class));
        // The runtime permission is granted up front; the consent and prompt tests deny it again
        // before starting their activity.
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        // The camera offers a 1280x960 preview besides Robolectric's default sizes.
        Camera camera = Camera.open(0);
        shadowOf(camera.getParameters()).addSupportedPreviewSize(FRAME_WIDTH, FRAME_HEIGHT);
        camera.release();
    }

    @After
    public void tearDown() {
        // Pausing quits the decode threads, which give their Tesseract engines back.
        for (ActivityController<?> controller : mControllers) {
            // The chain runs even for activities that already finished with a result, so each one
            // still completes its lifecycle.
            controller.pause().stop().destroy();
        }
    }

    // ---- jobs: one scan per mode -------------------------------------------------------------

    @Test
    public void vinBarcodeIsReturnedToTheCaller() throws Exception {
        // The starter chooses the request code, and startedBy checks it against
        // REQUEST_CODE_SCAN_VIN, so the activity receives exactly the extras a real caller sets.
        Intent intent = startedBy(host -> ScanActivity.startActivityForResult(host, ScannedBarcodeType.VIN_SCAN),
                ScanActivity.REQUEST_CODE_SCAN_VIN);
        ScanActivity activity = startScan(intent);
        // The title depends on the scan mode: VIN mode shows the VIN title, and component mode
        // shows the part name.
        assertEquals(getString(R.string.scanVINTitle), title(activity));

        deliverFrame(activity, mFrames.frame(mFrames.barcode(BarcodeFormat.CODE_39, VIN, 700, 200, 640)));

        assertResult(activity, Activity.RESULT_OK, VIN);
    }

    @Test
    public void printedVinIsReadByOcrWhenNoBarcodeHoldsOne() throws Exception {
        ScanActivity activity = startScan(
                startedBy(host -> ScanActivity.startActivityForResult(host, ScannedBarcodeType.VIN_SCAN), 10));
        // A barcode that is no VIN falls through to OCR of the band under the aiming line.
        int[] picture = mFrames.barcode(BarcodeFormat.CODE_39, "PART-4711", 600, 160, 300);
        // The VIN is printed onto the same picture, so the frame holds both a non-VIN barcode and
        // readable VIN text; a VIN result can only have come from OCR.
        mFrames.printLines(picture, VIN);

        deliverFrame(activity, mFrames.frame(picture));

        assertResult(activity, Activity.RESULT_OK, VIN);
    }

    @Test
    public void componentSerialIsReturnedWithItsRow() throws Exception {
        Part part = new Gson().fromJson(PART_JSON, Part.class);
        ScanActivity activity = startScan(startedBy(host -> ScanActivity.startActivityForResult(host,
                ScannedBarcodeType.OLD_COMPONENT, 2, part), ScanActivity.REQUEST_CODE_SCAN_COMPONENT));
        assertEquals("Fuel pump", title(activity));

        // The space inside the label is dropped: "A1234 567890" becomes "A1234567890", 11
        // characters, the car length that PART_JSON accepts.
        deliverFrame(activity, mFrames.frame(mFrames.barcode(BarcodeFormat.CODE_128, "A1234 567890", 700, 200, 640)));

        Intent result = assertResult(activity, Activity.RESULT_OK, "A1234567890");
        // The row position and the part come back beside the serial, so the caller can tell which
        // row the value belongs to.
        assertEquals(2, result.getIntExtra("component position", -1));
        assertEquals("Fuel pump", ((Part) result.getParcelableExtra("part detail")).getName());
    }

    @Test
    public void remanBatteryIdIsReturnedAsScanned() throws Exception {
        // As RemanDashboardFragment and RemanInfoEditFragment start the scan.
        Intent intent = new Intent(mApp, ScanActivity.class);
        // Only the mode ordinal under "BarcodeOnly" is set, with no part or position and no
        // request code to check.
        intent.putExtra("BarcodeOnly", ScannedBarcodeType.REMAN.ordinal());
        ScanActivity activity = startScan(intent);

        String batteryId = "A7890123456789012345BC1";
        // A 23-character Data Matrix id comes back unchanged even though 23 is neither 11 nor 13,
        // so the part lengths do not gate REMAN scans.
        deliverFrame(activity, mFrames.frame(mFrames.barcode(BarcodeFormat.DATA_MATRIX, batteryId, 300, 300, 640)));

        assertResult(activity, Activity.RESULT_OK, batteryId);
    }

    @Test
    public void skipHandsTheRowBackForManualEntry() {
        Part part = new Gson().fromJson(PART_JSON, Part.class);
        ScanActivity activity = startScan(startedBy(host -> ScanActivity.startActivityForResult(host,
                ScannedBarcodeType.NEW_COMPONENT, 1, part), ScanActivity.REQUEST_CODE_SCAN_COMPONENT));

        // click idles the main looper, so the skip handler has run before the asserts below.
        click(activity, R.id.btnSkip);

        ShadowActivity shadow = shadowOf(activity);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        // The result is cancelled, yet KEY_RESULT carries true and the row position 1 is echoed,
        // which tells the caller which row needs manual entry.
        assertTrue(shadow.getResultIntent().getBooleanExtra(ScanActivity.KEY_RESULT, false));
        assertEquals(1, shadow.getResultIntent().getIntExtra("component position", -1));
    }

    @Test
    public void scanningGoesOnAfterPauseAndResume() throws Exception {
        ActivityController<ScanActivity> controller = startScanController(
                startedBy(host -> ScanActivity.startActivityForResult(host, ScannedBarcodeType.VIN_SCAN), 10));
        ScanActivity activity = controller.get();
        // The camera opened at start, read from the private field, so its release can be checked
        // on that very object.
        Camera first = ReflectionHelpers.getField(activity, "mCamera");

        controller.pause();
        assertTrue("camera released on pause", shadowOf(first).isReleased());
        // Back in front with the surface kept: the camera is opened anew.
        controller.resume();

        // A frame decoded after resume shows that scanning works with the camera obtained on
        // resume.
        deliverFrame(activity, mFrames.frame(mFrames.barcode(BarcodeFormat.CODE_39, VIN, 700, 200, 640)));
        assertResult(activity, Activity.RESULT_OK, VIN);
    }

    // ---- camera consent before a scan (MainActivity → CameraOnboardingActivity) --------------

    @Test
    public void consentGrantedStartsTheScanTheUserAskedFor() {
        // Stored consent and the system permission are both withdrawn, so the scan button must
        // route through CameraOnboardingActivity.
        mPrefs.saveCameraPermissionAccepted(false);
        shadowOf(mApp).denyPermissions(Manifest.permission.CAMERA);
        MainActivity main = start(MainActivity.class, new Intent(mApp, MainActivity.class));

        // VIN: the scan button leads through the consent to the VIN scan.
        click(main, R.id.btnScanVin);
        // Request code 1 for the VIN path; consentAndGrant accepts, grants, feeds the onboarding
        // result back, and returns what MainActivity started next.
        Intent scan = consentAndGrant(main, 1);
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(ScannedBarcodeType.VIN_SCAN.ordinal(), scan.getIntExtra(ScanActivity.EXTRA_SCAN_MODE, -1));

        // Component: the row's scan button leads to the scan of that row's component.
        mPrefs.saveCameraPermissionAccepted(false);
        shadowOf(mApp).denyPermissions(Manifest.permission.CAMERA);
        Part part = mPrefs.getActiveRecall().getPartDetails().get(0);
        // Called directly with the scan button's view id, row 0 and the recall's part.
        main.onPartViewClicked(R.id.btnScanNewComponent, 0, part);
        // Request code 14 for the component path; the position and part name show that the row
        // survived the consent round trip.
        scan = consentAndGrant(main, 14);
        assertEquals(ScannedBarcodeType.NEW_COMPONENT.ordinal(), scan.getIntExtra(ScanActivity.EXTRA_SCAN_MODE, -1));
        assertEquals(0, scan.getIntExtra("component position", -1));
        assertEquals("Fuel pump", ((Part) scan.getParcelableExtra("part detail")).getName());
    }

    @Test
    public void consentDeniedStartsNoScan() {
        mPrefs.saveCameraPermissionAccepted(false);
        shadowOf(mApp).denyPermissions(Manifest.permission.CAMERA);
        MainActivity main = start(MainActivity.class, new Intent(mApp, MainActivity.class));
        click(main, R.id.btnScanVin);
        // The onboarding Intent that MainActivity started for result runs as its own activity, so
        // its result can later be handed back to main.
        ShadowActivity.IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        CameraOnboardingActivity onboarding = start(CameraOnboardingActivity.class, consent.intent);

        // Accept, then the system permission is refused: the settings hint shows, the screen stays.
        click(onboarding, R.id.btnAccept);
        // The request code is taken from the onboarding's own last permission request, so the
        // handler sees the code it asked with.
        onboarding.onRequestPermissionsResult(shadowOf(onboarding).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(getString(R.string.onboardingDialogueCameraSettings), dialogMessage(onboarding));
        assertFalse(onboarding.isFinishing());

        // "Don't allow" during a recall (a secret is stored) closes the screen; no scan follows.
        mPrefs.saveAuthQrCodeSecret("secret");
        click(onboarding, R.id.btnDeny);
        assertTrue(onboarding.isFinishing());
        ShadowActivity onboardingShadow = shadowOf(onboarding);
        // Main receives whatever result the onboarding set, just as it would after a real finish.
        shadowOf(main).receiveResult(consent.intent, onboardingShadow.getResultCode(), onboardingShadow.getResultIntent());
        // Drains every Intent main started after that result; a null component (an implicit
        // Intent) counts as no scan.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNotEquals(ScanActivity.class.getName(), started.getComponent() == null ? null : started.getComponent().getClassName());
        }
    }

    // ---- rules -------------------------------------------------------------------------------

    @Test
    public void framesAreTurnedUprightByTheCameraOrientation() throws Exception {
        // NV21 4x2: luma 0..7 row by row, then one row of two VU pairs.
        byte[] frame = {0, 1, 2, 3, 4, 5, 6, 7, 10, 11, 12, 13};
        // Rotation 0 returns the very same array, not a copy.
        assertSame(frame, DecodeBaseHandler.rotateNV21(frame, 4, 2, 0));
        // Luma rows 0 1 2 3 / 4 5 6 7 turned clockwise become 2 wide and 4 high, with rows 4 0, 5
        // 1, 6 2, 7 3; only the 8 luma bytes are compared.
        assertArrayEquals(new byte[]{4, 0, 5, 1, 6, 2, 7, 3},
                Arrays.copyOf(DecodeBaseHandler.rotateNV21(frame, 4, 2, 90), 8));
        // At 180 degrees the luma is read backwards: 7 down to 0.
        assertArrayEquals(new byte[]{7, 6, 5, 4, 3, 2, 1, 0},
                Arrays.copyOf(DecodeBaseHandler.rotateNV21(frame, 4, 2, 180), 8));
        // At 270 degrees (counter-clockwise) the rows are 3 7, 2 6, 1 5, 0 4.
        assertArrayEquals(new byte[]{3, 7, 2, 6, 1, 5, 0, 4},
                Arrays.copyOf(DecodeBaseHandler.rotateNV21(frame, 4, 2, 270), 8));

        // A camera mounted the other way round (270): its frames are still read upright.
        mSensorOrientation = 270;
        ScanActivity activity = startScan(
                startedBy(host -> ScanActivity.startActivityForResult(host, ScannedBarcodeType.VIN_SCAN), 10));
        // The activity reports the sensor's 270 from the camera info registered in
        // startScanController.
        assertEquals(270, activity.getRotation());
        deliverFrame(activity, mFrames.frame(mFrames.barcode(BarcodeFormat.CODE_39, VIN, 700, 200, 640)));
        assertResult(activity, Activity.RESULT_OK, VIN);
    }

    @Test
    public void serialMustHaveALengthThatARecallPartAccepts() throws Exception {
        Part part = new Gson().fromJson(PART_JSON, Part.class);
        ScanActivity activity = startScan(startedBy(host -> ScanActivity.startActivityForResult(host,
                ScannedBarcodeType.OLD_COMPONENT, 0, part), 13));

        // 12 characters: no part accepts it, so the scan goes on with the next frame.
        deliverFrame(activity, mFrames.frame(mFrames.barcode(BarcodeFormat.CODE_128, "A12345678901", 700, 200, 640)));
        assertFalse(activity.isFinishing());

        // Of two labels, the one with a van length (13) is taken.
        int[] picture = mFrames.barcode(BarcodeFormat.CODE_128, "12345", 500, 200, 640);
        mFrames.drawBarcode(picture, BarcodeFormat.CODE_128, "B123456789012", 700, 200, 250);
        deliverFrame(activity, mFrames.frame(picture));
        assertResult(activity, Activity.RESULT_OK, "B123456789012");
    }

    @Test
    public void vinIsFoundInTheRecognisedText() throws Exception {
        ScanActivity activity = startScan(
                startedBy(host -> ScanActivity.startActivityForResult(host, ScannedBarcodeType.VIN_SCAN), 10));

        // Text without a valid VIN (last six are not digits): the scan goes on.
        int[] picture = mFrames.blank();
        mFrames.printLines(picture, "WDB2030461A12345X");
        deliverFrame(activity, mFrames.frame(picture));
        assertFalse(activity.isFinishing());

        // The VIN inside a longer line, below another line.
        picture = mFrames.blank();
        // The VIN follows "VIN:" with no space, on the second line, so it has to be found inside
        // the line's text.
        mFrames.printLines(picture, "TYPE 203 046", "VIN:" + VIN);
        deliverFrame(activity, mFrames.frame(picture));
        assertResult(activity, Activity.RESULT_OK, VIN);
    }

    // ---- helpers -----------------------------------------------------------------------------

    private interface Starter {
        void start(Activity host);
    }

    /** The Intent that a caller's own starter builds, checked for its request code. */
    private Intent startedBy(Starter starter, int requestCode) {
        // A bare host Activity whose only job is to record what the production starter launches.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.start(host);
        // The Intent is taken from the host's shadow, so the activity is never actually launched
        // here.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }

    /** ButterKnife's click debouncing blocks every later click until the main looper has run. */
    private static void click(Activity activity, int viewId) {
        activity.findViewById(viewId).performClick();
        // Idling also runs anything the click posted to the main looper before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup takes the activity through create, start and resume; the idle then runs the work
        // those steps posted.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mControllers.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private ScanActivity startScan(Intent intent) {
        return startScanController(intent).get();
    }

    private ActivityController<ScanActivity> startScanController(Intent intent) {
        // Registered before the activity is built, so the orientation is in place whenever the
        // activity queries camera 0.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = mSensorOrientation;
        ShadowCamera.addCameraInfo(0, info);
        mFrames = new ScanFrames(FRAME_WIDTH, FRAME_HEIGHT, mSensorOrientation);
        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class, intent).setup();
        mControllers.add(controller);
        shadowOf(Looper.getMainLooper()).idle();
        // The surface is emitted only after setup and the idle, once the activity is resumed.
        emitSurface(controller.get());
        Camera.Size size = controller.get().getCameraParameters().getPreviewSize();
        // Compared as "WxH" text, so a failure shows both dimensions at once.
        assertEquals(FRAME_WIDTH + "x" + FRAME_HEIGHT, size.width + "x" + size.height);
        return controller;
    }

    /** The Intent of the scan started after the consent screen was accepted and the permission granted. */
    private Intent consentAndGrant(MainActivity main, int requestCode) {
        ShadowActivity.IntentForResult consent = shadowOf(main).getNextStartedActivityForResult();
        // The consent screen must be what MainActivity started, with the request code the caller
        // expects.
        assertEquals(CameraOnboardingActivity.class.getName(), consent.intent.getComponent().getClassName());
        assertEquals(requestCode, consent.requestCode);
        CameraOnboardingActivity onboarding = start(CameraOnboardingActivity.class, consent.intent);
        click(onboarding, R.id.btnAccept);
        // Granted in the shadow before the callback, so any permission check made after the result
        // already sees it granted.
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        onboarding.onRequestPermissionsResult(shadowOf(onboarding).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // A granted permission closes the onboarding screen, unlike the denied path, which keeps
        // it open.
        assertTrue(onboarding.isFinishing());
        ShadowActivity onboardingShadow = shadowOf(onboarding);
        shadowOf(main).receiveResult(consent.intent, onboardingShadow.getResultCode(), onboardingShadow.getResultIntent());
        // Null here means MainActivity started nothing after the consent result.
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertNotNull("no scan after consent", scan);
        return scan;
    }

    /**
     * Checks that the activity is finishing, the result code and the KEY_RESULT string, then
     * returns the Intent so callers can check further extras.
     */
    private static Intent assertResult(ScanActivity activity, int resultCode, String text) {
        ShadowActivity shadow = shadowOf(activity);
        assertTrue("scan did not finish", activity.isFinishing());
        assertEquals(resultCode, shadow.getResultCode());
        assertEquals(text, shadow.getResultIntent().getStringExtra(ScanActivity.KEY_RESULT));
        return shadow.getResultIntent();
    }

    private static String title(ScanActivity activity) {
        return ((TextView) activity.findViewById(R.id.tvtitle)).getText().toString();
    }

    private String getString(int id) {
        return mApp.getString(id);
    }

    private static String dialogMessage(androidx.fragment.app.FragmentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // Found by HintDialogFragment.TAG only after the idle above has committed the dialog's
        // transaction.
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(HintDialogFragment.TAG);
        assertNotNull("no dialog", dialog);
        return ((TextView) dialog.getView().findViewById(R.id.tvMessage)).getText().toString();
    }

    @Test
    public void cameraAllowedInThePromptStartsTheScan() throws Exception {
        // Denied before start, so ScanActivity requests the permission itself;
        // getLastRequestedPermission below depends on that request.
        shadowOf(mApp).denyPermissions(Manifest.permission.CAMERA);
        ActivityController<ScanActivity> controller = startScanController(
                startedBy(host -> ScanActivity.startActivityForResult(host, ScannedBarcodeType.VIN_SCAN), 10));
        ScanActivity activity = controller.get();

        // The system prompt pauses the screen; the user allows the camera.
        controller.pause();
        shadowOf(mApp).grantPermissions(Manifest.permission.CAMERA);
        // Grant, callback, then resume, in the order the platform delivers them when the user
        // allows the camera.
        activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
        // Allowing the camera keeps the activity open and ready for frames.
        assertFalse(activity.isFinishing());

        deliverFrame(activity, mFrames.frame(mFrames.barcode(BarcodeFormat.CODE_39, VIN, 700, 200, 640)));
        assertResult(activity, Activity.RESULT_OK, VIN);
    }
}

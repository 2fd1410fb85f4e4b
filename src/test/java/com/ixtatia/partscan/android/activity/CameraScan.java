package com.ixtatia.partscan.android.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Looper;
import android.view.TextureView;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.journeyapps.barcodescanner.BarcodeView;
import com.journeyapps.barcodescanner.camera.CameraInstance;
import com.journeyapps.barcodescanner.camera.CameraManager;

import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Shows a code to Robolectric's stand-in camera in a running BarcodeScanBaseActivity (tests and
 * the start command): the scanner's DecoratedBarcodeView opens the camera and decodes the NV21
 * preview frame that carries the code, as it would on a device.
 */
public final class CameraScan {

    private static final long TIMEOUT_MILLIS = 15000;

    private CameraScan() {
    }

    /**
     * The device's back camera, portrait-mounted as on a phone.
     */
    public static void addBackCamera() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
    }

    /**
     * Runs the main looper until the scanner's preview is on, then holds the QR code in front of
     * the camera until the scanner has decoded it and finished.
     */
    public static void showQrCode(BarcodeScanBaseActivity scanner, String code) throws Exception {
        BarcodeView barcodeView = scanner.getDecoratedBarcodeView().getBarcodeView();
        TextureView textureView = findTextureView(barcodeView);
        // Robolectric draws no TextureView, so its SurfaceTexture is handed over as a device's
        // renderer would; the preview starts once the view is laid out for the preview size.
        SurfaceTexture texture = new SurfaceTexture(false);
        ReflectionHelpers.setField(textureView, "mSurface", texture);
        waitFor(() -> {
            if (barcodeView.getPreviewSize() != null && textureView.getWidth() > 0) {
                textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(texture, textureView.getWidth(), textureView.getHeight());
            }
            return barcodeView.isPreviewActive();
        });
        Method getCameraManager = CameraInstance.class.getDeclaredMethod("getCameraManager");
        getCameraManager.setAccessible(true);
        Camera camera = ((CameraManager) getCameraManager.invoke(barcodeView.getCameraInstance())).getCamera();
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] frame = nv21WithQrCode(code, size.width, size.height);
        waitFor(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            return scanner.isFinishing();
        });
    }

    private static TextureView findTextureView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof TextureView) return (TextureView) group.getChildAt(i);
        }
        throw new AssertionError("no TextureView in the scanner");
    }

    /**
     * A white frame with the QR code in the middle (luminance plane; chroma neutral).
     */
    private static byte[] nv21WithQrCode(String code, int width, int height) throws Exception {
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 255);
        Arrays.fill(frame, width * height, frame.length, (byte) 128);
        int side = Math.min(width, height) / 2;
        BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, side, side);
        int left = (width - matrix.getWidth()) / 2;
        int top = (height - matrix.getHeight()) / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) frame[(top + y) * width + left + x] = 0;
            }
        }
        return frame;
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the scanner did not decode the code");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }
}

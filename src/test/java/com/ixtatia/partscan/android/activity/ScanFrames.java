package com.ixtatia.partscan.android.activity;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.ixtatia.partscan.android.activity.handlers.DecodeBaseHandler;

import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Frames for ScanActivity's camera (tests and the start command): an upright picture (barcode drawn
 * with zxing's writer, or printed text) turned into the NV21 preview frame that a back camera
 * mounted at the given orientation delivers, handed over through Robolectric's camera.
 */
public final class ScanFrames {

    /** Preview frame of the sensor (landscape); the upright picture is mHeight wide and mWidth high. */
    private final int mWidth;
    private final int mHeight;
    private final int mSensorOrientation;

    public ScanFrames(int width, int height, int sensorOrientation) {
        mWidth = width;
        mHeight = height;
        mSensorOrientation = sensorOrientation;
    }

    /** The window's surface is ready: the activity opens the camera and starts decoding. */
    public static void emitSurface(ScanActivity activity) {
        shadowOf(activity.mSurfaceView).getFakeSurfaceHolder()
                .emitSurfaceChanged(PixelFormat.OPAQUE, activity.mSurfaceView.getWidth(), activity.mSurfaceView.getHeight());
    }

    /** Hands one preview frame to the camera's callback and waits until the decoder answered. */
    public static void deliverFrame(ScanActivity activity, byte[] nv21) throws InterruptedException {
        Camera camera = ReflectionHelpers.getField(activity, "mCamera");
        shadowOf(camera).invokePreviewCallback(nv21);
        long deadline = System.currentTimeMillis() + 60_000;
        // Answered: a result finished the screen, or a failure asked the camera for the next frame.
        while (!activity.isFinishing() && ReflectionHelpers.getField(activity, "mPreviewHandler") == null) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("decoder gave no answer");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** White upright picture (ARGB). */
    public int[] blank() {
        int[] picture = new int[mWidth * mHeight];
        Arrays.fill(picture, Color.WHITE);
        return picture;
    }

    public int[] barcode(BarcodeFormat format, String text, int width, int height, int centreY)
            throws WriterException {
        int[] picture = blank();
        drawBarcode(picture, format, text, width, height, centreY);
        return picture;
    }

    public void drawBarcode(int[] picture, BarcodeFormat format, String text, int width, int height,
                            int centreY) throws WriterException {
        BitMatrix matrix = new MultiFormatWriter().encode(text, format, width, height);
        int left = (mHeight - matrix.getWidth()) / 2;
        int top = centreY - matrix.getHeight() / 2;
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                if (matrix.get(x, y)) {
                    picture[(top + y) * mHeight + left + x] = Color.BLACK;
                }
            }
        }
    }

    /** Prints the lines centred on the band that the VIN reader reads (the middle ninth). */
    public void printLines(int[] picture, String... lines) {
        Bitmap bitmap = Bitmap.createBitmap(picture, mHeight, mWidth, Bitmap.Config.ARGB_8888)
                .copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.MONOSPACE);
        paint.setTextSize(44);
        paint.setTextAlign(Paint.Align.CENTER);
        Canvas canvas = new Canvas(bitmap);
        float lineHeight = 52;
        float baseline = mWidth / 2f + 16 - (lines.length - 1) * lineHeight / 2;
        for (String line : lines) {
            canvas.drawText(line, mHeight / 2f, baseline, paint);
            baseline += lineHeight;
        }
        bitmap.getPixels(picture, 0, mHeight, 0, 0, mHeight, mWidth);
    }

    /** The NV21 preview frame in which the camera (mounted at mSensorOrientation) sees the upright picture. */
    public byte[] frame(int[] picture) {
        byte[] upright = new byte[mWidth * mHeight * 3 / 2];
        for (int i = 0; i < picture.length; i++) {
            int c = picture[i];
            upright[i] = (byte) ((Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000);
        }
        Arrays.fill(upright, picture.length, upright.length, (byte) 128);
        return DecodeBaseHandler.rotateNV21(upright, mHeight, mWidth, (360 - mSensorOrientation) % 360);
    }
}

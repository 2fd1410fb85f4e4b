/*
 * Robolectric shadow standing in for android.graphics.YuvImage.compressToJpeg, whose native part
 * Robolectric lacks (there it returns false and writes nothing). It turns the NV21 picture inside
 * the rectangle into ARGB pixels (JFIF's full-range YCbCr, as JPEG stores them) and writes them
 * with Bitmap.compress(JPEG), which Robolectric's NATIVE graphics mode provides.
 * Enabled through robolectric.properties (shadows=com.ixtatia.partscan.android.stubs.ShadowYuvImage).
 */
package com.ixtatia.partscan.android.stubs;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

@Implements(YuvImage.class)
public class ShadowYuvImage {

    @RealObject
    private YuvImage mRealYuvImage;

    @Implementation
    protected boolean compressToJpeg(Rect rectangle, int quality, OutputStream stream) {
        if (mRealYuvImage.getYuvFormat() != ImageFormat.NV21) {
            return false;
        }
        byte[] data = mRealYuvImage.getYuvData();
        int[] strides = mRealYuvImage.getStrides();
        int frameSize = strides[0] * mRealYuvImage.getHeight();
        // NV21 subsamples chroma by two, so the rectangle starts on even coordinates.
        int left = rectangle.left & ~1;
        int top = rectangle.top & ~1;
        int width = rectangle.right - left;
        int height = rectangle.bottom - top;

        int[] argb = new int[width * height];
        for (int j = 0; j < height; j++) {
            int y = top + j;
            for (int i = 0; i < width; i++) {
                int x = left + i;
                int luma = data[y * strides[0] + x] & 0xff;
                int vuIndex = frameSize + (y >> 1) * strides[1] + (x & ~1);
                int v = (data[vuIndex] & 0xff) - 128;
                int u = (data[vuIndex + 1] & 0xff) - 128;
                int r = clamp(luma + 1.402f * v);
                int g = clamp(luma - 0.344136f * u - 0.714136f * v);
                int b = clamp(luma + 1.772f * u);
                argb[j * width + i] = 0xff000000 | (r << 16) | (g << 8) | b;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(argb, width, height, Bitmap.Config.ARGB_8888);
        boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        bitmap.recycle();
        return written;
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }
}

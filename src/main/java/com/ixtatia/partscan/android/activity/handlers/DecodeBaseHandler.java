/*
 * Shared base for the decode handlers, turning camera preview frames into inputs for the ZXing
 * barcode reader and for OCR. Raw NV21 preview bytes are either rotated by the scan activity's
 * rotation and wrapped as a luminance-based BinaryBitmap, or compressed to JPEG, decoded, cut down
 * to a narrow middle strip and rotated as a Bitmap. Preview size, format and rotation all come
 * from the ScanActivity returned by the subclass's getScanActivity, so that activity's camera
 * parameters must match the frame passed in. createHints supplies the barcode formats the readers
 * look for.
 */
package com.ixtatia.partscan.android.activity.handlers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import com.ixtatia.partscan.android.activity.ScanActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public abstract class DecodeBaseHandler extends Handler {

    /**
     * Carries the rotated frame bytes together with the width and height they have after rotation.
     */
    private static class RotationInfo
    {
        int width, height;
        byte[] rotatedData;

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public byte[] getRotatedData() {
            return rotatedData;
        }

        public void setRotatedData(byte[] rotatedData) {
            this.rotatedData = rotatedData;
        }
    }

    public DecodeBaseHandler() {
        // Binds the handler to the calling thread's Looper, so it must be created on a thread that
        // has called Looper.prepare; otherwise requireNonNull throws NullPointerException.
        super(Objects.requireNonNull(Looper.myLooper()));
    }

    /**
     * Restricts decoding to CODE_39, CODE_128, UPC_EAN_EXTENSION, QR_CODE and DATA_MATRIX; the
     * flag adds the allowed-lengths hint on top.
     */
    protected Map<DecodeHintType, Object> createHints(boolean ocrHandlerAsCaller)
    {
        Map<DecodeHintType, Object> hints = new HashMap<>();
        List<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.CODE_39,
                BarcodeFormat.CODE_128,
                BarcodeFormat.UPC_EAN_EXTENSION,
                BarcodeFormat.QR_CODE,
                BarcodeFormat.DATA_MATRIX);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);

        if(ocrHandlerAsCaller){
            List<Integer> lengths = Arrays.asList(17, 18);
            hints.put(DecodeHintType.ALLOWED_LENGTHS, lengths);
        }

        return hints;
    }

    /**
     * Copies the bitmap's ARGB pixels row by row into one array and feeds them through a
     * HybridBinarizer, which thresholds the image locally rather than with one global level.
     */
    protected BinaryBitmap getBinaryBitmap(Bitmap bitmap){
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        return new BinaryBitmap(new HybridBinarizer(source));
    }

    /**
     * Only the Y plane of the rotated frame is read as luminance, covering the whole rotated frame
     * from the origin.
     */
    protected BinaryBitmap getPreviewAsBinaryBitmap(byte[] data){
        PlanarYUVLuminanceSource source;
        RotationInfo rotationInfo = rotateData(data);

        // The last argument mirrors the image horizontally, and it is set only when the rotation
        // is 180.
        source =
                new PlanarYUVLuminanceSource(
                        rotationInfo.getRotatedData(),
                        rotationInfo.getWidth(),
                        rotationInfo.getHeight(),
                        0, 0,
                        rotationInfo.getWidth(),
                        rotationInfo.getHeight(),
                        (getScanActivity().getRotation() == 180)
                );
        return (new BinaryBitmap(new HybridBinarizer(source)));
    }

    /**
     * Compresses the raw frame to a quality-100 JPEG, decodes it back into a Bitmap, then crops
     * the centre strip and rotates it in one createBitmap call before recycling the full-size
     * bitmap.
     */
    protected Bitmap getPreviewAsBitmap(byte[] data) {
        Camera.Parameters parameters = getScanActivity().getCameraParameters();
        int width = parameters.getPreviewSize().width;
        int height = parameters.getPreviewSize().height;

        YuvImage yuv = new YuvImage(data, parameters.getPreviewFormat(), width, height, null);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        yuv.compressToJpeg(new Rect(0, 0, width, height), 100, out);

        byte[] bytes = out.toByteArray();
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        Matrix matrix = new Matrix();
        matrix.postRotate(getScanActivity().getRotation());

        // cut out the middle vertical strip (5th of 9 parts) of the preview
        final int preview_cutout_parts = 9;
        final int part_nr = 4;

        // With a 1080-pixel-wide preview each part is 120 pixels, so the strip starts at x=480 and
        // is 120 wide; integer division drops any remainder, e.g. a width of 1000 gives parts of
        // 111 and a left edge of 444.
        int left = ( bitmap.getWidth() / preview_cutout_parts) * part_nr;
        int stripWidth = bitmap.getWidth() / preview_cutout_parts;

        // The crop is taken in preview coordinates before the matrix applies, so after a 90 or 270
        // rotation the vertical strip becomes a horizontal band; filtering is on for the
        // transform.
        Bitmap rotated = Bitmap.createBitmap(
                bitmap,
                left,
                0,
                stripWidth,
                bitmap.getHeight(),
                matrix,
                true
        );

        bitmap.recycle();
        return rotated;
    }

    /**
     * Returns a rotated NV21 frame: a width*height Y plane followed by interleaved chroma pairs,
     * one pair per 2x2 pixel block. A rotation of 0 returns the input array itself, not a copy.
     */
    public static byte[] rotateNV21(
            final byte[] yuv,
            final int width,
            final int height,
            final int rotation)
    {
        if (rotation == 0) return yuv;
        // Beyond the zero case handled above, only 90, 180 and 270 are accepted.
        if (rotation % 90 != 0 || rotation < 0 || rotation > 270) {
            throw new IllegalArgumentException("0 <= rotation < 360, rotation % 90 == 0");
        }

        final byte[]  output    = new byte[yuv.length];
        final int     frameSize = width * height;
        // Rotation is done as an optional axis swap followed by mirroring: 90 gives swap and
        // flipX, 180 gives flipX and flipY, 270 gives swap and flipY.
        final boolean swap      = rotation % 180 != 0;
        final boolean flipX     = rotation % 270 != 0;
        final boolean flipY     = rotation >= 180;

        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                final int yIn = j * width + i;
                // Each chroma row serves two luma rows and each pair two columns, so j>>1 and i&~1
                // pick the pair shared by the 2x2 block; e.g. pixel (5,3) in a 640-wide frame
                // reads its pair at frameSize + 640 + 4.
                final int uIn = frameSize + (j >> 1) * width + (i & ~1);
                final int vIn = uIn       + 1;

                // When axes swap the output width is the input height, and the chroma offsets
                // below use this output width because rotated rows have that stride.
                final int wOut     = swap  ? height : width;
                final int hOut     = swap  ? width  : height;
                final int iSwapped = swap  ? j : i;
                final int jSwapped = swap  ? i : j;
                final int iOut     = flipX ? wOut - iSwapped - 1 : iSwapped;
                final int jOut     = flipY ? hOut - jSwapped - 1 : jSwapped;

                final int yOut = jOut * wOut + iOut;
                final int uOut = frameSize + (jOut >> 1) * wOut + (iOut & ~1);
                final int vOut = uOut + 1;

                output[yOut] = (byte)(0xff & yuv[yIn]);
                output[uOut] = (byte)(0xff & yuv[uIn]);
                output[vOut] = (byte)(0xff & yuv[vIn]);
            }
        }
        return output;
    }
    /**
     * Rotates the preview image data by the activity's rotation.
     * @param data  Preview image data
     * @return      RotationInfo object, contains the rotated data, and the rotated bounds.
     */
    private RotationInfo rotateData(byte[] data)
    {
        RotationInfo rotationInfo = new RotationInfo();
        int width, height;
        Camera.Parameters parameters = getScanActivity().getCameraParameters();

        width = parameters.getPreviewSize().width;
        height = parameters.getPreviewSize().height;

        rotationInfo.setRotatedData(rotateNV21(data,width,height, getScanActivity().getRotation()));

        // A 90 or 270 rotation swaps the bounds, e.g. a 1920x1080 preview becomes 1080 wide and
        // 1920 high.
        if(isRotated()){
            rotationInfo.setHeight(width);
            rotationInfo.setWidth(height);
        }else{
            rotationInfo.setWidth(width);
            rotationInfo.setHeight(height);
        }

        return  rotationInfo;
    }

    /**
     * True for 90 and 270, the rotations that exchange width and height.
     */
    private boolean isRotated(){
        return (getScanActivity().getRotation() % 180 != 0);
    }

    /**
     * Supplies the activity whose camera parameters and rotation every conversion here reads.
     */
    protected abstract ScanActivity getScanActivity();

}

/*
 * Decodes preview frames for serial numbers on the thread that owns this handler. ZXing is asked
 * for every barcode in the rotated frame, and the first one whose whitespace-free text has a
 * length accepted by any part of the active recall is sent to the activity's handler as
 * decode_succeeded. A frame with no such barcode produces decode_failed. Quit stops the thread's
 * looper, after which messages are ignored.
 */
package com.ixtatia.partscan.android.activity.handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.activity.ScanActivity;
import com.ixtatia.partscan.android.model.network.Part;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.multi.GenericMultipleBarcodeReader;
import com.google.zxing.multi.MultipleBarcodeReader;

import java.util.List;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public final class DecodeSerialHandler extends DecodeBaseHandler {

    private static final String TAG = "DecodeSerialHandler";

    private ScanActivity mActivity;
    private boolean mRunning = true;
    private BinaryBitmap mToDecode = null;
    private final MultipleBarcodeReader mMultipleBarcodeReader;

    public DecodeSerialHandler(ScanActivity activity)
    {
        // No length hint here; the serial length is checked by validateSerial against the recall's
        // parts instead.
        MultiFormatReader multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(createHints(false));
        // The generic multi reader decodes one barcode, then searches the regions around it for
        // more, so one frame can yield several results.
        mMultipleBarcodeReader = new GenericMultipleBarcodeReader(multiFormatReader);

        mActivity = activity;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (mRunning) {
            switch (message.what)
            {
                case R.id.decode:
                    decode((byte[]) message.obj);
                    break;
                case R.id.quit:
                    // The flag is set before quitting so any message still queued is ignored.
                    mRunning = false;
                    Objects.requireNonNull(Looper.myLooper()).quit();
                    break;
            }
        }
    }

    /**
     * Returns the cleaned text of the first barcode, in the order the reader reports them, that
     * passes validateSerial, or null when none do or nothing was found.
     */
    private String decodeOnlyBarcode(){
        Result[] results = decodeMultipleWithZXing();
        if (results != null) {
            for (Result res : results) {
                String serial = res.getText();
                // validateSerial's result replaces serial, so the whitespace-stripped form is what
                // gets returned.
                if (!TextUtils.isEmpty(serial = validateSerial(serial))) {
                    return serial;
                }
            }
        }

        return null;
    }

    private void decode(byte[] data)
    {
        mToDecode = getPreviewAsBinaryBitmap(data);
        String result = decodeOnlyBarcode();

        Handler handler = mActivity.getHandler();
        if (!TextUtils.isEmpty(result)) {
            if (handler != null) {
                Message msg = Message.obtain(handler, R.id.decode_succeeded, result);
                msg.sendToTarget();
            }
        } else {
            if (handler != null) {
                Message msg = Message.obtain(handler, R.id.decode_failed);
                msg.sendToTarget();
            }
        }
    }

    /**
     * Strips all whitespace and accepts the text when its length is in any part's car or van
     * accepted lengths; e.g. "AB 123" becomes "AB123", accepted if some part lists length 5. Null
     * or empty part details reject everything.
     */
    private String validateSerial(String scannedSerialVal){
        String formattedInput = StringUtils.deleteWhitespace(scannedSerialVal.trim());
        List<Part> partDetails = mActivity.getSharedPreferenceHandler().getActiveRecall().getPartDetails();

        if(partDetails == null)
            return null;

        for (Part partDetail : partDetails) {
            if(partDetail.getAcceptedLengthForCar().contains(formattedInput.length()) || partDetail.getAcceptedLengthForVan().contains(formattedInput.length())){
                return formattedInput;
            }
        }
        return null;
    }

    private Result[] decodeMultipleWithZXing()
    {
        Result[] zxingResult = null;
        try
        {
            // The hints are rebuilt and passed on each call, matching those given to the wrapped
            // reader.
            zxingResult = mMultipleBarcodeReader.decodeMultiple(mToDecode, createHints(false));
        }
        catch (NotFoundException e)
        {
            //NOP
        }
        return zxingResult;
    }

    @Override
    protected ScanActivity getScanActivity()
    {
        return mActivity;
    }

}

/*
 * Finds a VIN in each preview frame on the thread that owns this handler, first by barcode and
 * then, if that gives no valid VIN, by OCR. A barcode's text is corrected by PartScanUtils and
 * accepted only when VinValidation reports VV_OK. The OCR path builds the middle-strip bitmap,
 * reads its text with a Tesseract instance taken from the application, and searches that text line
 * by line and word by word. The result goes to the activity's handler as decode_succeeded or
 * decode_failed, and quit gives the Tesseract instance back before ending the thread's looper.
 */
package com.ixtatia.partscan.android.activity.handlers;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixtatia.partscan.android.PartScanApplication;
import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.activity.ScanActivity;
import com.ixtatia.partscan.android.model.validators.VinValidation;
import com.ixtatia.partscan.android.utils.PartScanUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.googlecode.tesseract.android.TessBaseAPI;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public final class DecodeVinHandler extends DecodeBaseHandler {

    private static final String TAG = "DecodeVinHandler";

    private ScanActivity mActivity;
    private boolean mRunning = true;
    private Bitmap mToDecode = null;
    private BinaryBitmap mBinaryToDecode = null;
    private final MultiFormatReader mMultiFormatReader;
    private TessBaseAPI mTessBaseAPI;

    public DecodeVinHandler(ScanActivity activity){

        mMultiFormatReader = new MultiFormatReader();
        mMultiFormatReader.setHints(createHints(true));
        mActivity = activity;
        try {
            // Taking an instance may be interrupted; mTessBaseAPI then stays null and
            // decodeWithOcr skips OCR, leaving only barcode decoding.
            mTessBaseAPI = ((PartScanApplication) activity.getApplication()).takeNextFreeTesseractApi();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handleMessage(Message message) {
        if (mRunning) {
            switch (message.what) {
                case R.id.decode:
                    decode((byte[]) message.obj);
                    break;
                case R.id.quit:
                    mRunning = false;
                    // Returns the Tesseract instance to the application before the looper stops.
                    try {
                        ((PartScanApplication) mActivity.getApplication()).releaseTesseractApi(mTessBaseAPI);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Objects.requireNonNull(Looper.myLooper()).quit();
                    break;
            }
        }
    }

    private void decode(byte[] data){

        String decodedValue = null;
        mBinaryToDecode = getPreviewAsBinaryBitmap(data);
        Result zxingResult = decodeBitmapWithZXing();

        // A barcode counts only if its corrected text is a valid VIN; otherwise decodedValue stays
        // null and OCR runs.
        if(zxingResult != null){
            decodedValue  = validateVin(PartScanUtils.correctVinBarcodeValue(zxingResult.getText()));
        }
        if (TextUtils.isEmpty(decodedValue)) {
            // The bitmap is only needed for OCR, so it is built here and recycled right after
            // recognition.
            mToDecode = getPreviewAsBitmap(data);
            decodedValue = decodeWithOcr();
            mToDecode.recycle();
        }

        Handler handler = mActivity.getHandler();
        if (!TextUtils.isEmpty(decodedValue)) {
            if (handler != null) {
                Message msg = Message.obtain(handler, R.id.decode_succeeded, decodedValue);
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
     * Clears Tesseract's image and results after reading, so the instance holds no frame between
     * calls.
     */
    private String recognize() throws InterruptedException {
        String outputText, ocrString = null;

        mTessBaseAPI.setImage(mToDecode);
        outputText = mTessBaseAPI.getUTF8Text();
        mTessBaseAPI.clear();
        ocrString = searchRecognizedTextForVin(outputText);

        if (!TextUtils.isEmpty(ocrString)){
            return ocrString;
        }

        return null;
    }

    /**
     * Tries progressively looser candidates per line and returns the first valid VIN: the trimmed
     * line and its corrected form, the line with all whitespace removed and its corrected form,
     * then each whitespace-separated word and its corrected form. Lines are checked in the order
     * OCR produced them.
     */
    private String searchRecognizedTextForVin(String recognizedText){
        String[] outputTextLines = recognizedText.split("\\r?\\n");
        String ocrValue;

        for (String rawLine :
                outputTextLines) {
            String line = rawLine.trim();
            if(!TextUtils.isEmpty(ocrValue = validateVin(line))){
                return StringUtils.deleteWhitespace(ocrValue);
            }

            // try again with the corrected value
            if((ocrValue = validateVin(PartScanUtils.correctVinBarcodeValue(line, false))) != null){
                // An unchanged corrected value would already have been returned by the check
                // above, so only a value the correction altered is taken.
                if(!ocrValue.equals(line)) {
                    return StringUtils.deleteWhitespace(ocrValue);
                }
            }
            // This pass joins characters that OCR separated with spaces, e.g. "1HG CM8" becomes
            // "1HGCM8".
            line =  StringUtils.deleteWhitespace(rawLine);
            line = line.trim();

            if(!TextUtils.isEmpty(ocrValue = validateVin(line))) {
                return ocrValue;
            }else if((ocrValue = validateVin(PartScanUtils.correctVinBarcodeValue(line, false))) != null){
                if(!ocrValue.equals(line)) {
                    return StringUtils.deleteWhitespace(ocrValue);
                }
            }

            // Last pass for lines where the VIN sits among other words; the words come from the
            // untrimmed raw line.
            String[] words = rawLine.split("\\s+");

            for(String word:words){
                word = word.trim();
                if(!TextUtils.isEmpty(ocrValue = validateVin(word))){
                    return StringUtils.deleteWhitespace(ocrValue);
                }
                if((ocrValue = validateVin(PartScanUtils.correctVinBarcodeValue(word, false))) != null){
                    // Compared ignoring case, so a correction that only changes letter case is not
                    // accepted here.
                    if(!ocrValue.equalsIgnoreCase(word)) {
                        return StringUtils.deleteWhitespace(ocrValue);
                    }
                }
            }
        }
        return null;
    }


    private Result decodeBitmapWithZXing() {
        Result zxingResult = null;
        try {
            zxingResult = mMultiFormatReader.decodeWithState(mBinaryToDecode);
        } catch (NotFoundException e) {
            //NOP
        }
        return zxingResult;
    }

    /**
     * Returns the input with all whitespace removed when it is a valid VIN, otherwise null.
     */
    private String validateVin(String scannedVINVal){

        String formattedInput = StringUtils.deleteWhitespace(scannedVINVal.trim());

        if(VinValidation.validateVin(formattedInput).equals(VinValidation.VV_OK)) {
            return formattedInput;
        }

        return null;
    }

    /**
     * Returns null without OCR when there is no bitmap or no Tesseract instance, or when
     * recognition is interrupted.
     */
    private String decodeWithOcr(){
        if (mToDecode != null && mTessBaseAPI != null)
            try {
                return recognize();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        return null;
    }

    @Override
    protected ScanActivity getScanActivity()
    {
        return mActivity;
    }

}

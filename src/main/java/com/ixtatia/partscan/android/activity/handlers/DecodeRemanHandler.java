/*
 * Handles decode requests for the reman scan mode on the thread that owns this handler. Each
 * preview frame is rotated and run once through ZXing with the length hint enabled, and the
 * decoded text is sent to the activity's handler as decode_succeeded, or decode_failed when
 * nothing was found. A quit message stops processing, releases the OCR helper and ends this
 * thread's looper, after which every message is ignored.
 */
package com.ixtatia.partscan.android.activity.handlers;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.activity.ScanActivity;
import com.ixtatia.partscan.android.utils.OCRUtilities;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import java.util.Objects;

public final class DecodeRemanHandler extends DecodeBaseHandler {

    private static final String TAG = "DecodeRemanHandler";

    private ScanActivity mActivity;
    /**
     * Cleared by quit; once false, handleMessage drops all messages, including further decode
     * requests.
     */
    private boolean mRunning = true;
    private Bitmap mToDecode = null;
    private BinaryBitmap mBinaryToDecode = null;
    private final MultiFormatReader mMultiFormatReader;
    private String OCRResult;
    private String zxingResult;

    private OCRUtilities ocrUtilities;

    public DecodeRemanHandler(ScanActivity activity){
        mMultiFormatReader = new MultiFormatReader();
        mMultiFormatReader.setHints(createHints(true));
        mActivity = activity;
        ocrUtilities = new OCRUtilities(mActivity);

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
                    ocrUtilities.release();
                    // Quits the looper of the thread handling this message, which is the thread
                    // this handler was created on.
                    Objects.requireNonNull(Looper.myLooper()).quit();
                    break;
            }
        }
    }

    private void decode(byte[] data) {
        // Reset per frame so text from an earlier frame is never reported again.
        zxingResult = "";
        mBinaryToDecode = getPreviewAsBinaryBitmap(data);
        Result zxingResultObj = decodeBitmapWithZXing();
        if(zxingResultObj != null){
            zxingResult = zxingResultObj.getText();
        }

        // A RuntimeException while building the bitmap is swallowed, so it never stops the result
        // below from being sent.
        try{
            mToDecode = getPreviewAsBitmap(data);
            mToDecode.recycle();
        }catch (RuntimeException e){
            // ignored
        }

        // When the activity has no handler, the result is not sent anywhere.
        Handler handler = mActivity.getHandler();

        if(!TextUtils.isEmpty(zxingResult)){
            if (handler != null) {
                Message msg = Message.obtain(handler, R.id.decode_succeeded, zxingResult);
                msg.sendToTarget();
            }
        }else{
            if (handler != null) {
                Message msg = Message.obtain(handler, R.id.decode_failed);
                msg.sendToTarget();
            }
        }
    }

    /**
     * Returns null instead of throwing when no barcode is found; decodeWithState reuses the hints
     * set in the constructor.
     */
    private Result decodeBitmapWithZXing(){
        Result zxingResult = null;
        try {
            zxingResult = mMultiFormatReader.decodeWithState(mBinaryToDecode);
        }catch (NotFoundException e){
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

/*
 * Drives the scan loop from the thread it is created on. It starts a DecodeThread, asks the
 * activity to send a preview frame there as a decode message, and requests the next frame after
 * every decode_failed until a decode_succeeded delivers text to the activity. quitSynchronously
 * ends the loop.
 */
package com.ixtatia.partscan.android.activity.handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.activity.ScanActivity;
import com.ixtatia.partscan.android.activity.handlers.threads.DecodeThread;
import com.ixtatia.partscan.android.model.ScannedBarcodeType;

import java.util.Objects;

public final class ScanActivityHandler extends Handler {

    /**
     * Milliseconds quitSynchronously waits for the decode thread to end.
     */
    private static final Long THREAD_DIE_TIME = 500L;

    private final ScanActivity mActivity;
    private final DecodeThread mDecodeThread;

    public ScanActivityHandler(ScanActivity activity, ScannedBarcodeType scannedCode)
    {
        // Requires a Looper on the constructing thread, or requireNonNull throws.
        super(Objects.requireNonNull(Looper.myLooper()));

        mActivity = activity;
        mDecodeThread = new DecodeThread(activity, scannedCode);
        mDecodeThread.start();

        // The decode thread is started before the first frame is requested, because that request
        // targets its handler.
        startPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message)
    {
        switch (message.what)
        {
            case R.id.decode_succeeded:
                mActivity.handleDecode((String) message.obj);
                break;
            // Each failure requests exactly one more frame, so frames are decoded one at a time
            // and never queued ahead.
            case R.id.decode_failed:
                mActivity.requestPreviewFrame(mDecodeThread.getHandler(), R.id.decode);
                break;
        }
    }

    public void quitSynchronously()
    {
        // Quit is handled on the decode thread, which then stops its looper.
        Message quit = Message.obtain(mDecodeThread.getHandler(), R.id.quit);
        quit.sendToTarget();
        try
        {
            // After THREAD_DIE_TIME, shutdown goes on even if the thread is still decoding.
            mDecodeThread.join(THREAD_DIE_TIME);
        }
        catch (InterruptedException e)
        {
            // continue
        }

        // Results posted before the thread stopped are dropped so they cannot reach the activity
        // after shutdown.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    private void startPreviewAndDecode()
    {
        mActivity.requestPreviewFrame(mDecodeThread.getHandler(), R.id.decode);
    }

}

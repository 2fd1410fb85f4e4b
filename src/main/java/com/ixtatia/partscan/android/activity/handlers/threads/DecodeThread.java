/*
 * Runs a dedicated looper thread that owns the decode handler for one scan mode. The handler class
 * is picked from the mode inside run, so it is created on this thread. Callers start the thread,
 * then call getHandler, which blocks on a one-count latch until run has created the handler, and
 * post their work to it.
 */
package com.ixtatia.partscan.android.activity.handlers.threads;

import android.os.Handler;
import android.os.Looper;

import com.ixtatia.partscan.android.activity.ScanActivity;
import com.ixtatia.partscan.android.activity.handlers.DecodeRemanHandler;
import com.ixtatia.partscan.android.activity.handlers.DecodeSerialHandler;
import com.ixtatia.partscan.android.activity.handlers.DecodeVinHandler;
import com.ixtatia.partscan.android.model.ScannedBarcodeType;

import java.util.concurrent.CountDownLatch;

public final class DecodeThread extends Thread {

   private Handler mHandler;
   private final ScanActivity mActivity;
   private final CountDownLatch mHandlerInitLatch;
   private ScannedBarcodeType mScanMode;

   public DecodeThread(ScanActivity activity, ScannedBarcodeType scanMode) {
      this.mActivity = activity;
      mHandlerInitLatch = new CountDownLatch(1);
      this.mScanMode = scanMode;
   }

   public Handler getHandler() {
      try {
         // Blocks until run has counted the latch down, so calling this before start() waits
         // indefinitely.
         mHandlerInitLatch.await();
      } catch (InterruptedException ie) {
      }
      return mHandler;
   }

   @Override
   public void run()
   {
      // The looper is prepared before any handler exists, so the handlers built below can attach
      // to this thread's queue.
      Looper.prepare();
      switch (mScanMode) {
         case VIN_SCAN:
            mHandler = new DecodeVinHandler(mActivity );
            break;
         case REMAN:
            mHandler = new DecodeRemanHandler(mActivity );
            break;
         // Any mode other than VIN_SCAN and REMAN gets the serial handler. A null mode throws at
         // the switch.
         default:
            mHandler = new DecodeSerialHandler(mActivity);
            break;
      }
      // Counting down only after mHandler is set means a thread returning from await sees the
      // assigned handler, because countDown happens-before the matching await return.
      mHandlerInitLatch.countDown();
      // Blocks here, dispatching posted messages to mHandler on this thread.
      Looper.loop();
   }

}

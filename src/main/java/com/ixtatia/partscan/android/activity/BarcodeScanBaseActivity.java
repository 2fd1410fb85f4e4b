package com.ixtatia.partscan.android.activity;

import android.os.Bundle;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Capture screen for scans started through IntentIntegrator: the subclass's DecoratedBarcodeView
 * shows the camera preview and decodes one code with the formats that the starting intent asks
 * for. The decoded code goes back to the caller as IntentIntegrator's result.
 */
public abstract class BarcodeScanBaseActivity extends BaseActivity {

    /**
     * Called with the first code that the view decodes.
     */
    protected final BarcodeCallback mBarcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            setResult(RESULT_OK, CaptureManager.resultIntent(result, null));
            finish();
        }
    };

    /**
     * The view that previews and decodes; bound from the subclass's layout.
     */
    protected abstract DecoratedBarcodeView getDecoratedBarcodeView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getDecoratedBarcodeView().initializeFromIntent(getIntent());
        getDecoratedBarcodeView().decodeSingle(mBarcodeCallback);
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDecoratedBarcodeView().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getDecoratedBarcodeView().pause();
    }
}

package com.ixtatia.partscan.android.activity;

import com.ixtatia.partscan.android.di.component.AppComponent;

/**
 * Barcode capture screen with the views and layout of QrUnlockScannerActivity; the caller reads
 * its result with IntentIntegrator.parseActivityResult.
 */
public class BarcodeScannerActivity extends QrUnlockScannerActivity {

    @Override
    protected void injectDependencies(AppComponent component) {
        component.inject(this);
    }
}

package com.ixtatia.partscan.android.activity;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Barcode capture screen on the same base and layout as QrUnlockScannerActivity; the caller reads
 * its result with IntentIntegrator.parseActivityResult.
 */
public class BarcodeScannerActivity extends BarcodeScanBaseActivity {
    @BindView(R.id.zxing_barcode_scanner)
    DecoratedBarcodeView mDecoratedBarcodeView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void injectDependencies(AppComponent component) {
        component.inject(this);
    }

    @Override
    protected DecoratedBarcodeView getDecoratedBarcodeView() {
        return mDecoratedBarcodeView;
    }

    @Override
    protected Toolbar getToolbar() {
        return mToolbar;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_unlock_scanner;
    }
}

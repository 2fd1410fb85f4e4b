/*
 * Screen that supplies the QR scanner layout, its DecoratedBarcodeView and its toolbar to
 * BarcodeScanBaseActivity. It adds no start-up steps of its own beyond the base onCreate.
 */
package com.ixtatia.partscan.android.activity;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.ixtatia.partscan.android.R;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class QrUnlockScannerActivity extends BarcodeScanBaseActivity {
    @BindView(R.id.zxing_barcode_scanner)
    DecoratedBarcodeView mDecoratedBarcodeView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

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

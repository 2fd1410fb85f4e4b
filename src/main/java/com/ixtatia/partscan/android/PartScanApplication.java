package com.ixtatia.partscan.android;

import android.app.Application;

import com.datatheorem.android.trustkit.TrustKit;
import com.googlecode.tesseract.android.TessBaseAPI;
import com.ixtatia.partscan.android.database.BatteryRoomDatabase;
import com.ixtatia.partscan.android.di.component.AppComponent;
import com.ixtatia.partscan.android.di.component.DaggerAppComponent;
import com.ixtatia.partscan.android.di.module.ApplicationModule;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.inject.Inject;

import io.github.inflationx.viewpump.ViewPump;

/**
 * The manifest's application: builds the Dagger component that every screen injects itself from,
 * sets up the libraries that are needed before the first screen and keeps the Tesseract engines
 * that the scan decoders share.
 */
public class PartScanApplication extends Application {

    /** Engines shared by the scan decoders (DecodeVinHandler, OCRUtilities). */
    private static final int TESSERACT_ENGINE_COUNT = 2;
    private static final String TESSERACT_LANGUAGE = "eng";

    @Inject
    SharedPreferenceHandler mSharedPreferenceHandler;

    private AppComponent mDataComponent;
    private final BlockingQueue<TessBaseAPI> mTesseractApis = new LinkedBlockingQueue<>();

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            TrustKit.initializeWithNetworkSecurityConfiguration(this);
        } catch (IllegalStateException e) {
            // TrustKit keeps one instance per process; it is already set up.
        }
        ViewPump.init(ViewPump.builder().build());

        mDataComponent = DaggerAppComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        mDataComponent.inject(this);

        for (int i = 0; i < TESSERACT_ENGINE_COUNT; i++) {
            TessBaseAPI tessBaseAPI = new TessBaseAPI();
            tessBaseAPI.init(getFilesDir().getAbsolutePath(), TESSERACT_LANGUAGE);
            mTesseractApis.add(tessBaseAPI);
        }
    }

    public AppComponent getmDataComponent() {
        return mDataComponent;
    }

    public BatteryRoomDatabase getBatteryDatabase() {
        return BatteryRoomDatabase.Companion.getDatabase(this);
    }

    /** Blocks until an engine is free. */
    public TessBaseAPI takeNextFreeTesseractApi() throws InterruptedException {
        return mTesseractApis.take();
    }

    /** Gives an engine back; null (a take that was interrupted) is ignored. */
    public void releaseTesseractApi(TessBaseAPI tessBaseAPI) throws InterruptedException {
        if (tessBaseAPI != null) {
            mTesseractApis.put(tessBaseAPI);
        }
    }

    @Override
    public void onTerminate() {
        for (TessBaseAPI tessBaseAPI : mTesseractApis) {
            tessBaseAPI.end();
        }
        super.onTerminate();
    }
}

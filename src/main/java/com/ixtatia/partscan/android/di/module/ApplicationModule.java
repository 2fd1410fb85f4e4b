/*
 * Supplies the application's shared objects to Dagger injection, all rooted in the
 * PartScanApplication given to the constructor. Its application context is the Context that every
 * other provider receives, and NetworkHandler is built on top of the PartScanVolley binding.
 * Bindings marked @Singleton are created once per component and then shared, while unscoped ones
 * run their method on each injection.
 */
package com.ixtatia.partscan.android.di.module;

import android.content.Context;

import com.ixtatia.partscan.android.PartScanApplication;
import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.handlers.PartScanVolley;
import com.ixtatia.partscan.android.model.network.ReplacementDtoV3;
import com.ixtatia.partscan.android.model.validators.ReplacementValidator;
import com.ixtatia.partscan.android.utils.AndroidUtils;
import com.ixtatia.partscan.android.utils.LDSSOInitializer;
import com.ixtatia.partscan.android.utils.ObjectProvider;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.Module;
import dagger.Provides;

import javax.inject.Singleton;

@Module
public class ApplicationModule {

    /**
     * Must be non-null: providesContext dereferences it, and every Context-dependent binding goes
     * through that method.
     */
    private final PartScanApplication mPartScanApplication;

    public ApplicationModule(PartScanApplication application){
        mPartScanApplication = application;
    }

    /**
     * Hands out the application context rather than an activity's, so objects that keep it live as
     * long as the process.
     */
    @Provides
    public Context providesContext()  {
        return mPartScanApplication.getApplicationContext();
    }

    @Provides
    public LDSSOInitializer providesLDSSOInitializer(Context context) { return new LDSSOInitializer(context); }

    @Provides
    @Singleton
    public NetworkHandler providesNetworkHandler(Context context, PartScanVolley partScanVolley)  {
        // The base address is fixed here, so every request through this handler uses it. The system
        // property partscan.apiRoot points it elsewhere (e.g. at the local replacement server).
        return new NetworkHandler(System.getProperty("partscan.apiRoot", "https://api.example"), partScanVolley, context);
    }

    @Provides
    @Singleton
    public ObjectProvider provideObjectProvider()  {
        return new ObjectProvider();
    }

    @Provides
    @Singleton
    public PartScanVolley provideVolley(Context context){
        return new PartScanVolley(context);
    }

    @Provides
    public ReplacementDtoV3 provideReplacementDto(ObjectProvider objectProvider){
        return objectProvider.getReplacementDto();
    }

    @Provides
    @Singleton
    public SharedPreferenceHandler provideSharedPreferenceHandler(Context context){
        return new SharedPreferenceHandler(context);
    }

    @Provides
    public AndroidUtils provideAndroidUtils(){
        return new AndroidUtils();
    }

    @Provides
    @Singleton
    public ReplacementValidator provideReplacementValidator(){
        return new ReplacementValidator();
    }

}

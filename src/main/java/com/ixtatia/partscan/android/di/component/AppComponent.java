/*
 * Declares the Dagger component that builds its object graph from ApplicationModule and fills in
 * the @Inject fields of the application, its activities, fragments, a network handler and a view
 * model. Dagger generates the implementation at compile time, and each object must pass itself to
 * the matching inject method before reading its injected fields. Because the component is
 * @Singleton, any binding scoped @Singleton is created once per component instance, so objects
 * share those instances only when they are injected by the same component object.
 */
package com.ixtatia.partscan.android.di.component;

import com.ixtatia.partscan.android.PartScanApplication;
import com.ixtatia.partscan.android.activity.AdvancedSettingsActivity;
import com.ixtatia.partscan.android.activity.BarcodeScannerActivity;
import com.ixtatia.partscan.android.activity.CameraOnboardingActivity;
import com.ixtatia.partscan.android.activity.CompanyListActivity;
import com.ixtatia.partscan.android.activity.EditActivity;
import com.ixtatia.partscan.android.activity.FunctionListActivity;
import com.ixtatia.partscan.android.activity.LocaleListActivity;
import com.ixtatia.partscan.android.activity.LocaleOverviewActivity;
import com.ixtatia.partscan.android.activity.MainActivity;
import com.ixtatia.partscan.android.activity.PermissionSettingsActivity;
import com.ixtatia.partscan.android.activity.QrUnlockScannerActivity;
import com.ixtatia.partscan.android.activity.RemanActivity;
import com.ixtatia.partscan.android.activity.RemanSettingsActivity;
import com.ixtatia.partscan.android.activity.RoleListActivity;
import com.ixtatia.partscan.android.activity.ScanActivity;
import com.ixtatia.partscan.android.activity.SettingsActivity;
import com.ixtatia.partscan.android.activity.StartActivity;
import com.ixtatia.partscan.android.di.module.ApplicationModule;
import com.ixtatia.partscan.android.fragment.AdvancedSettingsFragment;
import com.ixtatia.partscan.android.fragment.PermissionSettingsFragment;
import com.ixtatia.partscan.android.fragment.RemanDashboardFragment;
import com.ixtatia.partscan.android.fragment.RemanEditFragment;
import com.ixtatia.partscan.android.fragment.RemanHistoryFragment;
import com.ixtatia.partscan.android.fragment.RemanInfoEditFragment;
import com.ixtatia.partscan.android.fragment.RemanLocaleOverviewFragment;
import com.ixtatia.partscan.android.fragment.RemanLocationEditFragmentFields;
import com.ixtatia.partscan.android.fragment.RemanRegForm;
import com.ixtatia.partscan.android.fragment.RemanRegFormDropdown;
import com.ixtatia.partscan.android.fragment.RemanSettingsFragment;
import com.ixtatia.partscan.android.fragment.ReplacementDialogFragment;
import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.model.viewmodels.EntryViewModel;

import dagger.Component;

import javax.inject.Singleton;

/**
 * Maps between Modules and Activities
 */
@Singleton
@Component(modules = {ApplicationModule.class})
public interface AppComponent {
    // Members-injection methods return nothing and only assign the @Inject fields and methods of
    // the argument, resolved by its declared parameter type. A subclass passed here gets only the
    // members that the listed type declares, so each concrete class needs its own overload.
    void inject(PartScanApplication partScanApplication);

    // Activities are instantiated by the Android framework rather than by Dagger, so constructor
    // injection cannot reach them and field injection through these methods is used instead.
    void inject(MainActivity mainActivity);
    void inject(ScanActivity scanActivity);
    void inject(BarcodeScannerActivity barcodeScannerActivity);
    void inject(QrUnlockScannerActivity qrUnlockScannerActivity);
    void inject(SettingsActivity settingsActivity);
    void inject(AdvancedSettingsActivity advancedSettingsActivity);
    void inject(PermissionSettingsActivity permissionSettingsActivity);
    void inject(CompanyListActivity companyListActivity);
    void inject(RoleListActivity roleListActivity);
    void inject(EditActivity editActivity);
    void inject(LocaleListActivity localeListActivity);

    void inject(CameraOnboardingActivity cameraOnboardingActivity);
    void inject(StartActivity startActivity);

    // Adding a new activity or fragment with @Inject fields requires a new overload here; without
    // one, those fields stay unset and there is no compile error.
    void inject(RemanActivity remanActivity);
    void inject(RemanSettingsActivity remanSettingsActivity);
    void inject(LocaleOverviewActivity localeOverviewActivity);
    void inject(FunctionListActivity functionListActivity);

    // Fragments, like activities, are created by the framework, so they use field injection
    // through these overloads as well.
    void inject(RemanHistoryFragment remanHistoryFragment);
    void inject(RemanDashboardFragment remanDashboardFragment);
    void inject(RemanEditFragment remanEditFragment);
    void inject(RemanInfoEditFragment remanInfoEditFragment);
    void inject(RemanLocaleOverviewFragment remanLocaleOverviewFragment);
    void inject(RemanLocationEditFragmentFields remanLocationEditFragmentFields);
    void inject(ReplacementDialogFragment replacementDialogFragment);
    void inject(RemanSettingsFragment remanSettingsFragment);
    void inject(AdvancedSettingsFragment advancedSettingsFragment);
    void inject(PermissionSettingsFragment permissionSettingsFragment);
    void inject(RemanRegForm remanRegForm);
    void inject(RemanRegFormDropdown remanRegFormDropdown);

    // Bindings these two objects request must be provided by ApplicationModule or by @Inject
    // constructors, or the generated component fails to compile.
    void inject(NetworkHandler networkHandler);
    void inject(EntryViewModel viewModel);
}

/*
 * Supplies the app's shared services to the application object, a view model, the network handler,
 * and a set of activities and fragments by writing them into their fields. A caller builds the
 * component through Builder, which insists on an ApplicationModule. The private constructor then
 * runs initialize, which links the module's factories into providers, one feeding another. Each
 * public inject overload hands its target to a private inject method. That method pulls values
 * from those providers and passes them to per-class member injectors. Most providers are wrapped
 * in DoubleCheck, so every target injected by one component shares the same instance of each such
 * service.
 */
package com.ixtatia.partscan.android.di.component;

import android.content.Context;

import com.ixtatia.partscan.android.PartScanApplication;
import com.ixtatia.partscan.android.PartScanApplication_MembersInjector;
import com.ixtatia.partscan.android.activity.AdvancedSettingsActivity;
import com.ixtatia.partscan.android.activity.AdvancedSettingsActivity_MembersInjector;
import com.ixtatia.partscan.android.activity.BarcodeScannerActivity;
import com.ixtatia.partscan.android.activity.BaseActivity_MembersInjector;
import com.ixtatia.partscan.android.activity.CameraOnboardingActivity;
import com.ixtatia.partscan.android.activity.CompanyListActivity;
import com.ixtatia.partscan.android.activity.CompanyListActivity_MembersInjector;
import com.ixtatia.partscan.android.activity.EditActivity;
import com.ixtatia.partscan.android.activity.EditActivity_MembersInjector;
import com.ixtatia.partscan.android.activity.FunctionListActivity;
import com.ixtatia.partscan.android.activity.FunctionListActivity_MembersInjector;
import com.ixtatia.partscan.android.activity.LocaleListActivity;
import com.ixtatia.partscan.android.activity.LocaleListActivity_MembersInjector;
import com.ixtatia.partscan.android.activity.LocaleOverviewActivity;
import com.ixtatia.partscan.android.activity.LocaleOverviewActivity_MembersInjector;
import com.ixtatia.partscan.android.activity.MainActivity;
import com.ixtatia.partscan.android.activity.MainActivity_MembersInjector;
import com.ixtatia.partscan.android.activity.PermissionSettingsActivity;
import com.ixtatia.partscan.android.activity.QrUnlockScannerActivity;
import com.ixtatia.partscan.android.activity.RemanActivity;
import com.ixtatia.partscan.android.activity.RemanActivity_MembersInjector;
import com.ixtatia.partscan.android.activity.RemanSettingsActivity;
import com.ixtatia.partscan.android.activity.RemanSettingsActivity_MembersInjector;
import com.ixtatia.partscan.android.activity.RoleListActivity;
import com.ixtatia.partscan.android.activity.RoleListActivity_MembersInjector;
import com.ixtatia.partscan.android.activity.ScanActivity;
import com.ixtatia.partscan.android.activity.ScanActivity_MembersInjector;
import com.ixtatia.partscan.android.activity.SettingsActivity;
import com.ixtatia.partscan.android.activity.StartActivity;
import com.ixtatia.partscan.android.activity.StartActivity_MembersInjector;
import com.ixtatia.partscan.android.di.module.ApplicationModule;
import com.ixtatia.partscan.android.di.module.ApplicationModule_ProvideAndroidUtilsFactory;
import com.ixtatia.partscan.android.di.module.ApplicationModule_ProvideObjectProviderFactory;
import com.ixtatia.partscan.android.di.module.ApplicationModule_ProvideReplacementValidatorFactory;
import com.ixtatia.partscan.android.di.module.ApplicationModule_ProvideSharedPreferenceHandlerFactory;
import com.ixtatia.partscan.android.di.module.ApplicationModule_ProvideVolleyFactory;
import com.ixtatia.partscan.android.di.module.ApplicationModule_ProvidesContextFactory;
import com.ixtatia.partscan.android.di.module.ApplicationModule_ProvidesLDSSOInitializerFactory;
import com.ixtatia.partscan.android.di.module.ApplicationModule_ProvidesNetworkHandlerFactory;
import com.ixtatia.partscan.android.fragment.AdvancedSettingsFragment;
import com.ixtatia.partscan.android.fragment.AdvancedSettingsFragment_MembersInjector;
import com.ixtatia.partscan.android.fragment.PermissionSettingsFragment;
import com.ixtatia.partscan.android.fragment.PermissionSettingsFragment_MembersInjector;
import com.ixtatia.partscan.android.fragment.RemanBaseFragment_MembersInjector;
import com.ixtatia.partscan.android.fragment.RemanDashboardFragment;
import com.ixtatia.partscan.android.fragment.RemanEditFragment;
import com.ixtatia.partscan.android.fragment.RemanEditFragment_MembersInjector;
import com.ixtatia.partscan.android.fragment.RemanHistoryFragment;
import com.ixtatia.partscan.android.fragment.RemanInfoEditFragment;
import com.ixtatia.partscan.android.fragment.RemanInfoEditFragment_MembersInjector;
import com.ixtatia.partscan.android.fragment.RemanLocaleOverviewFragment;
import com.ixtatia.partscan.android.fragment.RemanLocaleOverviewFragment_MembersInjector;
import com.ixtatia.partscan.android.fragment.RemanLocationEditFragmentFields;
import com.ixtatia.partscan.android.fragment.RemanRegForm;
import com.ixtatia.partscan.android.fragment.RemanRegFormDropdown;
import com.ixtatia.partscan.android.fragment.RemanSettingsFragment;
import com.ixtatia.partscan.android.fragment.RemanSettingsFragment_MembersInjector;
import com.ixtatia.partscan.android.fragment.ReplacementDialogFragment;
import com.ixtatia.partscan.android.fragment.ReplacementDialogFragment_MembersInjector;
import com.ixtatia.partscan.android.handlers.NetworkHandler;
import com.ixtatia.partscan.android.handlers.NetworkHandler_MembersInjector;
import com.ixtatia.partscan.android.handlers.PartScanVolley;
import com.ixtatia.partscan.android.model.validators.ReplacementValidator;
import com.ixtatia.partscan.android.model.viewmodels.EntryViewModel;
import com.ixtatia.partscan.android.model.viewmodels.EntryViewModel_MembersInjector;
import com.ixtatia.partscan.android.utils.LDSSOInitializer;
import com.ixtatia.partscan.android.utils.ObjectProvider;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Implements AppComponent with one inject overload per target class; one component object holds
 * the provider graph for as long as the caller keeps it, and the memoized services live exactly
 * that long.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class DaggerAppComponent implements AppComponent {
  // Kept beyond construction because getLDSSOInitializer and injectScanActivity call module
  // factory methods directly on each injection instead of going through a stored provider.
  private final ApplicationModule applicationModule;

  // Memoized; the first get() asks the module for a handler and every later get() returns that
  // same object, so all targets injected here read and write through one SharedPreferenceHandler.
  private Provider<SharedPreferenceHandler> provideSharedPreferenceHandlerProvider;

  // Not wrapped in DoubleCheck, so each get() calls the module's context method again; it is
  // captured by the shared-preference, Volley and network-handler factories.
  private Provider<Context> providesContextProvider;

  // Memoized, and within this component its only consumer is the network-handler factory, which
  // receives the provider itself rather than a resolved value.
  private Provider<PartScanVolley> provideVolleyProvider;

  // Memoized; for example, if MainActivity is injected first its get() builds the handler, and a
  // later EditActivity injection receives that exact object rather than a second one.
  private Provider<NetworkHandler> providesNetworkHandlerProvider;

  // Memoized; shared by MainActivity and ReplacementDialogFragment, its only consumers here.
  private Provider<ObjectProvider> provideObjectProvider;

  // Memoized; only MainActivity receives it within this component.
  private Provider<ReplacementValidator> provideReplacementValidatorProvider;

  // Reachable only through Builder.build, which has already rejected a missing module; initialize
  // must finish here because every provider field stays null until it runs, and any inject call
  // before that would fail on the first get().
  private DaggerAppComponent(ApplicationModule applicationModuleParam) {
    this.applicationModule = applicationModuleParam;
    initialize(applicationModuleParam);
  }

  // Each call returns a fresh Builder; a Builder can be built more than once, and each build
  // produces a separate component with its own memoized instances.
  public static Builder builder() {
    return new Builder();
  }

  // Resolves the context straight from the module and passes it to the initializer factory,
  // caching neither, so each StartActivity injection asks the module for a new context and
  // initializer.
  private LDSSOInitializer getLDSSOInitializer() {
    return ApplicationModule_ProvidesLDSSOInitializerFactory.providesLDSSOInitializer(applicationModule, ApplicationModule_ProvidesContextFactory.providesContext(applicationModule));
  }

  // Order matters: a factory captures the provider objects passed to it at creation time, so a
  // provider must be assigned before any factory that takes it is created.
  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationModule applicationModuleParam) {
    // Created first because the next three factories take it as an argument; moved lower, they
    // would be handed the still-null field.
    this.providesContextProvider = ApplicationModule_ProvidesContextFactory.create(applicationModuleParam);
    // DoubleCheck.provider wraps the factory so that the first get() creates the handler and later
    // calls, including calls from several threads, return the cached one.
    this.provideSharedPreferenceHandlerProvider = DoubleCheck.provider(ApplicationModule_ProvideSharedPreferenceHandlerFactory.create(applicationModuleParam, providesContextProvider));
    // Needs the context provider assigned just above; the resulting memoized Volley provider is
    // consumed only by the network-handler factory on the next line.
    this.provideVolleyProvider = DoubleCheck.provider(ApplicationModule_ProvideVolleyFactory.create(applicationModuleParam, providesContextProvider));
    // Takes both the context provider and the Volley provider, so it must follow both assignments;
    // the Volley instance is only requested when the network handler itself is first created.
    this.providesNetworkHandlerProvider = DoubleCheck.provider(ApplicationModule_ProvidesNetworkHandlerFactory.create(applicationModuleParam, providesContextProvider, provideVolleyProvider));
    // Depends only on the module, so its position relative to the other providers does not matter.
    this.provideObjectProvider = DoubleCheck.provider(ApplicationModule_ProvideObjectProviderFactory.create(applicationModuleParam));
    // Like the object provider, built from the module alone and memoized for the component's
    // lifetime.
    this.provideReplacementValidatorProvider = DoubleCheck.provider(ApplicationModule_ProvideReplacementValidatorFactory.create(applicationModuleParam));
  }

  // The public inject overloads each forward to a private method of matching name; the private
  // versions return the instance, but that return value is discarded here.
  @Override
  public void inject(PartScanApplication application) {
    injectPartScanApplication(application);
  }

  @Override
  public void inject(EntryViewModel viewModel) {
    injectEntryViewModel(viewModel);
  }

  @Override
  public void inject(AdvancedSettingsFragment fragment) {
    injectAdvancedSettingsFragment(fragment);
  }

  @Override
  public void inject(PermissionSettingsFragment fragment) {
    injectPermissionSettingsFragment(fragment);
  }

  @Override
  public void inject(ReplacementDialogFragment fragment) {
    injectReplacementDialogFragment(fragment);
  }

  @Override
  public void inject(StartActivity activity) {
    injectStartActivity(activity);
  }

  @Override
  public void inject(AdvancedSettingsActivity advancedSettingsActivity) {
    injectAdvancedSettingsActivity(advancedSettingsActivity);
  }

  @Override
  public void inject(BarcodeScannerActivity barcodeScannerActivity) {
    injectBarcodeScannerActivity(barcodeScannerActivity);
  }

  @Override
  public void inject(CameraOnboardingActivity cameraOnboardingActivity) {
    injectCameraOnboardingActivity(cameraOnboardingActivity);
  }

  @Override
  public void inject(EditActivity editActivity) {
    injectEditActivity(editActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(ScanActivity scanActivity) {
    injectScanActivity(scanActivity);
  }

  @Override
  public void inject(LocaleListActivity localeListActivity) {
    injectLocaleListActivity(localeListActivity);
  }

  @Override
  public void inject(PermissionSettingsActivity permissionSettingsActivity) {
    injectPermissionSettingsActivity(permissionSettingsActivity);
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {
    injectSettingsActivity(settingsActivity);
  }

  @Override
  public void inject(QrUnlockScannerActivity qrUnlockScannerActivity) {
    injectQrUnlockScannerActivity(qrUnlockScannerActivity);
  }

  @Override
  public void inject(LocaleOverviewActivity localeOverviewActivity) {
    injectLocaleOverviewActivity(localeOverviewActivity);
  }

  // Sets only the shared-preference handler on a NetworkHandler; the handler this component builds
  // through its provider is not passed through this method by any code here.
  @Override
  public void inject(NetworkHandler networkHandler) {
    injectNetworkHandler(networkHandler);
  }

  @Override
  public void inject(RemanActivity remanActivity) {
    injectRemanActivity(remanActivity);
  }

  @Override
  public void inject(RemanLocaleOverviewFragment remanLocaleOverviewFragment) {
    injectRemanLocaleOverviewFragment(remanLocaleOverviewFragment);
  }

  @Override
  public void inject(RemanEditFragment remanEditFragment) {
    injectRemanEditFragment(remanEditFragment);
  }

  @Override
  public void inject(RemanDashboardFragment remanDashboardFragment) {
    injectRemanDashboardFragment(remanDashboardFragment);
  }

  // Leaves the fragment untouched: no field is written, so calling it has no effect.
  @Override
  public void inject(RemanLocationEditFragmentFields remanLocationEditFragmentFields) {
  }

  @Override
  public void inject(RemanInfoEditFragment remanInfoEditFragment) {
    injectRemanInfoEditFragment(remanInfoEditFragment);
  }

  @Override
  public void inject(RemanRegForm remanRegForm) {
    injectRemanRegForm(remanRegForm);
  }

  @Override
  public void inject(RemanHistoryFragment remanHistoryFragment) {
    injectRemanHistoryFragment(remanHistoryFragment);
  }

  @Override
  public void inject(CompanyListActivity companyListActivity) {
    injectCompanyListActivity(companyListActivity);
  }

  @Override
  public void inject(FunctionListActivity functionListActivity) {
    injectFunctionListActivity(functionListActivity);
  }

  @Override
  public void inject(RoleListActivity roleListActivity) {
    injectRoleListActivity(roleListActivity);
  }

  @Override
  public void inject(RemanSettingsFragment remanSettingsFragment) {
    injectRemanSettingsFragment(remanSettingsFragment);
  }

  @Override
  public void inject(RemanSettingsActivity remanSettingsActivity) {
    injectRemanSettingsActivity(remanSettingsActivity);
  }

  // Like the RemanLocationEditFragmentFields overload, this writes no fields and returns without
  // effect.
  @Override
  public void inject(RemanRegFormDropdown remanRegFormDropdown) {
  }

  // Each private inject method follows one pattern: resolve each dependency from its provider or
  // from a direct module call, hand it to the target class's member injector, and return the same
  // instance.
  private PartScanApplication injectPartScanApplication(PartScanApplication instance) {
    PartScanApplication_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    return instance;
  }

  private EntryViewModel injectEntryViewModel(EntryViewModel instance) {
    EntryViewModel_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    return instance;
  }

  // Two services are set here; both come from memoized providers, so this fragment shares them
  // with every activity injected by the same component.
  private AdvancedSettingsFragment injectAdvancedSettingsFragment(AdvancedSettingsFragment instance) {
    AdvancedSettingsFragment_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    AdvancedSettingsFragment_MembersInjector.injectMNetworkHandler(instance, providesNetworkHandlerProvider.get());
    return instance;
  }

  private PermissionSettingsFragment injectPermissionSettingsFragment(PermissionSettingsFragment instance) {
    PermissionSettingsFragment_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    return instance;
  }

  // The network handler is resolved first, so the first injection of this fragment may trigger
  // creation of both the handler and the Volley instance behind it.
  private ReplacementDialogFragment injectReplacementDialogFragment(ReplacementDialogFragment instance) {
    ReplacementDialogFragment_MembersInjector.injectMNetworkHandler(instance, providesNetworkHandlerProvider.get());
    ReplacementDialogFragment_MembersInjector.injectMObjectProvider(instance, provideObjectProvider.get());
    ReplacementDialogFragment_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    return instance;
  }

  private StartActivity injectStartActivity(StartActivity instance) {
    // Base-class fields are written before the activity's own fields, the same order used by every
    // activity injection below that extends the base.
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    // Goes through getLDSSOInitializer rather than a stored provider, so each StartActivity
    // injection receives whatever the module returns on that call.
    StartActivity_MembersInjector.injectMLDSSOInitializer(instance, getLDSSOInitializer());
    StartActivity_MembersInjector.injectMNetworkHandler(instance, providesNetworkHandlerProvider.get());
    return instance;
  }

  private AdvancedSettingsActivity injectAdvancedSettingsActivity(AdvancedSettingsActivity instance) {
    // The handler is written twice, once through the base-class injector and once through the
    // activity's own injector; both get() calls return the same memoized object.
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    AdvancedSettingsActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    return instance;
  }

  private BarcodeScannerActivity injectBarcodeScannerActivity(BarcodeScannerActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    return instance;
  }

  private CameraOnboardingActivity injectCameraOnboardingActivity(CameraOnboardingActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    return instance;
  }

  private EditActivity injectEditActivity(EditActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    EditActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    EditActivity_MembersInjector.injectMNetworkHandler(instance, providesNetworkHandlerProvider.get());
    return instance;
  }

  private MainActivity injectMainActivity(MainActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    // MainActivity takes the most services of any target here: the base handler plus the object
    // provider, the replacement validator and the network handler.
    MainActivity_MembersInjector.injectMObjectProvider(instance, provideObjectProvider.get());
    MainActivity_MembersInjector.injectMReplacementValidator(instance, provideReplacementValidatorProvider.get());
    MainActivity_MembersInjector.injectMNetworkHandler(instance, providesNetworkHandlerProvider.get());
    return instance;
  }

  private ScanActivity injectScanActivity(ScanActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    // Calls the module's AndroidUtils factory method directly on each injection, with no provider
    // or caching in between.
    ScanActivity_MembersInjector.injectMAndroidUtils(instance, ApplicationModule_ProvideAndroidUtilsFactory.provideAndroidUtils(applicationModule));
    return instance;
  }

  private LocaleListActivity injectLocaleListActivity(LocaleListActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    LocaleListActivity_MembersInjector.injectMNetworkHandler(instance, providesNetworkHandlerProvider.get());
    return instance;
  }

  private PermissionSettingsActivity injectPermissionSettingsActivity(PermissionSettingsActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    return instance;
  }

  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    return instance;
  }

  private QrUnlockScannerActivity injectQrUnlockScannerActivity(QrUnlockScannerActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    return instance;
  }

  private LocaleOverviewActivity injectLocaleOverviewActivity(LocaleOverviewActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    LocaleOverviewActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    return instance;
  }

  private NetworkHandler injectNetworkHandler(NetworkHandler instance) {
    NetworkHandler_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    return instance;
  }

  private RemanActivity injectRemanActivity(RemanActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    // RemanActivity's injector uses a setter-style method name, unlike the field-style names used
    // by the other activities.
    RemanActivity_MembersInjector.injectSetMNetworkHandler(instance, providesNetworkHandlerProvider.get());
    return instance;
  }

  private RemanLocaleOverviewFragment injectRemanLocaleOverviewFragment(RemanLocaleOverviewFragment instance) {
    RemanLocaleOverviewFragment_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    return instance;
  }

  private RemanEditFragment injectRemanEditFragment(RemanEditFragment instance) {
    RemanEditFragment_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    return instance;
  }

  private RemanDashboardFragment injectRemanDashboardFragment(RemanDashboardFragment instance) {
    // The Reman fragments use the injector of their common base class, RemanBaseFragment, which
    // sets both the network handler and the shared-preference handler.
    RemanBaseFragment_MembersInjector.injectSetMNetworkHandler(instance, providesNetworkHandlerProvider.get());
    RemanBaseFragment_MembersInjector.injectSetMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    return instance;
  }

  private RemanInfoEditFragment injectRemanInfoEditFragment(RemanInfoEditFragment instance) {
    // Receives only the shared-preference handler, through its own injector rather than the
    // base-fragment one used by the dashboard, registration form and history fragments.
    RemanInfoEditFragment_MembersInjector.injectSetMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    return instance;
  }

  private RemanRegForm injectRemanRegForm(RemanRegForm instance) {
    RemanBaseFragment_MembersInjector.injectSetMNetworkHandler(instance, providesNetworkHandlerProvider.get());
    RemanBaseFragment_MembersInjector.injectSetMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    return instance;
  }

  private RemanHistoryFragment injectRemanHistoryFragment(RemanHistoryFragment instance) {
    RemanBaseFragment_MembersInjector.injectSetMNetworkHandler(instance, providesNetworkHandlerProvider.get());
    RemanBaseFragment_MembersInjector.injectSetMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    return instance;
  }

  // The company, function and role list activities are wired the same way: the base handler
  // followed by the shared network handler.
  private CompanyListActivity injectCompanyListActivity(CompanyListActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    CompanyListActivity_MembersInjector.injectMNetworkHandler(instance, providesNetworkHandlerProvider.get());
    return instance;
  }

  private FunctionListActivity injectFunctionListActivity(FunctionListActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    FunctionListActivity_MembersInjector.injectMNetworkHandler(instance, providesNetworkHandlerProvider.get());
    return instance;
  }

  private RoleListActivity injectRoleListActivity(RoleListActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    RoleListActivity_MembersInjector.injectMNetworkHandler(instance, providesNetworkHandlerProvider.get());
    return instance;
  }

  private RemanSettingsFragment injectRemanSettingsFragment(RemanSettingsFragment instance) {
    // Fragment injection has no base-class step; both services are written through this fragment's
    // own injector.
    RemanSettingsFragment_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    RemanSettingsFragment_MembersInjector.injectMNetworkHandler(instance, providesNetworkHandlerProvider.get());
    return instance;
  }

  private RemanSettingsActivity injectRemanSettingsActivity(RemanSettingsActivity instance) {
    BaseActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    RemanSettingsActivity_MembersInjector.injectMSharedPreferenceHandler(instance, provideSharedPreferenceHandlerProvider.get());
    return instance;
  }

  // Collects the one required module before construction; the private constructor means instances
  // come only from DaggerAppComponent.builder().
  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    /**
     * Preconditions.checkNotNull throws a NullPointerException at once on a null module, so the
     * error surfaces at the caller that passed it instead of later in build or during an
     * injection.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    /**
     * Preconditions.checkBuilderRequirement throws an IllegalStateException naming
     * ApplicationModule when applicationModule was never set, so a component cannot be built
     * without its module.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new DaggerAppComponent(applicationModule);
    }
  }
}

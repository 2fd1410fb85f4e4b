/*
 * Robolectric tests of the settings screens built on RemanSetupTest's static helpers and its
 * server wait. Each test seeds SharedPreferenceHandler, opens a screen through its static
 * showActivity from a plain Activity, starts the recorded intent with startFromIntent, and then
 * checks both the shown views and what the screen wrote back into preferences.
 */
package com.ixtatia.partscan.android;

import static com.ixtatia.partscan.android.RemanSetupTest.click;
import static com.ixtatia.partscan.android.RemanSetupTest.editValue;
import static com.ixtatia.partscan.android.RemanSetupTest.frame;
import static com.ixtatia.partscan.android.RemanSetupTest.pickInto;
import static com.ixtatia.partscan.android.RemanSetupTest.startFromIntent;
import static com.ixtatia.partscan.android.RemanSetupTest.text;
import static com.ixtatia.partscan.android.RemanSetupTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.google.gson.Gson;
import com.ixtatia.partscan.android.activity.AdvancedSettingsActivity;
import com.ixtatia.partscan.android.activity.LocaleListActivity;
import com.ixtatia.partscan.android.activity.PermissionSettingsActivity;
import com.ixtatia.partscan.android.activity.RemanSettingsActivity;
import com.ixtatia.partscan.android.activity.SettingsActivity;
import com.ixtatia.partscan.android.fragment.AdvancedSettingsFragment;
import com.ixtatia.partscan.android.model.network.Country;
import com.ixtatia.partscan.android.model.network.RemanLocaleData;
import com.ixtatia.partscan.android.utils.PartScanUtils;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screens (issue 8, jobs 2-4): REMAN settings, advanced settings in both modes, the
 * settings list and the in-app camera permission switch.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Application context shared by the preference handler and the package-name check on the
     * camera settings intent.
     */
    private Application mApp;
    private SharedPreferenceHandler mPrefs;

    @Before
    public void setUp() {
        RemanSetupTest.waitForServer();
        PartScanUtils.isEmailClicked = false;
        PartScanUtils.fromEditEmail = false;
        mApp = ApplicationProvider.getApplicationContext();
        mPrefs = new SharedPreferenceHandler(mApp);
    }

    /**
     * Writes the login and a complete stored setup, the state a finished first setup leaves
     * behind.
     */
    private void storeRemanSetup() {
        mPrefs.saveRemanAuthDetails(RemanSetupTest.REMAN_LOGIN);
        mPrefs.saveRemanCountryAndAddressDetails(new RemanLocaleData(germany(), "Main Street 1", "anna@corp-one.example",
                "Alpha Batteries GmbH", "Workshop", "Technician"));
    }

    private static Country germany() {
        // Gson builds the Country from a JSON object so all four fields are set without calling a
        // constructor.
        return new Gson().fromJson("{\"id\":\"276\",\"name\":\"Germany\",\"isoCode\":\"DE\",\"supportMail\":\"support.de@corp-one.example\"}", Country.class);
    }

    /** A plain activity standing in for the screen whose menu opens the settings. */
    private Activity caller() {
        // A bare Activity is enough, since its shadow records the intents that showActivity
        // starts.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Activity startNext(Activity caller) {
        // Takes the next intent started without a result request and runs it as a real activity.
        return startFromIntent(shadowOf(caller).getNextStartedActivity());
    }

    @Test
    public void remanSettingsShowTheStoredValuesAndStoreTheChanges() {
        storeRemanSetup();
        Activity caller = caller();
        RemanSettingsActivity.showActivity(caller, true);
        FragmentActivity settings = (FragmentActivity) startNext(caller);
        assertEquals("Germany", text(settings, R.id.tvLocationSelectedCountrySelected));
        assertEquals("Alpha Batteries GmbH", text(settings, R.id.tvCompanySelected));
        assertEquals("Technician", text(settings, R.id.tvRoleSelected));
        assertEquals("anna@corp-one.example", text(settings, R.id.tvNotificationEmail));

        // Changing the function must clear the role and disable Save until a new role is chosen;
        // the role request then carries the new function.
        click(settings, R.id.rlSelectFunction);
        pickInto(settings, "Logistics");
        assertEquals("", text(settings, R.id.tvRoleSelected));
        assertFalse(settings.findViewById(R.id.btnSave).isEnabled());
        click(settings, R.id.rlSelectRole);
        Intent roleRequest = pickInto(settings, "Dispatcher");
        assertEquals("Logistics", roleRequest.getStringExtra("functionVal"));
        click(settings, R.id.rlAddress);
        editValue(settings, "Harbour Road 5");
        assertEquals("Harbour Road 5", text(settings, R.id.tvAddress));
        // Editing the address must leave the newly picked role in place.
        assertEquals("Dispatcher", text(settings, R.id.tvRoleSelected));

        // The camera row opens the system app details screen for this package, started for a
        // result.
        click(settings, R.id.rlAllowCamera);
        Intent cameraSettings = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, cameraSettings.getAction());
        assertEquals("package:" + mApp.getPackageName(), cameraSettings.getDataString());

        // Save persists the changed function, role and address and finishes the screen.
        click(settings, R.id.btnSave);
        RemanLocaleData stored = mPrefs.getRemanCountryAndAddressDetails();
        assertEquals("Logistics", stored.getFunction());
        assertEquals("Dispatcher", stored.getRole());
        assertEquals("Harbour Road 5", stored.getAddress());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void advancedSettingsLoadTheCountryAndStoreAnotherOne() {
        mPrefs.saveAuthQrCodeSecret("PSR-7K2Q9X-FUELPUMP");
        mPrefs.saveSelectedCountry(germany());
        Activity caller = caller();
        SettingsActivity.showActivity(caller);
        Activity list = startNext(caller);
        ((ListView) list.findViewById(R.id.lvSettings)).performItemClick(null, 1, 1);
        assertEquals("Not implemented yet", ShadowToast.getTextOfLatestToast());
        ((ListView) list.findViewById(R.id.lvSettings)).performItemClick(null, 0, 0);

        FragmentActivity advanced = (FragmentActivity) startFromIntent(shadowOf(list).getNextStartedActivity());
        assertTrue(frame(advanced) instanceof AdvancedSettingsFragment);
        // The settings layout appears only after loading, and without a stored REMAN setup the
        // REMAN block stays hidden.
        waitFor(() -> advanced.findViewById(R.id.ll_settings).getVisibility() == View.VISIBLE);
        assertEquals("Germany", text(advanced, R.id.tvLocationSelectedCountrySelected));
        assertEquals(View.GONE, advanced.findViewById(R.id.remanAdditionalLayout).getVisibility());

        click(advanced, R.id.rlSelectCountry);
        // Picking a country stores it at once, with no save step, and updates the shown country
        // and support email.
        Intent request = pickInto(advanced, "France");
        assertEquals(LocaleListActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("France", mPrefs.getSelectedCountry().getName());
        assertEquals("France", text(advanced, R.id.tvLocationSelectedCountrySelected));
        assertEquals(mPrefs.getSelectedCountry().getSupportMail(), text(advanced, R.id.tvSupportEmail));
    }

    @Test
    public void advancedSettingsOfARemanUserStoreTheEditedEmail() {
        storeRemanSetup();
        Activity caller = caller();
        AdvancedSettingsActivity.showActivity(caller);
        FragmentActivity advanced = (FragmentActivity) startNext(caller);
        // With a REMAN setup stored the extra block is visible, and an email edit is written
        // straight into the stored setup.
        assertEquals(View.VISIBLE, advanced.findViewById(R.id.remanAdditionalLayout).getVisibility());
        click(advanced, R.id.rlNotificationEmail);
        editValue(advanced, "ben@corp-two.example");

        assertEquals("ben@corp-two.example", mPrefs.getRemanCountryAndAddressDetails().getNotificationEmail());
        assertEquals("ben@corp-two.example", text(advanced, R.id.tvNotificationEmail));
    }

    @Test
    public void permissionSwitchStoresTheCameraConsent() {
        Activity caller = caller();
        PermissionSettingsActivity.showActivity(caller);
        Activity permission = startNext(caller);
        // Idling lets the screen bind the switch to the stored consent, which starts unchecked;
        // each click then toggles the stored value.
        RemanSetupTest.idle();
        CompoundButton cameraSwitch = permission.findViewById(R.id.swCameraPermission);
        assertFalse(cameraSwitch.isChecked());
        cameraSwitch.performClick();
        assertTrue(mPrefs.getCameraPermissionAccepted());
        cameraSwitch.performClick();
        assertFalse(mPrefs.getCameraPermissionAccepted());
    }
}

/*
 * Robolectric tests that drive the REMAN first setup in RemanActivity end to end against a local
 * HTTP server whose root comes from the partscan.apiRoot system property, plus the email check and
 * the list screens it uses. Each test builds an activity, clicks views by id, and uses pickInto to
 * run the list activity that was started for a result, tap a row and hand the result back, so
 * every choice passes through the real list screens. State is shared through
 * SharedPreferenceHandler and static PartScanUtils flags, which setUp resets and seeds before each
 * test after waitForServer succeeds. The static helpers pump the main looper while network replies
 * arrive, and SettingsTest imports them statically.
 */
package com.ixtatia.partscan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.ixtatia.partscan.android.activity.CompanyListActivity;
import com.ixtatia.partscan.android.activity.FunctionListActivity;
import com.ixtatia.partscan.android.activity.LocaleListActivity;
import com.ixtatia.partscan.android.activity.RemanActivity;
import com.ixtatia.partscan.android.activity.RoleListActivity;
import com.ixtatia.partscan.android.fragment.RemanDashboardFragment;
import com.ixtatia.partscan.android.fragment.RemanLocaleOverviewFragment;
import com.ixtatia.partscan.android.fragment.RemanLocationEditFragmentFields;
import com.ixtatia.partscan.android.model.network.RemanLocaleData;
import com.ixtatia.partscan.android.utils.PartScanUtils;
import com.ixtatia.partscan.android.utils.SharedPreferenceHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.net.Socket;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * REMAN first setup (issue 8, job 1) through RemanActivity, the list screens and the edit screen,
 * against the API replacement; plus the checks the setup rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class RemanSetupTest {

    /**
     * Saved as the REMAN auth details in setUp and by SettingsTest, so the screens start with a
     * REMAN login; the tests never read the value itself.
     */
    static final String REMAN_LOGIN = "battery-login-7f3a91c2";

    /**
     * Recreated for each test and read after a UI flow to check what the screens persisted.
     */
    SharedPreferenceHandler mPrefs;

    @Before
    public void setUp() {
        // Blocks until a TCP connection to the server opens, so a missing server fails fast with a
        // clear message instead of through error layouts and 15-second waits.
        waitForServer();
        // These static flags outlive a single test in the same JVM, so both are reset to false to
        // keep one test's edits from leaking into the next.
        PartScanUtils.isEmailClicked = false;
        PartScanUtils.fromEditEmail = false;
        mPrefs = new SharedPreferenceHandler(ApplicationProvider.getApplicationContext());
        mPrefs.saveRemanAuthDetails(REMAN_LOGIN);
    }

    @Test
    public void firstSetupStoresTheChosenValuesAndOpensTheDashboard() {
        RemanActivity activity = Robolectric.buildActivity(RemanActivity.class).setup().get();
        // The first screen's data arrives asynchronously; polling until the dropdown response is
        // stored keeps the following clicks from racing that load.
        waitFor(() -> mPrefs.getDropdownResponse() != null);
        assertTrue(frame(activity) instanceof RemanLocaleOverviewFragment);

        // The order country, company, function, role matters: each list request carries the
        // earlier picks as extras, which the assertions on the returned request intents check.
        click(activity, R.id.llSelectedLocale);
        pickInto(activity, "Germany");
        click(activity, R.id.llSelectedCompany);
        Intent companyRequest = pickInto(activity, "B&R Energy");
        assertEquals("Germany", companyRequest.getStringExtra("countryVal"));
        click(activity, R.id.llSelectedFunction);
        pickInto(activity, "Recycling");
        click(activity, R.id.llSelectedRole);
        Intent roleRequest = pickInto(activity, "Operator");
        assertEquals("B&R Energy", roleRequest.getStringExtra("companyVal"));
        assertEquals("Recycling", roleRequest.getStringExtra("functionVal"));
        // With all four picks made but no email or address entered yet, Next must still be
        // disabled.
        assertFalse(activity.findViewById(R.id.btnNext).isEnabled());

        // The first email uses a domain that isValidMailDomain rejects, so the error text appears;
        // the second is accepted and has surrounding spaces that must be trimmed when shown.
        click(activity, R.id.ibEditEmail);
        editValue(activity, "anna@example.org");
        assertEquals(activity.getString(R.string.remanErrorInvalidEmail), text(activity, R.id.tvErrorValue));
        editValue(activity, "  anna@corp-one.example ");
        click(activity, R.id.ibEditAddress);
        editValue(activity, "Harbour Road 5");
        assertEquals("anna@corp-one.example", text(activity, R.id.tvEmail));
        assertEquals("B&R Energy", text(activity, R.id.tvCompany));

        // Next writes all six values into preferences and swaps the frame to the dashboard.
        click(activity, R.id.btnNext);
        RemanLocaleData stored = mPrefs.getRemanCountryAndAddressDetails();
        assertEquals("Germany", stored.getCountry().getName());
        assertEquals("B&R Energy", stored.getCompany());
        assertEquals("Recycling", stored.getFunction());
        assertEquals("Operator", stored.getRole());
        assertEquals("Harbour Road 5", stored.getAddress());
        assertEquals("anna@corp-one.example", stored.getNotificationEmail());
        assertTrue(frame(activity) instanceof RemanDashboardFragment);

        // A fresh RemanActivity over the same preferences must go straight to the dashboard,
        // proving the stored setup is read at start.
        RemanActivity later = Robolectric.buildActivity(RemanActivity.class).setup().get();
        idle();
        assertTrue(frame(later) instanceof RemanDashboardFragment);
    }

    @Test
    public void changingTheCompanyClearsFunctionAndRoleAlsoAfterAnEdit() {
        RemanActivity activity = Robolectric.buildActivity(RemanActivity.class).setup().get();
        click(activity, R.id.llSelectedLocale);
        pickInto(activity, "Germany");
        click(activity, R.id.llSelectedCompany);
        pickInto(activity, "Alpha Batteries GmbH");
        click(activity, R.id.llSelectedFunction);
        pickInto(activity, "Workshop");
        click(activity, R.id.llSelectedRole);
        pickInto(activity, "Technician");
        click(activity, R.id.llSelectedCompany);
        pickInto(activity, "B&R Energy");
        click(activity, R.id.ibEditEmail);
        editValue(activity, "anna@corp-one.example");

        assertEquals("", text(activity, R.id.tvFunction));
        assertEquals("", text(activity, R.id.tvRole));
        assertFalse(activity.findViewById(R.id.btnNext).isEnabled());
    }

    @Test
    public void mailDomainCheck() {
        // Two accepted domains pass; rejected are another domain, a string without @, and an empty
        // local part.
        assertTrue(PartScanUtils.isValidMailDomain("anna@corp-one.example"));
        assertTrue(PartScanUtils.isValidMailDomain("b.c@corp-three.example"));
        assertFalse(PartScanUtils.isValidMailDomain("anna@example.org"));
        assertFalse(PartScanUtils.isValidMailDomain("anna corp-two.example"));
        assertFalse(PartScanUtils.isValidMailDomain("@corp-two.example"));
    }

    @Test
    public void companySearchFiltersTheList() {
        // For this country the server yields two companies, the count asserted before filtering.
        Activity list = Robolectric.buildActivity(CompanyListActivity.class, listIntent(CompanyListActivity.class, "Germany", null, null)).setup().get();
        RecyclerView rv = list.findViewById(R.id.rvCompany);
        waitFor(() -> rv.getAdapter() != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        EditText search = list.findViewById(R.id.search_edittext);

        // Mixed-case input still matches one row, so the filter ignores case.
        search.setText("b&R");
        waitFor(() -> rv.getAdapter().getItemCount() == 1 && findRow(list, "B&R Energy") != null);
        search.setText("zzz");
        // With no match the adapter shows one empty-state row, so the view type at position 0 is
        // checked rather than the item count.
        waitFor(() -> rv.getAdapter().getItemViewType(0) == R.layout.row_locale_empty);
        // The clear button is shown while text is present; tapping it empties the field and
        // restores both rows.
        assertEquals(View.VISIBLE, list.findViewById(R.id.clear_search).getVisibility());
        click(list, R.id.clear_search);
        waitFor(() -> rv.getAdapter().getItemCount() == 2);
        assertEquals("", search.getText().toString());
    }

    @Test
    public void listScreensShowTheirErrorLayoutAndCompanyRetries() {
        Activity company = Robolectric.buildActivity(CompanyListActivity.class, listIntent(CompanyListActivity.class, "Atlantis", null, null)).setup().get();
        waitFor(() -> company.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, company.findViewById(R.id.search_edittext).getVisibility());
        // Retry must switch to the progress bar and hide the error layout at once, before the
        // repeated request fails again and the error layout returns.
        company.findViewById(R.id.retryBtn).performClick();
        assertEquals(View.VISIBLE, company.findViewById(R.id.loadingProgressBar).getVisibility());
        assertEquals(View.GONE, company.findViewById(R.id.errorLayout).getVisibility());
        waitFor(() -> company.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE);

        // The function and role lists fall back to their error layouts for a company or function
        // the server has no entries for.
        Activity function = Robolectric.buildActivity(FunctionListActivity.class, listIntent(FunctionListActivity.class, "Germany", "Nobody Ltd", null)).setup().get();
        waitFor(() -> function.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE);
        Activity role = Robolectric.buildActivity(RoleListActivity.class, listIntent(RoleListActivity.class, "Germany", "B&R Energy", "Nothing")).setup().get();
        waitFor(() -> role.findViewById(R.id.errorLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, role.findViewById(R.id.loadingProgressBar).getVisibility());
    }

    // ---- helpers shared with SettingsTest ----

    static Intent listIntent(Class<?> cls, String country, String company, String function) {
        // Builds the intent the list activities read; the keys match the extras RemanActivity puts
        // on its requests, and unused levels are passed as null.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), cls);
        intent.putExtra("countryVal", country);
        intent.putExtra("companyVal", company);
        intent.putExtra("functionVal", function);
        return intent;
    }

    static Fragment frame(FragmentActivity activity) {
        // Idling first lets pending fragment transactions commit before the frame is queried.
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.id_FrameLayout);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void click(Activity activity, int id) {
        // Idling before makes sure the view exists and after runs posted work; performClick
        // returns true only when a click listener is attached.
        idle();
        assertTrue(activity.findViewById(id).performClick());
        idle();
    }

    /** Types into the open RemanEditFragment and taps OK. */
    static void editValue(FragmentActivity activity, String value) {
        ((EditText) activity.findViewById(R.id.etValue)).setText(value);
        // Assumes an edit view with etValue is already open, normally from a preceding click on an
        // edit row.
        click(activity, R.id.btnEditOk);
    }

    /**
     * Runs the list screen that the activity started for a result, taps the row with the given
     * text and hands the screen's result back. Returns the request intent.
     */
    static Intent pickInto(Activity caller, String item) {
        // Taking the next result request removes it from the shadow's queue, so each call handles
        // exactly one started list screen, in start order.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        assertNotNull("no list screen started", request);
        Activity list = startFromIntent(request.intent);
        waitFor(() -> findRow(list, item) != null);
        findRow(list, item).performClick();
        // A row tap must finish the list with a result; Robolectric does not deliver it to the
        // caller, so receiveResult passes the code and data on.
        assertTrue(list.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        idle();
        return request.intent;
    }

    @SuppressWarnings("unchecked")
    static Activity startFromIntent(Intent intent) {
        try {
            // The activity class comes from the intent's component, so only explicit intents can
            // be started here.
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            return controller.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static View findRow(Activity activity, String text) {
        idle();
        return findRow(activity.getWindow().getDecorView(), text);
    }

    private static View findRow(View view, String text) {
        // Depth-first search in child order returning the first rlLocale row whose tvLocale text
        // equals the given text exactly, case included.
        if (view.getId() == R.id.rlLocale && text.equals(((TextView) view.findViewById(R.id.tvLocale)).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findRow(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void idle() {
        // Advances the main looper clock by 20 ms to run delayed tasks now due, then runs
        // everything still queued.
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls every 20 ms of real time, pumping the main looper between checks so callbacks posted
     * from network threads run; it fails after 15000 ms.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Polls for the API replacement that .ci/run starts. */
    static void waitForServer() {
        java.net.URI root = java.net.URI.create(System.getProperty("partscan.apiRoot", "http://127.0.0.1:18080"));
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // A successful connection is closed at once; each failure retries every 200 ms until
            // 10 seconds pass.
            try (Socket ignored = new Socket(root.getHost(), root.getPort())) {
                return;
            } catch (java.io.IOException e) {
                if (System.currentTimeMillis() > end) throw new AssertionError("API replacement not reachable at " + root);
                try {
                    Thread.sleep(200);
                } catch (InterruptedException ie) {
                    throw new AssertionError(ie);
                }
            }
        }
    }

    @Test
    public void locationEditRowOpensTheCountryListAndShowsThePick() {
        RemanActivity activity = Robolectric.buildActivity(RemanActivity.class).setup().get();
        // Puts the location edit fragment in directly with empty arguments, so its own country row
        // is tested without the overview screen.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.id_FrameLayout, RemanLocationEditFragmentFields.newInstance("", "")).commitNow();
        click(activity, R.id.llSelectedLocale);
        pickInto(activity, "Germany");
        assertEquals("Germany", text(activity, R.id.etLocale));
    }

    @Test
    public void remanCountryListShowsTheErrorLayoutWhenTheServerFails() throws Exception {
        String apiRoot = System.getProperty("partscan.apiRoot");
        int freePort;
        // Port 0 makes the OS pick a free port, which is closed again so nothing listens there and
        // the country request fails to connect.
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            freePort = socket.getLocalPort();
        }
        System.setProperty("partscan.apiRoot", "http://" + java.net.URI.create(apiRoot).getHost() + ":" + freePort);
        try {
            Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LocaleListActivity.class).putExtra("is_reman_selected", true);
            Activity list = Robolectric.buildActivity(LocaleListActivity.class, intent).setup().get();
            // The progress bar disappearing marks the end of the failed load; only then is the
            // error layout checked.
            waitFor(() -> list.findViewById(R.id.loadingProgressBar).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, list.findViewById(R.id.errorLayout).getVisibility());
        } finally {
            // Restored in finally so later tests reach the real server even when an assertion here
            // fails.
            System.setProperty("partscan.apiRoot", apiRoot);
        }
    }
}

/*
 * Tests the legal-document logic under Robolectric. Two tests drive a real UpdateChecker against
 * the server URL read from the ldsso.metadataUrl system property; check collects its one callback
 * result by pumping the main looper until something arrives. The other tests cover
 * PersistenceManager's saved-versus-current revisions, HtmlAnalyzer and HtmlModifier on literal
 * HTML, RemainingTimeCalculator against the wall clock, and LDSSOUtils' language choice under
 * resource qualifiers. Inside the first test the order matters: only the revision switch after the
 * download makes the second check report null.
 */
package com.ixtatia.ldsso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;

import com.ixtatia.ldsso.data.HtmlLink;
import com.ixtatia.ldsso.data.LegalInfo;
import com.ixtatia.ldsso.data.LegalInfoLanguage;
import com.ixtatia.ldsso.data.LegalInfoPackage;
import com.ixtatia.ldsso.data.LegalInfoPackageList;
import com.ixtatia.ldsso.data.LegalInfoType;
import com.ixtatia.ldsso.data.LegalStatus;
import com.ixtatia.ldsso.downloader.LegalInfoPackageListDownloader;
import com.ixtatia.ldsso.downloader.LegalStatusDownloader;
import com.ixtatia.ldsso.extensions.UriExtensionsKt;
import com.ixtatia.ldsso.manager.PersistenceManager;
import com.ixtatia.ldsso.service.UpdateChecker;
import com.ixtatia.ldsso.util.HtmlAnalyzer;
import com.ixtatia.ldsso.util.HtmlModifier;
import com.ixtatia.ldsso.util.RemainingTimeCalculator;
import com.ixtatia.partscan.android.utils.LDSSOUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeoutException;

import kotlin.Unit;

/**
 * The rules the legal documents jobs rest on: the update check's download through UpdateChecker
 * (against the legal-info replacement), the revision switch, the HTML link analysis and changes,
 * the time budget and the display language.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LdssoRulesTest {

    /**
     * The Robolectric application; each test builds its own PersistenceManager on it rather than
     * sharing one.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void updateChecker_downloadsAndSavesOnePackagePerLanguage_thenIsUpToDate() {
        PersistenceManager persistenceManager = new PersistenceManager(mApp);
        // check returns exactly one result, so casting it to the list is what proves the success
        // callback fired; an Exception in that slot would fail here with a ClassCastException.
        List<Object> results = check(persistenceManager, LDSSOUtils.LDSSO_APP_ID);
        LegalInfoPackageList downloaded = (LegalInfoPackageList) results.get(0);
        // The revision and the not-yet-accepted state come from the server's legal status, not
        // from anything saved locally.
        assertEquals(2, downloaded.getLegalStatus().getRevision());
        assertFalse(downloaded.getLegalStatus().isAccepted());
        List<String> languages = new ArrayList<>();
        downloaded.getLegalInfoPackageList().forEach(p -> languages.add(p.getLegalInfoLanguage()));
        // Sorting makes the assertion independent of the order in which the packages were
        // downloaded.
        Collections.sort(languages);
        assertEquals(List.of("de", "en", "es", "fr", "ja", "pt", "zh"), languages);
        // A mailto link in the first notice shows that the HTML body arrived whole, links
        // included.
        assertTrue(downloaded.getLegalInfoPackageList().get(0).getLegalNotice().getHtmlContent().contains("mailto:"));

        // A downloaded revision is only saved as available; switching makes it current, so the
        // next check finds nothing newer and passes null to its success callback.
        persistenceManager.switchToAvailableRevisionIfAvailable(LDSSOUtils.LDSSO_APP_ID);
        // A list holding one null means the success callback ran with no new list, not the error
        // callback.
        assertEquals(Collections.singletonList(null), check(persistenceManager, LDSSOUtils.LDSSO_APP_ID));
    }

    @Test
    public void updateChecker_reportsAnAppTheServerDoesNotKnowAsError() {
        // check appends the id to the URL path, so an id the server does not serve makes the error
        // callback fire instead.
        List<Object> results = check(new PersistenceManager(mApp), "unknown_app");
        assertTrue(results.get(0) instanceof Exception);
    }

    @Test
    public void revisionSwitch_onlyANewerSavedRevisionBecomesCurrent() throws Exception {
        PersistenceManager persistenceManager = new PersistenceManager(mApp);
        // Saving stores revision 3 as available only; it does not become current yet.
        persistenceManager.saveLegalInfoPackageList("app", list(3));
        try {
            // load reads the current revision, and before any switch there is none, which surfaces
            // as an IOException.
            persistenceManager.loadLegalInfoPackageList("app");
            fail("revision 3 is only available before the switch");
        } catch (java.io.IOException expected) {
            // nothing current yet
        }
        persistenceManager.switchToAvailableRevisionIfAvailable("app");
        assertEquals(3, persistenceManager.loadLegalInfoPackageList("app").getLegalStatus().getRevision());

        // Revision 2 is older than the current 3, so this switch must leave 3 in place.
        persistenceManager.saveLegalInfoPackageList("app", list(2));
        persistenceManager.switchToAvailableRevisionIfAvailable("app");
        assertEquals(3, persistenceManager.loadLegalInfoPackageList("app").getLegalStatus().getRevision());

        // The accepted flag is read back through a fresh load, so it has to be stored on the
        // current revision and not only kept in memory.
        persistenceManager.acceptTermsOfUse("app");
        assertTrue(persistenceManager.loadLegalInfoPackageList("app").getLegalStatus().isAccepted());
    }

    @Test
    public void htmlLinks_internalByTypeName_providerByTelOrMailAddress() {
        HtmlAnalyzer analyzer = new HtmlAnalyzer();
        // Five anchors: an internal type name, an uppercase tag with an extra attribute, a tel
        // link, and two mailto links that differ only in their text.
        List<HtmlLink> links = analyzer.getHtmlLinkList("<p>See <a href=\"TERMS_OF_USE\">Terms</a><br/>"
                + "<A class=\"x\" href=\"https://example.org/a\">Web</A> <a href=\"tel:+49123\">Call</a>"
                + " <a href=\"mailto:x@example.org\">x@example.org</a> <a href=\"mailto:x@example.org\">Write</a></p>");
        assertEquals(5, links.size());
        assertEquals(LegalInfoType.TERMS_OF_USE, links.get(0).getLegalInfoType());
        // The captured tag takes in the trailing br, so whatever removes the tag also removes the
        // line break (see the modifier test).
        assertEquals("<a href=\"TERMS_OF_USE\">Terms</a><br/>", links.get(0).getHtmlTag());
        assertNull(links.get(1).getLegalInfoType());
        assertEquals("https://example.org/a", links.get(1).getLink());
        // An ordinary https link never counts as a provider link.
        assertFalse(analyzer.isProviderLink(links.get(1).getLink(), links.get(1).getLinkText()));
        assertTrue(analyzer.isProviderLink(links.get(2).getLink(), links.get(2).getLinkText()));
        // A mailto link is a provider link when its text is the address itself; the same address
        // shown as "Write" on the next line is not.
        assertTrue(analyzer.isProviderLink(links.get(3).getLink(), links.get(3).getLinkText()));
        assertFalse(analyzer.isProviderLink(links.get(4).getLink(), links.get(4).getLinkText()));

        // HtmlLink matches the type name case-sensitively, so the lowercase name gives null, while
        // an asset URI ending in the lowercase name does map to the type.
        assertNull(new HtmlLink("terms_of_use", "t", "").getLegalInfoType());
        assertEquals(LegalInfoType.TERMS_OF_USE,
                UriExtensionsKt.getLegalInfoType(Uri.parse("file:///android_asset/terms_of_use")));
        assertNull(UriExtensionsKt.getLegalInfoType(Uri.parse("https://example.org/")));
    }

    @Test
    public void htmlModifier_removesLinksAndColours_addsViewportAndFrame() {
        HtmlModifier modifier = new HtmlModifier(new HtmlAnalyzer());
        // The internal link and the br after it go away, which leaves the two spaces around them,
        // as in "A  <a"; the tel link stays.
        assertEquals("<p>A  <a href=\"tel:1\">Call</a></p>", modifier.getHtmlWithoutLinks(
                "<p>A <a href=\"LEGAL_NOTICE\">Notice</a><br> <a href=\"tel:1\">Call</a></p>"));
        // Only the style attribute is removed, so the space before it remains inside the tag.
        assertEquals("<span >red</span>", modifier.getHtmlWithoutColoredSpanTag("<span style=\"color:#f00\">red</span>"));
        // The viewport meta goes straight after the opening head tag, with the 320 passed in
        // written as target-densitydpi.
        assertEquals("<html><head><meta name=\"viewport\" content=\"target-densitydpi=320\" /><title>t</title>",
                modifier.getHtmlWithViewportString("<html><head><title>t</title>", 320));
        // Without a head tag nothing is inserted and the input comes back unchanged.
        assertEquals("<p>no head</p>", modifier.getHtmlWithViewportString("<p>no head</p>", 320));
        // The fragment is wrapped in html and body tags with an empty ontouchstart attribute, and
        // the CSS goes in a style block at the end of the body.
        assertEquals("<html><body ontouchstart=\"\"><p>x</p><style>b{}</style></body></html>",
                modifier.getHtmlWithHtmlAndCssTags("<p>x</p>", "b{}"));
    }

    @Test
    public void remainingTime_isTheBudgetLessTheTimeSpent_andRunsOut() throws Exception {
        // The cast truncates the clock to int; both start times below are offsets from this same
        // truncated value.
        int now = (int) System.currentTimeMillis();
        int remaining = RemainingTimeCalculator.INSTANCE.calculateRemainingTime(now - 1_000, 3_000);
        // Worked example: budget 3000 minus about 1000 ms spent gives at most 2000; the 1500 lower
        // bound leaves 500 ms for a slow run.
        assertTrue(remaining <= 2_000 && remaining > 1_500);
        try {
            // 4000 ms spent is more than the 3000 budget, so the calculator throws instead of
            // returning a negative value.
            RemainingTimeCalculator.INSTANCE.calculateRemainingTime(now - 4_000, 3_000);
            fail("budget of 3 s is spent after 4 s");
        } catch (TimeoutException expected) {
            // the update check reports this as its error
        }
    }

    @Test
    @Config(qualifiers = "de")
    public void displayLanguage_isTheOfferedLanguageOfTheConfiguration() {
        // German is one of the offered languages, so the configuration's language is used as it
        // is.
        assertEquals("de", LDSSOUtils.getLdssoDisplayLanguage(mApp));
        // Italian is not offered, so the display language falls back to English.
        RuntimeEnvironment.setQualifiers("it");
        assertEquals("en", LDSSOUtils.getLdssoDisplayLanguage(RuntimeEnvironment.getApplication()));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void deprecatedLanguageEnum_givesThePackageItsTwoLetterCode() {
        LegalInfo info = new LegalInfo("<p>x</p>", new java.util.Date(0));
        // The deprecated enum gives the uppercase code "DE", while the downloaded packages above
        // carry lowercase codes.
        assertEquals("DE", new LegalInfoPackage(LegalInfoLanguage.GERMAN, info, info, info, info, info, info, info)
                .getLegalInfoLanguage());
    }

    /** Runs one update check and returns what it reported: the list (or null), or the error. */
    private static List<Object> check(PersistenceManager persistenceManager, String appId) {
        List<Object> results = new ArrayList<>();
        // The server base URL comes from a system property set for the test run, and the app id is
        // added as the last path segment.
        Uri base = Uri.parse(System.getProperty("ldsso.metadataUrl")).buildUpon().appendPath(appId).build();
        new UpdateChecker(base, appId, LDSSOUtils.LDSSO_LANGUAGES, persistenceManager,
                new LegalStatusDownloader(), new LegalInfoPackageListDownloader())
                .start(40_000, 80_000, list -> {
                    // The success callback may deliver null, which means nothing newer was found;
                    // it is added anyway so the caller can tell.
                    results.add(list);
                    return Unit.INSTANCE;
                }, error -> {
                    results.add(error);
                    return Unit.INSTANCE;
                });
        // Waits at most 20 s; idling the main looper lets callbacks posted there run, and the 20
        // ms sleep gives the download time to progress between rounds.
        long end = System.currentTimeMillis() + 20_000;
        while (results.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Exactly one result is required: no callback within 20 s, or both callbacks, fails the
        // test here.
        assertEquals(1, results.size());
        return results;
    }

    private static LegalInfoPackageList list(int revision) throws Exception {
        // The status comes from JSON with the given revision and consentNeeded true, and the
        // package list is empty because only the revision matters to these tests.
        return new LegalInfoPackageList(new LegalStatus("{\"revision\":" + revision + ",\"consentNeeded\":true}"),
                new ArrayList<>());
    }
}

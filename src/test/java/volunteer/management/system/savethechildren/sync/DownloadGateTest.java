/*
 * Tests DataDownloadAlertManager's two gates, checkSetupDataDownloaded and
 * checkFormDataDownloaded, by setting per-data-set flags in the preferences. Each check returns
 * the display names of the missing sets joined by " , " and followed by NOT_YET, or an empty
 * string when nothing is missing. With showAlert set, the check also shows a Yes/No dialog. answer
 * presses a button on that dialog and reports which activity it started. The last test runs a real
 * region download that fails and shows that the gate closes again for a set that was already
 * marked.
 */
package volunteer.management.system.savethechildren.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static volunteer.management.system.savethechildren.AppDriver.*;

import android.app.Dialog;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import base.library.droidTool.DroidTool;
import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.dtlib.Pref;
import volunteer.management.system.savethechildren.activities.home.HomeActivity;
import volunteer.management.system.savethechildren.activities.settings.AccountActivity;
import volunteer.management.system.savethechildren.activities.settings.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class DownloadGateTest {
    /**
     * Preference keys of the setup sets, in the order in which the gate's message names them. The
     * first assertion lists all 15 sets in this order.
     */
    private static final String[] SETUP = {"Region", "Country", "FieldOffice", "Programs", "ZoneBlock",
            "CountryOfOrigin", "ProgramRoles", "TrainingTopic", "VolunteerType", "JobRole", "IDNumberType",
            "UsersList", "ReferenceCheckType", "UserPermittedLocation", "AspNetUserRoleList"};
    /**
     * The gate appends this suffix to every non-empty message.
     */
    private static final String NOT_YET = " not downloaded yet. Please download it first.";

    /** Screens of other tests, never paused, would still hear FetchData broadcasts. */
    @Before
    @After
    public void forgetOtherReceivers() throws Exception {
        forgetEarlierTests();
    }

    @Test
    public void setupGateNamesWhatIsMissingAndLeadsToAccountForGeographyElseSettings() throws Exception {
        DroidTool dt = screen();
        DataDownloadAlertManager gate = new DataDownloadAlertManager(dt);
        Pref pref = pref();

        // With fresh preferences no set is marked, so "All" lists every setup set.
        assertEquals("Region , Country , Field office , Program , Zone / block information , Country of origin , "
                + "Program roles , Training topic , Volunteer types , Volunteer roles , ID types , User list , "
                + "Reference check types , Location access , System roles" + NOT_YET, gate.checkSetupDataDownloaded(true, "All"));
        // While any of the listed sets is missing, Yes leads to the account screen.
        assertEquals(AccountActivity.class, answer(true));

        for (String table : SETUP) pref.set(table, true);
        pref.set("Programs", false);
        // With only Programs missing, Yes still leads to the account screen.
        assertEquals("Program" + NOT_YET, gate.checkSetupDataDownloaded(true, "All"));
        assertEquals(AccountActivity.class, answer(true));

        pref.set("Programs", true);
        pref.set("ZoneBlock", false);
        pref.set("UsersList", false);
        // With ZoneBlock and UsersList missing, Yes leads to the settings screen instead.
        assertEquals("Zone / block information , User list" + NOT_YET, gate.checkSetupDataDownloaded(true, "All"));
        // No closes the dialog, starts nothing and marks nothing, so the next check repeats the
        // same list.
        assertNull("cancel opens nothing", answer(false));
        assertEquals("Zone / block information , User list" + NOT_YET, gate.checkSetupDataDownloaded(true, "All"));
        assertEquals(SettingsActivity.class, answer(true));

        // Only the named sets are checked; unknown names are passed over.
        assertEquals("", gate.checkSetupDataDownloaded(true, "Region", "Country", "Unknown"));
        // Region is marked, so only User list is named. With showAlert false the check returns the
        // text without showing a dialog.
        assertEquals("User list" + NOT_YET, gate.checkSetupDataDownloaded(false, "UsersList", "Region"));
        assertNull("no warning without showAlert", latestDialog());

        // While a download runs the gate is open.
        pref.set("IsDownloading", "Zone block");
        // A non-empty IsDownloading value opens the gate even though ZoneBlock and UsersList are
        // still unmarked.
        assertEquals("", gate.checkSetupDataDownloaded(true, "All"));
        assertNull(latestDialog());
    }

    @Test
    public void formGateNamesWhatIsMissingAndLeadsToDataSync() throws Exception {
        DroidTool dt = screen();
        DataDownloadAlertManager gate = new DataDownloadAlertManager(dt);
        Pref pref = pref();

        pref.set("Review", true);
        // Review is already marked, so it is absent. Without HasNoHirePermission the list names
        // only these three sets.
        assertEquals("Volunteer profile , Onboarding , Training" + NOT_YET, gate.checkFormDataDownloaded(true, "All"));
        // Yes on the form gate always leads to the data sync screen.
        assertEquals(DataSyncActivity.class, answer(true));

        // Only Onboard and Review are checked, and Review is marked.
        assertEquals("Onboarding" + NOT_YET, gate.checkFormDataDownloaded(false, "Onboard", "Review"));

        // With the permission granted the test also marks NoHire and DatixData before it expects
        // an empty result.
        pref.set("HasNoHirePermission", true);
        for (String table : new String[]{"Profile", "Onboard", "NoHire", "DatixData", "CSTraining"}) pref.set(table, true);
        assertEquals("", gate.checkFormDataDownloaded(true, "All"));
        assertNull(latestDialog());
    }

    @Test
    public void aFailedLaterDownloadClosesTheGateAgain() throws Exception {
        DroidTool dt = screen();
        Pref pref = pref();
        for (String table : SETUP) pref.set(table, true);
        // All setup flags are marked, so the gate starts out open.
        assertEquals("", new DataDownloadAlertManager(dt).checkSetupDataDownloaded(true, "All"));

        // Not signed in, so the server refuses the download.
        new DataSyncBuilder(dt).downloadRegion(false, "");
        // Idling the main looper for a second on each poll lets the download's posted callbacks
        // run. Waiting stops once IsDownloading is cleared and the Region flag, marked above, has
        // been cleared by the failure.
        waitFor("the region download", 60, () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return pref().getString("IsDownloading").isEmpty() && !pref().getBoolean("Region");
        });
        // Only Region is missing now, and Yes leads to the account screen as it did in the first
        // test.
        assertEquals("Region" + NOT_YET, new DataDownloadAlertManager(dt).checkSetupDataDownloaded(true, "All"));
        assertEquals(AccountActivity.class, answer(true));
    }

    private static DroidTool screen() {
        // The home screen's DroidTool gives the gate and the download a live activity to show
        // dialogs on.
        return ((BaseActivity<?>) launch(HomeActivity.class)).dt;
    }

    /** Answers the warning shown (Yes or No) and returns the screen it opens, or null. */
    private static Class<?> answer(boolean yes) throws ClassNotFoundException {
        Dialog warning = latestDialog();
        press(warning, yes ? "Yes" : "No");
        // Whichever button is pressed, the dialog has to close.
        assertFalse(warning.isShowing());
        // getNextStartedActivity consumes the intent, so a later call does not see this screen
        // again.
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }
}

/*
 * Robolectric tests of the settings screen. They cover the language choice carried into the home
 * screen, the admin and user-setup refreshes that fill the reference tables, the update check
 * driven by the system property appupdater.latestVersion, and the status lines built from
 * per-table Pref flags. The default locale is captured when the test instance is created and
 * restored after each test, and the version property is cleared, since the French and update tests
 * change both.
 */
package volunteer.management.system.savethechildren.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static volunteer.management.system.savethechildren.AppDriver.*;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.Pref;
import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.home.HomeActivity;
import volunteer.management.system.savethechildren.models.setup.CountryOfOrigin;
import volunteer.management.system.savethechildren.models.setup.IDNumberType;
import volunteer.management.system.savethechildren.models.setup.JobRole;
import volunteer.management.system.savethechildren.models.setup.ReferenceCheckType;
import volunteer.management.system.savethechildren.models.setup.TrainingTopic;
import volunteer.management.system.savethechildren.models.setup.UserPermittedLocation;
import volunteer.management.system.savethechildren.models.setup.UsersList;
import volunteer.management.system.savethechildren.models.setup.VolunteerType;
import volunteer.management.system.savethechildren.models.setup.ZoneBlock;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Captured before any test runs, so the French test's locale change can be undone afterwards.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void forgetEarlier() throws Exception {
        forgetEarlierTests();
    }

    @After
    public void clearListingAndLocale() throws Exception {
        forgetEarlierTests();
        // Without clearing, a version set by the update test would carry over into later tests.
        System.clearProperty("appupdater.latestVersion");
        Locale.setDefault(locale);
    }

    @Test
    public void frenchChosenInSettingsReopensHomeInFrench() throws Exception {
        signIn("vms.user@example.org");
        SettingsActivity settings = launch(SettingsActivity.class);
        settings.findViewById(R.id.language).performClick();
        ListView languages = ((AlertDialog) latestDialog()).getListView();
        // List item 1 is the French entry, as the stored "fr" and the "French" label below show.
        languages.performItemClick(languages.getChildAt(1), 1, 1);
        settle();
        assertEquals("fr", pref().getString("Language"));
        // After the language change, settings moves on to a home screen whose labels are in
        // French.
        HomeActivity home = (HomeActivity) follow(settings);
        assertTrue(texts(home), texts(home).contains("Ajouter un volontaire"));
        assertEquals("French", ((TextView) launch(SettingsActivity.class).findViewById(R.id.app_language)).getText().toString());
    }

    @Test
    public void refreshesFillTheReferenceAndUserTables() throws Exception {
        signInAndLeaveWelcome();
        SettingsActivity settings = launch(SettingsActivity.class);
        settings.findViewById(R.id.adminRights).performClick();
        press(latestDialog(), settings.getString(R.string.yes));
        // Each refresh asks for confirmation with Yes; the wait ends once the flag for
        // ReferenceCheckType (admin rights) or UserPermittedLocation (user setup) is set, within
        // 60.
        waitFor("admin rights", 60, () -> pref().getBoolean("ReferenceCheckType"));
        settings.findViewById(R.id.userSetup).performClick();
        press(latestDialog(), settings.getString(R.string.yes));
        waitFor("user setup", 60, () -> pref().getBoolean("UserPermittedLocation"));

        // At least three training topics are expected, and at least one row in each other table.
        assertTrue(count(new TrainingTopic()) >= 3);
        for (Object table : new Object[]{new ZoneBlock(), new CountryOfOrigin(), new JobRole(), new VolunteerType(), new IDNumberType(),
                new ReferenceCheckType(), new UsersList(), new UserPermittedLocation()}) {
            assertTrue(table.getClass().getSimpleName(), count(table) > 0);
        }
        assertEquals(settings.getString(R.string.all_data_downloaded), text(settings, R.id.userSetup_downloaded));
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(settings.getString(R.string.user_list_downloaded)));
    }

    @Test
    public void updateCheckTellsNoUpdateForTheInstalledVersionAndOffersOtherVersions() throws Exception {
        SettingsActivity settings = launch(SettingsActivity.class);
        String installed = settings.getPackageManager().getPackageInfo(settings.getPackageName(), 0).versionName;
        // Setting the latest version to the installed versionName should report no update and hide
        // the OK button.
        System.setProperty("appupdater.latestVersion", installed);
        titled(settings, settings.getString(R.string.lbl_check_update)).performClick();
        settle();
        View dialog = latestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains(settings.getString(R.string.no_update_available)));
        assertEquals(View.GONE, dialog.findViewById(R.id.btnOk).getVisibility());

        // A version different from the installed one is offered, with both OK and Cancel visible.
        System.setProperty("appupdater.latestVersion", "9.9.9");
        settings.findViewById(R.id.getAppUpdate).performClick();
        settle();
        dialog = latestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("9.9.9"));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnOk).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btnCancel).getVisibility());
    }

    @Test
    public void statusLinesListTheTablesNotYetDownloaded() throws Exception {
        Pref pref = pref();
        // Every listed flag is set true, then Country and JobRole are turned off. Their labels are
        // joined with " , " and followed by the not-downloaded text.
        for (String table : new String[]{"Region", "Country", "FieldOffice", "Programs", "ZoneBlock", "CountryOfOrigin",
                "TrainingTopic", "VolunteerType", "JobRole", "IDNumberType", "ReferenceCheckType", "UsersList",
                "ProgramRoles", "AspNetUserRoleList"}) {
            pref.set(table, true);
        }
        pref.set("Country", false);
        pref.set("JobRole", false);
        SettingsActivity settings = launch(SettingsActivity.class);
        assertEquals(settings.getString(R.string.countryId) + " , " + settings.getString(R.string.volunteer_roles_new)
                + " " + settings.getString(R.string.is_not_downloaded), text(settings, R.id.adminRights_downloaded));
        // UserPermittedLocation is not in the list above, so its flag stays unset and the
        // user-setup line reports location access missing, in red.
        assertEquals(settings.getString(R.string.location_access) + " " + settings.getString(R.string.is_not_downloaded),
                text(settings, R.id.userSetup_downloaded));
        assertEquals(ContextCompat.getColor(settings, R.color.md_red_500),
                ((TextView) settings.findViewById(R.id.userSetup_downloaded)).getCurrentTextColor());

        pref.set("Country", true);
        pref.set("JobRole", true);
        // After both flags are restored, a fresh screen reports all admin data downloaded, in
        // green.
        settings = launch(SettingsActivity.class);
        assertEquals(settings.getString(R.string.all_data_downloaded), text(settings, R.id.adminRights_downloaded));
        assertEquals(ContextCompat.getColor(settings, R.color.md_green_500),
                ((TextView) settings.findViewById(R.id.adminRights_downloaded)).getCurrentTextColor());
    }

    /**
     * Counts every row of the model's table through the repository, with an empty where clause.
     */
    private static <T> int count(T model) {
        return new Repository<>(app(), model).getDataCount("", null);
    }
}

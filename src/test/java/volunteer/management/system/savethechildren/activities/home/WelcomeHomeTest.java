/*
 * Tests the welcome slides and the home screen after sign-in. A full setup is checked table by
 * table, both in the local database and in the preference flags named after each table. A setup
 * with an expired authorization is checked to toast each failed download and to set no flag. The
 * home test then sets the card flags by hand, taps the hire card and walks the drawer rows,
 * reading each started screen from Robolectric's queue of started activities.
 */
package volunteer.management.system.savethechildren.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static volunteer.management.system.savethechildren.AppDriver.*;

import android.app.Activity;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Db;
import base.library.droidTool.dtlib.Pref;
import volunteer.management.system.savethechildren.BuildConfig;
import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.settings.AccountActivity;
import volunteer.management.system.savethechildren.activities.settings.InternetDataUsagesActivity;
import volunteer.management.system.savethechildren.activities.settings.SettingsActivity;
import volunteer.management.system.savethechildren.sync.DataSyncActivity;

@RunWith(RobolectricTestRunner.class)
public class WelcomeHomeTest {
    /**
     * The tables the welcome downloads fill; each name is also a Pref flag, which the success test
     * expects true and the failure test expects false.
     */
    private static final String[] SETUP_TABLES = {"Region", "Country", "Programs", "FieldOffice", "ZoneBlock",
            "CountryOfOrigin", "ProgramRoles", "TrainingTopic", "JobRole", "VolunteerType", "IDNumberType",
            "ReferenceCheckType", "UsersList", "AspNetUserRoleList", "UserPermittedLocation"};

    /**
     * Robolectric keeps library singletons across tests: screens of other tests, never paused,
     * would still hear FetchData broadcasts and start downloads of their own, and WorkManager would
     * still write to an earlier test's database.
     */
    @Before
    @After
    public void forgetOtherTests() throws Exception {
        forgetEarlierTests();
    }

    @Test
    public void nextOnTheLastSlideFillsTheSetupTablesAndOpensHome() throws Exception {
        Activity home = signInAndSetUp();
        assertEquals(HomeActivity.class, home.getClass());
        Pref pref = pref();
        SQLiteDatabase db = new Db(app()).getReadableDatabase();
        for (String table : SETUP_TABLES) {
            assertTrue(table + " rows", DatabaseUtils.queryNumEntries(db, table) > 0);
            assertTrue(table + " flag", pref.getBoolean(table));
        }
        // Only the geography granted to the user comes down: region 1 of the two on the server.
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "Region"));
        assertEquals("Asia", DatabaseUtils.stringForQuery(db, "SELECT RegionName FROM Region", null));
        assertTrue(pref.getBoolean("OldUser"));
        assertTrue(pref.getBoolean("HasNoHirePermission"));
        // The version line is "Version : " followed by BuildConfig.VERSION_NAME.
        assertEquals("Amina Rahman", text(home, R.id.fullName));
        assertEquals("Child Protection Officer", text(home, R.id.designation));
        assertEquals("Version : " + BuildConfig.VERSION_NAME, text(home, R.id.version));
    }

    @Test
    public void aFailedDownloadShowsItsErrorAndTheChainGoesOn() throws Exception {
        Activity welcome = signIn("vms.user@example.org");
        // Replacing the stored Authorization value with an expired bearer token makes the
        // downloads that follow fail.
        pref().set("Authorization", "Bearer expired-session");
        // Five taps on Next pass the slides and reach the point where the downloads start.
        for (int i = 0; i < 5; i++) welcome.findViewById(R.id.btn_next).performClick();
        waitFor("the role list download", 120, () -> {
            // Each poll runs one second of posted main-thread work, so delayed steps of the chain
            // get to run within the 120-second limit. The wait ends once nothing is marked as
            // downloading and the latest toast is about system roles.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return pref().getString("IsDownloading").isEmpty()
                    && ShadowToast.shownToastCount() > 0 && ShadowToast.getTextOfLatestToast().startsWith("System roles");
        });
        assertEquals("System roles download failed", ShadowToast.getTextOfLatestToast());
        // Toasts from earlier steps show that a failed download does not keep the chain from
        // starting the next one.
        assertTrue(ShadowToast.showedToast("Region download failed"));
        assertTrue(ShadowToast.showedToast("User list download failed"));
        Pref pref = pref();
        for (String table : SETUP_TABLES) assertFalse(table, pref.getBoolean(table));
        // With no role row stored the no-hire check never answers, so the chain stops before the
        // locations and the screen stays.
        assertNull(follow(welcome));
    }

    @Test
    public void homeGatesItsCardsAndItsDrawerOpensEachScreen() throws Exception {
        Activity home = signInAndSetUp();
        // The setup also leaves the ContractEnd flag set and a work of that name scheduled.
        assertTrue(pref().getBoolean("ContractEnd"));
        assertTrue(new DroidTool(app()).scheduler.isWorkScheduled("ContractEnd"));

        // With these five flags set, tapping the hire card brings up the Datix warning rather than
        // a screen.
        pref().set("Profile", true);
        pref().set("Onboard", true);
        pref().set("Review", true);
        pref().set("CSTraining", true);
        pref().set("NoHire", true);
        home.findViewById(R.id.hire).performClick();
        waitFor("the hire warning", 10, () -> latestDialog() != null);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).startsWith("Datix not downloaded yet"));
        press(latestDialog(), "No");
        // Pressing No starts nothing, so the queue of started activities is empty.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // Drawer rows 0 to 3 open these screens in this order; row 4 asks to log out instead.
        Class<?>[] screens = {AccountActivity.class, SettingsActivity.class, InternetDataUsagesActivity.class,
                DataSyncActivity.class};
        for (int i = 0; i < screens.length; i++) {
            drawerRow(home, i).performClick();
            settle();
            assertEquals(screens[i], startedClass());
        }
        drawerRow(home, 4).performClick();
        settle();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).startsWith("Do you want to log out?"));
    }

    /**
     * Opens the drawer through the toolbar's first child when the list is hidden. It then lays the
     * list out at a fixed 1000 by 2000 pixels so its rows are bound; without a layout pass,
     * findViewHolderForAdapterPosition returns null.
     */
    private static View drawerRow(Activity home, int position) {
        if (home.findViewById(R.id.recyclerView).getVisibility() != View.VISIBLE) {
            ((Toolbar) home.findViewById(R.id.toolbar)).getChildAt(0).performClick();
        }
        RecyclerView list = home.findViewById(R.id.recyclerView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Class<?> startedClass() throws ClassNotFoundException {
        // getNextStartedActivity also removes the intent from the queue, so each drawer tap is
        // checked against the activity it started and not an earlier one.
        return Class.forName(shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }
}

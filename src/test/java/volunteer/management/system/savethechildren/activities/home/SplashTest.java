/*
 * Drives the splash screen under Robolectric through each of its routes. Before each launch the
 * test sets the listed app version through the appupdater.latestVersion system property and sets
 * the stored preferences. A first run is granted its permissions and answers the language chooser.
 * A listed version of 9.9.9 holds the screen on the update dialog. A returning user reaches
 * Welcome or Home depending on the OldUser flag, unless a permission is refused. The property is
 * cleared after every test so that one test's listing does not reach the next.
 */
package volunteer.management.system.savethechildren.activities.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static volunteer.management.system.savethechildren.AppDriver.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import base.library.droidTool.dtlib.Pref;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @After
    public void clearListing() {
        System.clearProperty("appupdater.latestVersion");
    }

    @Test
    public void firstRunAsksPermissionsAndLanguageThenOpensSignIn() throws Exception {
        SplashActivity splash = launch(SplashActivity.class);
        assertNotNull("permissions requested", grantPermissions(splash));
        AlertDialog chooser = (AlertDialog) latestDialog();
        ListView languages = chooser.getListView();
        assertEquals(2, languages.getAdapter().getCount());
        // Clicks the second of the two languages, position 1, which the asserts below expect to
        // store "fr" and to mark LanguageSetup as done.
        languages.performItemClick(languages.getChildAt(1), 1, 1);
        settle();
        Pref pref = pref();
        assertEquals("fr", pref.getString("Language"));
        assertTrue(pref.getBoolean("LanguageSetup"));
        assertEquals(MSLoginActivity.class, follow(splash).getClass());
    }

    @Test
    public void listedVersionOtherThanInstalledStopsOnTheUpdateDialog() throws Exception {
        System.setProperty("appupdater.latestVersion", "9.9.9");
        SplashActivity splash = launch(SplashActivity.class);
        // With 9.9.9 listed, the splash stops before asking for any permission.
        assertNull("no permission request", shadowOf(splash).getLastRequestedPermission());
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("9.9.9"));
        assertEquals("9.9.9", pref().getString("LatestVersion"));
        // A null from follow means the splash started no other screen while the update dialog is
        // up.
        assertNull(follow(splash));
    }

    @Test
    public void routesBySignInStateAndStaysWhenPermissionsAreRefused() throws Exception {
        System.setProperty("appupdater.latestVersion", "1.0.27");
        Pref pref = pref();
        pref.set("LanguageSetup", true);
        pref.set("Login", true);
        SplashActivity refused = launch(SplashActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(refused).getLastRequestedPermission();
        // Answers the request with the second permission denied; that one refusal is enough to
        // keep the splash from moving on.
        refused.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        settle();
        assertNull(follow(refused));

        // LanguageSetup and Login are set but OldUser is not, so the granted start goes to
        // Welcome; once OldUser is set, the next start goes to Home.
        assertEquals(WelcomeActivity.class, startGranted().getClass());
        pref.set("OldUser", true);
        assertEquals(HomeActivity.class, startGranted().getClass());

    }

    private static Activity startGranted() throws Exception {
        // Grants both permissions on the application before launching, so the splash finds them
        // already held.
        shadowOf(app()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
        SplashActivity splash = launch(SplashActivity.class);
        return follow(splash);
    }
}

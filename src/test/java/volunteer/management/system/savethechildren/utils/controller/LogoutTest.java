package volunteer.management.system.savethechildren.utils.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static volunteer.management.system.savethechildren.AppDriver.*;
import static volunteer.management.system.savethechildren.sync.SyncTest.*;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.microsoft.identity.client.IAccount;
import com.microsoft.identity.client.IMultipleAccountPublicClientApplication;
import com.microsoft.identity.client.IPublicClientApplication;
import com.microsoft.identity.client.PublicClientApplication;
import com.microsoft.identity.client.exception.MsalException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.home.HomeActivity;
import volunteer.management.system.savethechildren.activities.home.SplashActivity;
import volunteer.management.system.savethechildren.activities.nohire.NoHireListActivity;
import volunteer.management.system.savethechildren.activities.profile.ProfileListActivity;
import volunteer.management.system.savethechildren.models.nohire.NoHire;
import volunteer.management.system.savethechildren.models.profile.Profile;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    @Before
    @After
    public void forget() throws Exception {
        forgetEarlierTests();
    }

    @Test
    public void logoutIsRefusedWhileAnythingIsUnsyncedAndWipesTheDeviceOnceSynced() throws Exception {
        Activity home = signInAndSetUp();
        assertEquals(HomeActivity.class, home.getClass());
        Volunteer v = makeVolunteer("ON");

        logoutFromDrawer(home);
        String refusal = home.getString(R.string.sync_alert_before_logout);
        waitFor("the refusal", 10, () -> refusal.equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(pref().getBoolean("Login"));

        syncFromMenu(launch(ProfileListActivity.class), R.string.profile_onboard_review_download);
        syncFromMenu(launch(NoHireListActivity.class), R.string.no_hire_sync_finish);
        NoHire noHire = one(NoHire.class, "UUID = ?", v.uuid);
        assertEquals(5, noHire.Status);

        logoutFromDrawer(home);
        waitFor("splash", 30, () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(pref().getBoolean("Login"));
        assertEquals("", pref().getString("Authorization"));
        assertEquals(0, java.lang.reflect.Array.getLength(repo(new Profile()).get("", null, Profile[].class)));
        assertEquals(0, accounts().size());
    }

    @Test
    public void anUploadTheBackendRefusesLeadsTheNextDownloadToAForcedLogout() throws Exception {
        signInAndSetUp();
        Volunteer v = makeVolunteer("");
        pref().set("Authorization", "Bearer  session-the-backend-no-longer-knows");

        Activity list = launch(ProfileListActivity.class);
        shadowOf(list).clickMenuItem(R.id.action_download);
        press(latestDialog(), "Yes");
        press(awaitDialog(list.getString(R.string.logout_unauthorized)), "Yes");
        waitFor("splash", 30, () -> shadowOf(app()).peekNextStartedActivity() != null);

        assertEquals(SplashActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertFalse(pref().getBoolean("Login"));
        assertTrue(pref().getBoolean("UnAuthorize"));
        assertEquals(4, one(Profile.class, "UUID = ?", v.uuid).Status);
        assertEquals(0, accounts().size());

        // Signing in again starts a valid session: the next sync stores the refused profile.
        signIn("vms.user@example.org");
        syncFromMenu(launch(ProfileListActivity.class), R.string.profile_onboard_review_download);
        assertEquals(5, one(Profile.class, "UUID = ?", v.uuid).Status);
    }

    /** Taps "Logout" in Home's drawer and confirms the warning. */
    private static void logoutFromDrawer(Activity home) {
        RecyclerView drawer = home.findViewById(R.id.recyclerView);
        drawer.measure(0, 0);
        drawer.layout(0, 0, 1000, 4000);
        drawer.findViewHolderForAdapterPosition(4).itemView.performClick();
        settle();
        press(latestDialog(), "Yes");
    }

    /** The Microsoft accounts the sign-in library still holds. */
    private static List<IAccount> accounts() throws Exception {
        Object[] found = new Object[1];
        PublicClientApplication.createMultipleAccountPublicClientApplication(app(), R.raw.auth_config,
                new IPublicClientApplication.IMultipleAccountApplicationCreatedListener() {
                    @Override
                    public void onCreated(IMultipleAccountPublicClientApplication application) {
                        application.getAccounts(new IPublicClientApplication.LoadAccountsCallback() {
                            @Override
                            public void onTaskCompleted(List<IAccount> result) {
                                found[0] = result;
                            }

                            @Override
                            public void onError(MsalException exception) {
                                found[0] = exception;
                            }
                        });
                    }

                    @Override
                    public void onError(MsalException exception) {
                        found[0] = exception;
                    }
                });
        waitFor("accounts", 10, () -> found[0] != null);
        @SuppressWarnings("unchecked")
        List<IAccount> accounts = (List<IAccount>) found[0];
        return accounts;
    }
}

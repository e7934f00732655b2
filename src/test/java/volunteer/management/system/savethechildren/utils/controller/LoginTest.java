package volunteer.management.system.savethechildren.utils.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static volunteer.management.system.savethechildren.AppDriver.*;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiClient;
import base.library.droidTool.api.ApiInterface;
import base.library.droidTool.api.SqlPacket;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.Pref;
import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.home.HomeActivity;
import volunteer.management.system.savethechildren.activities.home.MSLoginActivity;
import volunteer.management.system.savethechildren.activities.home.WelcomeActivity;
import volunteer.management.system.savethechildren.models.login.UserInfo;
import volunteer.management.system.savethechildren.models.setup.Region;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Before
    public void forget() throws Exception {
        forgetEarlierTests();
    }

    @After
    public void clearAccount() throws Exception {
        System.clearProperty("msal.account");
        forgetEarlierTests();
    }

    @Test
    public void seededUserSignsInAndOpensWelcome() throws Exception {
        Activity next = signIn("vms.user@example.org");

        assertEquals(WelcomeActivity.class, next.getClass());
        UserInfo[] users = storedUsers();
        assertEquals(1, users.length);
        assertEquals("vms.user@example.org", users[0].Username);
        assertEquals(1, users[0].UserId);
        Pref pref = pref();
        assertTrue(pref.getBoolean("Login"));
        assertEquals("vms.user@example.org", pref.getString("Username"));
        assertEquals(users[0].Id, pref.getString("Id"));
        assertEquals("Bearer  " + users[0].Token, pref.getString("Authorization"));
        assertEquals(200, api().fetchPacket("application/json", pref.getString("Authorization"), region()).execute().code());
        assertFalse("the session token stays out of the log", logged(users[0].Token));
    }

    @Test
    public void accountTheBackendDoesNotKnowShowsLoginFailedAndStays() throws Exception {
        MSLoginActivity login = tapLogin("stranger." + UUID.randomUUID() + "@example.org");

        assertEquals(app().getString(R.string.login_failed) + "\n Not Found", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen(login));
        assertFalse(login.isFinishing());
        assertFalse(pref().getBoolean("Login"));
        assertEquals(0, storedUsers().length);
    }

    @Test
    public void cancelledSignInAndGraphAnswerWithoutMailClearLoginAndStay() throws Exception {
        pref().set("Login", true);
        MSLoginActivity login = tapLogin(null);
        assertEquals("User cancelled login", ShadowToast.getTextOfLatestToast());
        assertFalse(pref().getBoolean("Login"));

        pref().set("Login", true);
        login = tapLogin("front.desk@example.org");
        assertEquals("API Response Failed", ShadowToast.getTextOfLatestToast());
        assertFalse(pref().getBoolean("Login"));
        assertNull(nextScreen(login));
        assertEquals(0, storedUsers().length);
    }

    @Test
    public void backendRefusesATokenOfAnotherAccountAndRequestsWithoutSession() throws Exception {
        DroidTool dt = new DroidTool(launch(MSLoginActivity.class));
        System.setProperty("msal.account", "field.manager@example.org");
        String[] signedIn = new String[1];
        new MSLoginController(dt).login((ok, message, mail, token) -> signedIn[0] = token);
        waitFor("MSAL and Graph", 30, () -> signedIn[0] != null);

        Object[] answer = new Object[2];
        new LoginController<>(dt).callLogin("vms.user@example.org", signedIn[0], (ok, message) -> {
            answer[0] = ok;
            answer[1] = message;
        });
        waitFor("backend login", 30, () -> answer[0] != null);
        assertEquals(false, answer[0]);
        assertEquals("Unauthorized", answer[1]);
        assertEquals(0, storedUsers().length);
        assertFalse("the token sent as password stays out of the log", logged(signedIn[0]));
    }

    @Test
    public void returningUserGoesHomeAndAnotherUserWipesThePreviousData() throws Exception {
        assertEquals(WelcomeActivity.class, nextScreen(tapLogin("vms.user@example.org")));
        pref().set("OldUser", true);
        Region region = new Region();
        region.RegionId = 1;
        new Repository<>(app(), new Region()).add(region);

        assertEquals(HomeActivity.class, nextScreen(tapLogin("vms.user@example.org")));
        assertEquals(1, new Repository<>(app(), new Region()).getDataCount("", null));

        assertEquals(WelcomeActivity.class, nextScreen(tapLogin("field.manager@example.org")));
        assertEquals(0, new Repository<>(app(), new Region()).getDataCount("", null));
        Pref pref = pref();
        assertFalse(pref.getBoolean("OldUser"));
        assertTrue(pref.getBoolean("LanguageSetup"));
        assertEquals("field.manager@example.org", pref.getString("Username"));
        UserInfo[] users = storedUsers();
        assertEquals(1, users.length);
        assertEquals(2, users[0].UserId);
    }

    /** Taps Login on a new sign-in screen as the account (null: none set) and waits for its toast. */
    private static MSLoginActivity tapLogin(String account) throws Exception {
        if (account == null) System.clearProperty("msal.account");
        else System.setProperty("msal.account", account);
        MSLoginActivity login = launch(MSLoginActivity.class);
        int toasts = ShadowToast.shownToastCount();
        login.findViewById(R.id.mLoginBtn).performClick();
        waitFor("login outcome", 30, () -> ShadowToast.shownToastCount() > toasts);
        return login;
    }

    private static Class<?> nextScreen(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null) next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : Class.forName(next.getComponent().getClassName());
    }

    private static boolean logged(String secret) {
        return ShadowLog.getLogs().stream().anyMatch(entry -> String.valueOf(entry.msg).contains(secret));
    }

    private static UserInfo[] storedUsers() {
        UserInfo[] users = new Repository<>(app(), new UserInfo()).get("", null, UserInfo[].class);
        return users == null ? new UserInfo[0] : users;
    }

    private static ApiInterface api() {
        return ApiClient.getClient(app()).create(ApiInterface.class);
    }

    private static SqlPacket region() {
        return new SqlPacket("Region", "", "", "", false);
    }
}

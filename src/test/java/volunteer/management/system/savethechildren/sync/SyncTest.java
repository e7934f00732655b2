/*
 * Drives end-to-end sync under Robolectric against the backend at Constants.BASE_URL and a blob
 * container for attachments. Records are created locally with local ids and status 0. They are
 * uploaded through the list screens' menus, through DataSyncActivity or through UploadManager
 * directly. The tests then check both the local rows and the backend's copies, read through its
 * fetch API. The assertions rely on status 5 after a successful sync and on 1, 2, 3 and 4 as
 * listed in uploadStatusRules. makeVolunteer builds linked rows that share one UUID. upload waits
 * for UploadManager's callback summary. serverRow, serverRows, post and login talk to the backend
 * over HTTP with the session stored in the preferences.
 */
package volunteer.management.system.savethechildren.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static volunteer.management.system.savethechildren.AppDriver.*;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.microsoft.azure.storage.CloudStorageAccount;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.home.SplashActivity;
import volunteer.management.system.savethechildren.activities.nohire.NoHireListActivity;
import volunteer.management.system.savethechildren.activities.profile.ProfileListActivity;
import volunteer.management.system.savethechildren.activities.training.CSTrainingListActivity;
import volunteer.management.system.savethechildren.config.Constants;
import volunteer.management.system.savethechildren.models.nohire.DatixData;
import volunteer.management.system.savethechildren.models.nohire.NoHire;
import volunteer.management.system.savethechildren.models.onboard.Onboard;
import volunteer.management.system.savethechildren.models.profile.Profile;
import volunteer.management.system.savethechildren.models.review.Review;
import volunteer.management.system.savethechildren.models.setup.AspNetUserRoleList;
import volunteer.management.system.savethechildren.models.training.CSTraining;
import volunteer.management.system.savethechildren.models.training.CSTrainingMember;

@RunWith(RobolectricTestRunner.class)
public class SyncTest {

    /**
     * Screens of earlier tests in this JVM never pause, so their receivers stay registered with
     * the process-wide LocalBroadcastManager; each test starts with a new one.
     */
    @Before
    public void newBroadcastManager() throws Exception {
        forgetEarlierTests();
    }

    @Test
    public void listSyncUploadsAttachmentsAndRecordsAndTakesTheServerIds() throws Exception {
        signInAndSetUp();
        // "ORNT" holds each module letter, so the volunteer gets an onboarding, a review, a
        // no-hire record and a training with one member.
        Volunteer v = makeVolunteer("ORNT");

        Activity profiles = launch(ProfileListActivity.class);
        // Each syncFromMenu waits for that list's closing dialog before the next list is launched,
        // so the three runs never overlap.
        syncFromMenu(profiles, R.string.profile_onboard_review_download);
        Activity noHires = launch(NoHireListActivity.class);
        syncFromMenu(noHires, R.string.no_hire_sync_finish);
        Activity trainings = launch(CSTrainingListActivity.class);
        syncFromMenu(trainings, R.string.training_sync_finish);

        Profile p = one(Profile.class, "UUID = ?", v.uuid);
        assertEquals(5, p.Status);
        // The local VolunteerId started as the UUID parsed to a number; after sync it is replaced
        // by the id the server assigned.
        assertNotEquals(v.profileId, p.VolunteerId);
        // The local absolute photo path is rewritten to the server's relative download path, which
        // keeps the file name.
        assertEquals("View/DownloadFile/" + v.photo.getName(), p.PhotoPathFront);
        // The attachment itself must exist as a blob named after the file. The connection string
        // comes from a system property and falls back to local development storage.
        assertTrue(CloudStorageAccount.parse(System.getProperty("vms.azureConnection", "UseDevelopmentStorage=true"))
                .createCloudBlobClient().getContainerReference("vmsfiles").getBlockBlobReference(v.photo.getName()).exists());

        Onboard o = one(Onboard.class, "UUID = ?", v.uuid);
        Review r = one(Review.class, "UUID = ?", v.uuid);
        NoHire n = one(NoHire.class, "UUID = ?", v.uuid);
        CSTraining t = one(CSTraining.class, "UUID = ?", v.uuid);
        CSTrainingMember m = one(CSTrainingMember.class, "TrainingId = ?", t.TrainingId + "");
        // Every link is rewritten to the new server ids: the onboarding to the new profile id, and
        // the review, no-hire record and training member to the new onboarding id.
        assertEquals(p.VolunteerId, o.VolunteerId);
        assertEquals(o.OnboardId, r.OnboardId);
        assertEquals(o.OnboardId, n.OnboardId);
        assertEquals(o.OnboardId, m.OnboardId);
        // Comparing one joined string makes a failure show all five statuses at once.
        assertEquals("5 5 5 5 5", o.Status + " " + r.Status + " " + n.Status + " " + t.Status + " " + m.Status);
        assertNotEquals(v.noHireId, n.NoHireId);

        // The backend's copy must carry the same UUID, photo path and status, and its links must
        // match the local server ids.
        JsonObject server = serverRow("Profile", "VolunteerId = " + p.VolunteerId);
        assertEquals(v.uuid, server.get("UUID").getAsString());
        assertEquals(p.PhotoPathFront, server.get("PhotoPathFront").getAsString());
        assertEquals(5, server.get("Status").getAsInt());
        assertEquals(p.VolunteerId, serverRow("Onboard", "OnboardId = " + o.OnboardId).get("VolunteerId").getAsLong());
        assertEquals(o.OnboardId, serverRow("Review", "ReviewId = " + r.ReviewId).get("OnboardId").getAsLong());
        assertEquals(v.uuid, serverRow("NoHire", "NoHireId = " + n.NoHireId).get("UUID").getAsString());
        assertEquals(p.VolunteerId, serverRow("CSTrainingMember", "TrainingId = " + t.TrainingId).get("VolunteerId").getAsLong());
    }

    @Test
    public void dataSyncCentreSyncsACardAndDownloadAllBringsTheRecordsBackAfterANewSignIn() throws Exception {
        signInAndSetUp();
        Volunteer v = makeVolunteer("");
        DataSyncActivity centre = launch(DataSyncActivity.class);
        // The counter shows 1 for the one unsynced profile.
        awaitText(centre, R.id.ProfileSync, "1");
        assertEquals(View.VISIBLE, centre.findViewById(R.id.downloadAll).getVisibility());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.noHireDownload).getVisibility());

        // Taps the card titled with the identification text. After Yes, the run ends with an
        // "<identification> <synced>" dialog, which is dismissed with Thanks.
        titled(centre, centre.getString(R.string.identification)).performClick();
        press(latestDialog(), "Yes");
        press(awaitDialog(centre.getString(R.string.identification) + " " + centre.getString(R.string.synced)), "Thanks");
        awaitText(centre, R.id.ProfileSync, "0");
        assertEquals(centre.getString(R.string.data_downloaded), text(centre, R.id.volunteerDataDownloaded));
        // Kept in order to prove that the later re-download restores the same server id.
        long serverId = one(Profile.class, "UUID = ?", v.uuid).VolunteerId;

        new volunteer.management.system.savethechildren.utils.controller.LogoutController(centre.dt).logout(true, true);
        press(latestDialog(), "Yes");
        // Logout ends by starting the splash screen, so the test waits for an intent to appear.
        waitFor("logout", 30, () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(SplashActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(pref().getString("Authorization").isEmpty());
        // Logout cleared the session and removed every local Profile row.
        assertEquals(0, java.lang.reflect.Array.getLength(repo(new Profile()).get("", null, Profile[].class)));

        signInAndSetUp();
        centre = launch(DataSyncActivity.class);
        // After a new sign-in, download all must bring the record back from the server with its
        // server id, status and server-side photo path.
        centre.findViewById(R.id.downloadAll).performClick();
        press(latestDialog(), "Yes");
        press(awaitDialog(centre.getString(R.string.all_data_download_finish)), "Thanks");
        Profile back = one(Profile.class, "UUID = ?", v.uuid);
        assertEquals(serverId, back.VolunteerId);
        assertEquals(5, back.Status);
        assertEquals("View/DownloadFile/" + v.photo.getName(), back.PhotoPathFront);
        // Download all marks each form data set as downloaded in the preferences.
        for (String set : new String[]{"Profile", "Onboard", "Review", "NoHire", "DatixData", "CSTraining"}) {
            assertTrue(set, pref().getBoolean(set));
        }
        awaitText(centre, R.id.volunteerDataDownloaded, centre.getString(R.string.data_downloaded));

        // A role list without the No-hire role hides its card and clears the stored permission.
        repo(new AspNetUserRoleList()).updateByStatement("UPDATE AspNetUserRoleList SET RoleId = 'another-role'");
        // A newly launched screen reads the changed role list. Without the No-hire role the card
        // disappears and HasNoHirePermission is cleared.
        DataSyncActivity later = launch(DataSyncActivity.class);
        waitFor("the no-hire card to go", 10, () -> later.findViewById(R.id.noHireDownload).getVisibility() == View.GONE);
        assertFalse(pref().getBoolean("HasNoHirePermission"));
    }

    /**
     * One upload run: a good record takes the server id, a UUID another user stored is a possible
     * duplicate (2), a record the server cannot store fails (3), a missing attachment fails (3)
     * even after an earlier attachment succeeded, and an edited record that fails stays 1. Then an
     * edit goes up as an update and keeps its id, a corrected failed record takes the server id,
     * and a session the server does not know gives 4.
     */
    @Test
    public void uploadStatusRules() throws Exception {
        signIn("vms.user@example.org");
        DroidTool dt = new DroidTool(app());
        // getUniqueId returns a numeric string, so the ids below are parsed to long and used as
        // local ids as well.
        String taken = dt.tools.getUniqueId();
        JsonObject foreign = new JsonObject();
        foreign.addProperty("UUID", taken);
        foreign.addProperty("UserId", 2);
        foreign.addProperty("VolunteerName", "Made by a colleague");
        JsonObject packet = new JsonObject();
        packet.add("Packet", foreign);
        JsonObject request = new JsonObject();
        request.addProperty("TableName", "Profile");
        request.addProperty("Command", "add");
        request.add("ApiPacket", packet);
        // A second account stores a profile with the UUID taken straight through the sync API. The
        // local row with the same UUID then counts as a possible duplicate (2).
        assertTrue(post("sync", request, "Bearer " + login("field.manager@example.org")).get("IsSuccess").getAsBoolean());

        Volunteer good = makeVolunteer("");
        // A name of 600 x characters, which this test expects the server to refuse to store.
        String tooLongName = new String(new char[600]).replace('\0', 'x');
        // The third argument sets the starting status: 0 for new rows, 1 for the edited row.
        volunteer(Long.parseLong(dt.tools.getUniqueId()), "Duplicate", 0, 1, "UUID", taken);
        Profile tooLong = volunteer(Long.parseLong(dt.tools.getUniqueId()), "Too long", 0, 1, "VolunteerName", tooLongName);
        Profile edited = volunteer(Long.parseLong(dt.tools.getUniqueId()), "Edited", 1, 1, "VolunteerName", tooLongName);
        long missingId = Long.parseLong(dt.tools.getUniqueId());
        // The photo path points at a file that is never written, so its upload fails while the
        // good volunteer's photo succeeds in the same run.
        Profile missing = volunteer(missingId, "No photo", 0, 1, "ModificationDate", "2020-01-01 00:00:00",
                "PhotoPathFront", Constants.mVmsResFolder + "/Profile_PhotoPathBack_" + missingId + ".jpg");

        // A run in which some rows fail gives the summary "Partial".
        assertEquals("Partial", upload("Profile"));
        Profile synced = one(Profile.class, "UUID = ?", good.uuid);
        assertNotEquals(good.profileId, synced.VolunteerId);
        assertEquals(5, synced.Status);
        assertEquals(2, one(Profile.class, "UUID = ?", taken).Status);
        assertEquals(3, one(Profile.class, "UUID = ?", tooLong.UUID).Status);
        assertEquals(1, one(Profile.class, "UUID = ?", edited.UUID).Status);
        Profile notSent = one(Profile.class, "UUID = ?", missing.UUID);
        assertEquals(3, notSent.Status);
        // A failed row keeps its local id and local photo path, so a later run can retry it
        // unchanged.
        assertEquals(missing.VolunteerId, notSent.VolunteerId);
        assertEquals(missing.PhotoPathFront, notSent.PhotoPathFront);

        // Marks the synced row as edited (1) with a new name. It must go up as an update and keep
        // its server id.
        repo(new Profile()).updateByStatement("UPDATE Profile SET Status = 1, FirstName = 'Edited' WHERE VolunteerId = " + synced.VolunteerId);
        // The corrected row keeps status 3, so the next run sends it as an add.
        repo(new Profile()).updateByStatement("UPDATE Profile SET VolunteerName = 'Corrected' WHERE UUID = '" + tooLong.UUID + "'");
        upload("Profile");
        Profile updated = one(Profile.class, "UUID = ?", good.uuid);
        assertEquals(synced.VolunteerId, updated.VolunteerId);
        assertEquals(5, updated.Status);
        assertEquals("Edited", serverRow("Profile", "VolunteerId = " + synced.VolunteerId).get("FirstName").getAsString());
        // A possible duplicate stays 2 and is not retried.
        assertEquals(2, one(Profile.class, "UUID = ?", taken).Status);
        // The corrected record goes up as "add" again and takes the server id.
        Profile retried = one(Profile.class, "UUID = ?", tooLong.UUID);
        assertEquals(5, retried.Status);
        assertNotEquals(tooLong.VolunteerId, retried.VolunteerId);
        assertEquals(tooLong.UUID, serverRow("Profile", "VolunteerId = " + retried.VolunteerId).get("UUID").getAsString());

        // A token the server does not know makes the next row fail with 4 and sets the UnAuthorize
        // flag.
        dt.pref.set("Authorization", "Bearer  unknown-session");
        Profile refused = volunteer(Long.parseLong(dt.tools.getUniqueId()), "Refused", 0, 1);
        upload("Profile");
        assertEquals(4, one(Profile.class, "UUID = ?", refused.UUID).Status);
        assertTrue(pref().getBoolean("UnAuthorize"));
    }

    /**
     * A profile with two photos and an onboarding with two attachments, whose uploads both finish
     * before the app hears of either, are sent once: each run gives one summary, after the record
     * that follows them is synced too.
     */
    @Test
    public void recordsWhoseFilesFinishTogetherGoUpOnce() throws Exception {
        signIn("vms.user@example.org");
        DroidTool dt = new DroidTool(app());
        // Each id also serves as the row's UUID, which is why the rows are looked up by UUID with
        // the id as text.
        long first = Long.parseLong(dt.tools.getUniqueId()), second = Long.parseLong(dt.tools.getUniqueId());
        volunteer(first, "Two photos", 0, 1, "ModificationDate", "2024-02-02 10:00:00",
                "PhotoPathFront", file("Profile_PhotoPathFront_" + first + ".jpg"), "PhotoPathBack", file("Profile_PhotoPathBack_" + first + ".jpg"));
        volunteer(second, "No photo", 0, 1, "ModificationDate", "2024-02-01 10:00:00");
        // "[Success]" means exactly one summary for the run. A second entry would show that the
        // records were sent twice.
        assertEquals("[Success]", uploadSlowly("Profile"));
        Profile withPhotos = one(Profile.class, "UUID = ?", first + ""), after = one(Profile.class, "UUID = ?", second + "");
        assertEquals(5, withPhotos.Status);
        assertEquals(5, after.Status);
        JsonObject sent = serverRow("Profile", "VolunteerId = " + withPhotos.VolunteerId);
        assertEquals("View/DownloadFile/Profile_PhotoPathFront_" + first + ".jpg", sent.get("PhotoPathFront").getAsString());
        assertEquals("View/DownloadFile/Profile_PhotoPathBack_" + first + ".jpg", sent.get("PhotoPathBack").getAsString());

        onboard(first, withPhotos, 1, 1, 1, 0);
        onboard(second, after, 1, 1, 1, 0);
        // Gives the first onboarding two attachments, whose uploads then finish close together in
        // the run below.
        repo(new Onboard()).updateByStatement("UPDATE Onboard SET WrittenAssessmentFilePath = '" + file("Onboard_WrittenAssessmentFilePath_" + first + ".pdf")
                + "', InterviewNoteFilePath = '" + file("Onboard_InterviewNoteFilePath_" + first + ".pdf") + "' WHERE OnboardId = " + first);
        assertEquals("[Success]", uploadSlowly("Onboard"));
        // No onboarding may be left with a status other than 5.
        assertEquals(0, repo(new Onboard()).getDataCount(" Status <> 5 ", new String[]{}));
    }

    /** Rows that failed before (status 3) go up as "add" again and take the server ids, links included. */
    @Test
    public void retriedAddsTakeTheServerIds() throws Exception {
        signIn("vms.user@example.org");
        Volunteer v = makeVolunteer("ORNT");
        long datixId = Long.parseLong(new DroidTool(app()).tools.getUniqueId());
        add(set(new DatixData(), "Id", datixId, "DatexCaseNumber", "DX-" + v.uuid, "RegionId", 1, "CountryId", 1,
                "UserId", pref().getInt("UserId"), "Status", 3, "ModificationDate", "2024-01-01 10:00:00"));
        for (String table : new String[]{"Profile", "Onboard", "Review", "NoHire", "CSTraining", "CSTrainingMember"}) {
            // The raw statement names its own table, so one Profile repository can update all six
            // tables.
            repo(new Profile()).updateByStatement("UPDATE " + table + " SET Status = 3");
        }
        // Profile and Onboard go up before the rows that hold their ids. The assertions below
        // check that each link was rewritten to the new server ids.
        for (String table : new String[]{"Profile", "Onboard", "Review", "NoHire", "DatixData", "CSTraining"}) {
            assertEquals(table, "Success", upload(table));
        }

        Onboard o = one(Onboard.class, "UUID = ?", v.uuid);
        Review r = one(Review.class, "UUID = ?", v.uuid);
        NoHire n = one(NoHire.class, "UUID = ?", v.uuid);
        CSTraining t = one(CSTraining.class, "UUID = ?", v.uuid);
        DatixData d = one(DatixData.class, "DatexCaseNumber = ?", "DX-" + v.uuid);
        assertNotEquals(v.onboardId, o.OnboardId);
        assertEquals(o.OnboardId, r.OnboardId);
        assertEquals(o.OnboardId, n.OnboardId);
        assertEquals(o.OnboardId, one(CSTrainingMember.class, "TrainingId = ?", t.TrainingId + "").OnboardId);
        assertEquals(v.uuid, serverRow("Onboard", "OnboardId = " + o.OnboardId).get("UUID").getAsString());
        assertEquals(v.uuid, serverRow("Review", "ReviewId = " + r.ReviewId).get("UUID").getAsString());
        assertEquals(v.uuid, serverRow("NoHire", "NoHireId = " + n.NoHireId).get("UUID").getAsString());
        assertEquals(v.uuid, serverRow("CSTraining", "TrainingId = " + t.TrainingId).get("UUID").getAsString());
        // The Datix row also takes a server id, and its case number reaches the server.
        assertNotEquals(datixId, d.Id);
        assertEquals("DX-" + v.uuid, serverRow("DatixData", "Id = " + d.Id).get("DatexCaseNumber").getAsString());
    }

    /** The same upload manager, run again, sends the rows of every table added since its last run. */
    @Test
    public void aSecondRunOfTheSameManagerSendsTheNewRows() throws Exception {
        signIn("vms.user@example.org");
        // One manager is reused across both runs, so the second run must not rely on state left
        // from the first.
        UploadManager manager = new UploadManager(app());
        String[] tables = {"Profile", "Onboard", "Review", "NoHire", "DatixData", "CSTraining"};
        for (int run = 0; run < 2; run++) {
            makeVolunteer("ORNT");
            add(set(new DatixData(), "Id", Long.parseLong(new DroidTool(app()).tools.getUniqueId()), "DatexCaseNumber", "DX-" + run,
                    "RegionId", 1, "CountryId", 1, "UserId", pref().getInt("UserId"), "Status", 0, "ModificationDate", "2024-01-01 10:00:00"));
            // Each run adds a full volunteer and a Datix row with status 0, then uploads every
            // table.
            for (String table : tables) assertEquals(table, "Success", upload(manager, table));
        }
        StringBuilder unsynced = new StringBuilder();
        for (Object row : new Object[]{new Profile(), new Onboard(), new Review(), new NoHire(), new DatixData(), new CSTraining()}) {
            // Counts every table's rows whose status is not 5 into one string, so a failure shows
            // all counts together.
            unsynced.append(row.getClass().getSimpleName()).append(' ').append(repo(row).getDataCount(" Status <> 5 ", new String[]{})).append(' ');
        }
        assertEquals("Profile 0 Onboard 0 Review 0 NoHire 0 DatixData 0 CSTraining 0 ", unsynced.toString());
    }

    // ------------------------------------------------------------------ helpers

    /** A small file of that name in the app's attachment folder; returns its path. */
    private static String file(String name) throws Exception {
        File file = new File(Constants.mVmsResFolder, name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Writing the file name as the contents makes each file non-empty and distinct.
            out.write(name.getBytes(StandardCharsets.UTF_8));
        }
        return file.getAbsolutePath();
    }

    /**
     * Runs an upload letting the main thread take up what background work posted only once a
     * second, so results that arrive close together are handled together, as on a busy phone.
     * Returns every summary the run gave, waiting three seconds past the first for any other.
     */
    private static String uploadSlowly(String table) throws Exception {
        java.util.List<String> results = new java.util.ArrayList<>();
        // The callback collects every message rather than only the first, so that a second summary
        // would show up in the result.
        new UploadManager(app()).uploadData(table, (name, isSuccess, message) -> results.add(message));
        // Waits up to 60 seconds for the first summary. Idling only after each sleep makes results
        // that arrive within that second run together.
        for (int i = 0; i < 60 && results.isEmpty(); i++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Three more seconds catch any extra summary. One summary prints as "[Success]".
        for (int i = 0; i < 3; i++) {
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return results.toString();
    }

    /**
     * Holds the local ids and the photo exactly as created, so tests can show that sync replaced
     * them. noHireId stays 0 when no no-hire record is made.
     */
    public static class Volunteer {
        public String uuid;
        public long profileId, onboardId, noHireId;
        public File photo;
    }

    /** Runs the app's upload of one table and returns its summary. */
    public static String upload(String table) throws Exception {
        // Uses a new manager for each call.
        return upload(new UploadManager(app()), table);
    }

    public static String upload(UploadManager manager, String table) throws Exception {
        // The one-element array lets the lambda write the result. waitFor returns as soon as a
        // message arrives, with a limit of 60.
        String[] result = new String[1];
        manager.uploadData(table, (name, isSuccess, message) -> result[0] = message);
        waitFor(table + " upload", 60, () -> result[0] != null);
        return result[0];
    }

    public static void awaitText(Activity activity, int id, String expected) throws Exception {
        // Polls the view's text with a limit of 30 until it equals the expected value.
        waitFor(expected, 30, () -> expected.equals(text(activity, id)));
    }

    /** Signs an account in at the backend, as the app's login does, and returns the session token. */
    public static String login(String account) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("UserName", account);
        // The token is built from the account name alone. The session token comes back under
        // ApiPacket.Packet.Token.
        body.addProperty("Token", "msal:" + java.util.Base64.getUrlEncoder().withoutPadding()
                .encodeToString(account.getBytes(StandardCharsets.UTF_8)) + ":test");
        return post("login", body, null).getAsJsonObject("ApiPacket").getAsJsonObject("Packet").get("Token").getAsString();
    }

    /**
     * A volunteer with a photo and, as modules names them, its Onboarding, Review, No-hire record
     * and Training, stored as the forms store them: local ids, Status 0.
     */
    public static Volunteer makeVolunteer(String modules) throws Exception {
        DroidTool dt = new DroidTool(app());
        Volunteer v = new Volunteer();
        v.uuid = dt.tools.getUniqueId();
        File folder = new File(Constants.mVmsResFolder);
        folder.mkdirs();
        v.photo = new File(folder, "Profile_PhotoPathFront_" + v.uuid + ".jpg");
        try (OutputStream out = new FileOutputStream(v.photo)) {
            out.write(("photo " + v.uuid).getBytes(StandardCharsets.UTF_8));
        }
        // The profile's local id is the UUID parsed as a number, and its photo path is the
        // absolute path of the file written above.
        Profile p = volunteer(Long.parseLong(v.uuid), "Volunteer " + v.uuid, 0, 1, "PhotoPathFront", v.photo.getAbsolutePath());
        v.profileId = p.VolunteerId;
        String now = p.ModificationDate;
        int user = p.UserId;
        // Review, no-hire and training rows all link to the onboarding, so without "O" only the
        // profile is made, whatever other letters are given.
        if (!modules.contains("O")) return v;

        Onboard o = new Onboard();
        v.onboardId = o.OnboardId = Long.parseLong(dt.tools.getUniqueId());
        o.UUID = v.uuid;
        o.VolunteerId = p.VolunteerId;
        o.IsActive = 1;
        o.ContractStart = "2026-01-01";
        // A contract end far in the future keeps the onboarding from counting as ended.
        o.ContractEnd = "2099-12-31";
        o.RegionId = o.CountryId = o.ProgramId = o.FieldOfficeId = 1;
        stamp(o, now, user);
        repo(new Onboard()).add(o);

        if (modules.contains("R")) {
            Review r = new Review();
            r.ReviewId = Long.parseLong(dt.tools.getUniqueId());
            r.UUID = v.uuid;
            r.OnboardId = o.OnboardId;
            r.VolunteerId = p.VolunteerId;
            r.EvaluationOutcome = 1;
            stamp(r, now, user);
            repo(new Review()).add(r);
        }
        if (modules.contains("N")) {
            NoHire n = new NoHire();
            v.noHireId = n.NoHireId = Long.parseLong(dt.tools.getUniqueId());
            n.UUID = v.uuid;
            n.OnboardId = o.OnboardId;
            n.VolunteerId = p.VolunteerId;
            stamp(n, now, user);
            repo(new NoHire()).add(n);
        }
        if (modules.contains("T")) {
            CSTraining t = new CSTraining();
            t.TrainingId = Long.parseLong(dt.tools.getUniqueId());
            t.UUID = v.uuid;
            t.TrainingTopicId = 1;
            t.FacilitatorId = user;
            t.RegionId = t.CountryId = t.ProgramId = t.FieldOfficeId = 1;
            stamp(t, now, user);
            Repository<CSTraining> trainings = repo(new CSTraining());
            // Keeps the member list off the training row; the member is stored in its own table
            // just below.
            trainings.addExcludeFields("CSTrainingMember");
            trainings.add(t);
            CSTrainingMember m = new CSTrainingMember();
            m.TrainingId = t.TrainingId;
            m.OnboardId = o.OnboardId;
            m.VolunteerId = p.VolunteerId;
            m.ModificationDate = now;
            repo(new CSTrainingMember()).add(m);
        }
        return v;
    }

    private static void stamp(volunteer.management.system.savethechildren.models.utils.BaseModel row, String now, int user) {
        // Copies one timestamp and one user into both fields of each pair and marks the row as new
        // (0), as a freshly saved form would be.
        row.DataCollectionDate = row.ModificationDate = now;
        row.UserId = row.ModifiedBy = user;
        row.Status = 0;
    }

    public static <T> Repository<T> repo(T template) {
        // Builds a new repository on each call; any template object names the table.
        return new Repository<>(app(), template);
    }

    @SuppressWarnings("unchecked")
    public static <T> T one(Class<T> type, String where, String arg) throws Exception {
        // newInstance needs a public no-argument constructor. The empty array's class tells the
        // repository which row type to return.
        Object rows = repo(type.newInstance()).get(where, new String[]{arg}, java.lang.reflect.Array.newInstance(type, 0).getClass());
        // Requires exactly one matching row, so a missing row or a duplicate fails here with the
        // type's name.
        assertEquals(type.getSimpleName() + " rows", 1, java.lang.reflect.Array.getLength(rows));
        return (T) java.lang.reflect.Array.get(rows, 0);
    }

    /** Taps the list's sync menu, confirms, and waits for the chain's closing dialog. */
    public static void syncFromMenu(Activity list, int finishText) throws Exception {
        // Selects the list's download/sync menu item. Yes starts the chain, and the dialog with
        // finishText marks its end.
        shadowOf(list).clickMenuItem(R.id.action_download);
        press(latestDialog(), "Yes");
        press(awaitDialog(list.getString(finishText)), "Thanks");
    }

    /** Waits, letting time pass, until a showing dialog holds the text; returns it. */
    public static Dialog awaitDialog(String text) throws Exception {
        Dialog[] found = new Dialog[1];
        // Each poll moves the main looper on by a second, with a limit of 120, and scans every
        // dialog shown so far. If several showing dialogs hold the text, the last one found is
        // kept.
        waitFor(text, 120, () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) found[0] = d;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** One row of the backend's table, read through its fetch API with the app's session. */
    public static JsonObject serverRow(String table, String condition) throws Exception {
        JsonArray rows = serverRows(table, condition);
        // Requires exactly one server row for the condition.
        assertEquals(table + " rows on the server", 1, rows.size());
        return rows.get(0).getAsJsonObject();
    }

    public static JsonArray serverRows(String table, String condition) throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("TableName", table);
        body.addProperty("Sql", "");
        body.addProperty("Condition", condition);
        // An empty Sql with a Condition works as a WHERE filter on the backend. The session comes
        // from the preferences, so the app must be signed in.
        return post("fetch", body, pref().getString("Authorization")).getAsJsonObject("ApiPacket").getAsJsonArray("Packet");
    }

    public static JsonObject post(String path, JsonObject body, String authorization) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Constants.BASE_URL + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        // login sends no Authorization header; it passes null.
        if (authorization != null) c.setRequestProperty("Authorization", authorization);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws from getInputStream on an error status, so a refused request
        // fails the test instead of returning JSON.
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}

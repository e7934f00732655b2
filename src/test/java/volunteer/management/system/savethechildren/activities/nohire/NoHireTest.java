/*
 * Tests the no-hire list and its two forms, the no-hire decision form and the Datix case form.
 * Before each test, a sign-in and a full form-data download are run. Volunteers are written
 * straight into the local database, with ids derived from one unique id. The screens are driven by
 * taps and typed text. Each save is checked both in the database, through Repository, and in the
 * list the screen returns to. The list's isLoading flag tells when a search has finished, and
 * visitListArray tells how many rows it found.
 */
package volunteer.management.system.savethechildren.activities.nohire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static volunteer.management.system.savethechildren.AppDriver.*;
import static volunteer.management.system.savethechildren.activities.profile.ProfileFormTest.check;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.SpinnerValue;
import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.models.nohire.DatixData;
import volunteer.management.system.savethechildren.models.nohire.NoHire;

@RunWith(RobolectricTestRunner.class)
public class NoHireTest {
    /**
     * The home screen left by the setup, reused by openList to reach the list through the hire
     * card.
     */
    private Activity home;

    /** Signs in, runs the welcome downloads and downloads all form data. */
    @Before
    public void signInAndDownload() throws Exception {
        forgetEarlierTests();
        home = signInAndSetUp();
        downloadAllFormData(home, R.id.hire);
    }

    @Test
    public void recordsANoHireDecisionAndFindsItInTheList() throws Exception {
        // The nanoTime suffix makes the name unique, so the name search and the VolunteerId query
        // find only this test's row.
        String name = "Nohire " + System.nanoTime();
        long volunteerId = onboardedVolunteer(name);
        Activity form = openNewForm();
        pick(form, volunteerId);
        // HasPolicyViolated is left as the form presets it; the stored row below holds 1 for it.
        check(form, R.id.CanReHire, "1");
        ((EditText) form.findViewById(R.id.DatexCaseNumber)).setText("DX-LOCAL-1");
        form.findViewById(R.id.mSaveMaster).performClick();
        waitFor("the save", 20, () -> dialogText() != null && dialogText().contains("Data saved successfully"));
        press("Thanks");
        // Pressing Thanks returns to the list, which follow hands back.
        NoHireListActivity list = (NoHireListActivity) follow(form);
        waitFor("the list rows", 10, () -> !list.isLoading);

        NoHire[] rows = new Repository<>(app(), new NoHire()).get(" VolunteerId = ?", new String[]{"" + volunteerId}, NoHire[].class);
        assertEquals(1, rows.length);
        // The onboarding row has id volunteerId + 1, as onboardedVolunteer writes it; for
        // volunteer id 500 the decision stores OnboardId 501.
        assertEquals(volunteerId + 1, rows[0].getOnboardId());
        assertEquals(1, rows[0].getHasPolicyViolated());
        assertEquals(1, rows[0].getCanReHire());
        assertEquals("DX-LOCAL-1", rows[0].getDatexCaseNumber());
        // A decision made on the device is stored with Status 0, while the updated downloaded case
        // below ends with Status 1.
        assertEquals(0, rows[0].getStatus());

        ((EditText) list.findViewById(R.id.SearchName)).setText(name);
        list.findViewById(R.id.searchButton).performClick();
        waitFor("the search", 10, () -> !list.isLoading && list.visitListArray.size() == 1);
        assertEquals(rows[0].getNoHireId(), list.visitListArray.get(0).getNoHireId());
        assertTrue(texts(list), texts(list).contains(name + " | Yes | Yes"));

        // A From-To range narrows the list to the decisions last changed within it.
        assertEquals(0, searchRange(list, name, "01-Jan-2024", "31-Jan-2024"));
        // A range from seven days ago to tomorrow brackets the decision just saved, so exactly one
        // row comes back.
        assertEquals(1, searchRange(list, name, shown(-7), shown(1)));
    }

    @Test
    public void updatesADownloadedDatixCase() throws Exception {
        NoHireListActivity list = openList();
        ((EditText) list.findViewById(R.id.SearchName)).setText("Rafiq Ahmed");
        list.findViewById(R.id.searchButton).performClick();
        waitFor("the search", 10, () -> !list.isLoading);
        // Matches the row view itself, a direct child of the RecyclerView, so the click lands on
        // the row rather than on a text inside it.
        View row = find(list.findViewById(R.id.mRecyclerView), v -> v.getParent() instanceof RecyclerView
                && texts(v).contains("Rafiq Ahmed"));
        row.performClick();
        DatixDataActivity form = (DatixDataActivity) follow(list);
        assertTrue(texts(form), texts(form).contains("DX-2023-0412 | Rafiq Ahmed | Male"));
        // Fields of a downloaded case, such as Gender, are shown but cannot be edited.
        assertFalse(form.findViewById(R.id.Gender).isEnabled());
        check(form, R.id.IsReportedToPolice, "0");
        check(form, R.id.CanReHire, "1");
        form.findViewById(R.id.mSaveMaster).performClick();
        // Saving an existing case asks for confirmation first; the text holds the message, then
        // the two buttons.
        assertEquals("Do you want to update this record? | No | Yes", dialogText());
        press("Yes");
        waitFor("the update", 20, () -> dialogText() != null && dialogText().contains("Information updated"));
        press("Thanks");
        NoHireListActivity back = (NoHireListActivity) follow(form);

        // Only the two answers changed. The downloaded first name and dates stay as they were, in
        // yyyy-MM-dd form, and the status becomes 1. IsReportedToPolice comes back as the string
        // "0", while CanReHire is a number.
        DatixData saved = new Repository<>(app(), new DatixData()).get(" DatexCaseNumber = ?", new String[]{"DX-2023-0412"}, DatixData[].class)[0];
        assertEquals("0", saved.getIsReportedToPolice());
        assertEquals(1, saved.getCanReHire());
        assertEquals(1, saved.getStatus());
        assertEquals("Rafiq", saved.getFirstName());
        assertEquals("2023-11-02", saved.getReportedDate());
        assertEquals("1991-03-14", saved.getDateOfBirth());
        waitFor("the list", 10, () -> !back.isLoading);
        assertTrue(texts(back), texts(back).contains("Rafiq Ahmed | No | Yes"));
    }

    @Test
    public void aNewDatixCaseKeepsTheGeographyItIsSavedIn() throws Exception {
        // The form is launched directly, not from the list, and the new case is saved with region
        // 1 and country 1, the working geography.
        DatixDataActivity form = launch(DatixDataActivity.class);
        ((EditText) form.findViewById(R.id.DatexCaseNumber)).setText("DX-LOCAL-NEW");
        form.findViewById(R.id.mSaveMaster).performClick();
        waitFor("the save", 20, () -> dialogText() != null && dialogText().contains("Data saved successfully"));
        DatixData saved = new Repository<>(app(), new DatixData()).get(" DatexCaseNumber = ?", new String[]{"DX-LOCAL-NEW"}, DatixData[].class)[0];
        assertEquals(1, saved.getRegionId());
        assertEquals(1, saved.getCountryId());
    }

    @Test
    public void reopensANoHireWithItsVolunteerOnboardedInAnotherOffice() throws Exception {
        // The working geography is office 1; this volunteer is onboarded in office 2.
        String name = "Nohire elsewhere " + System.nanoTime();
        // One unique id yields all three keys: the volunteer at id, its onboarding at id + 1 and
        // the decision at id + 2, so they cannot clash with rows made by other tests.
        long volunteerId = Long.parseLong(new DroidTool(app()).tools.getUniqueId());
        // Passes 2 where onboardedVolunteer passes 1, which places the onboarding in office 2.
        onboard(volunteerId + 1, volunteer(volunteerId, name, 0, 1), 1, 1, 2, 0);
        add(set(new NoHire(), "NoHireId", volunteerId + 2, "VolunteerId", volunteerId, "OnboardId", volunteerId + 1,
                "HasPolicyViolated", 1, "CanReHire", 0, "Status", 0));
        NoHireListActivity list = openList();
        ((EditText) list.findViewById(R.id.SearchName)).setText(name);
        list.findViewById(R.id.searchButton).performClick();
        waitFor("the search", 10, () -> !list.isLoading && list.visitListArray.size() == 1);
        // Opens the only row that matches the unique name.
        find(list.findViewById(R.id.mRecyclerView), v -> v.getParent() instanceof RecyclerView).performClick();
        Activity form = follow(list);
        Spinner volunteers = form.findViewById(R.id.VolunteerId);
        // The form must still select the stored volunteer, matched by the id in its valueText,
        // even though that volunteer is outside the working office.
        waitFor("the stored volunteer", 10, () -> volunteers.getSelectedItem() != null
                && String.valueOf(volunteerId).equals(((SpinnerValue) volunteers.getSelectedItem()).valueText));
    }

    @Test
    public void refusesASaveWithoutAVolunteerOrAnAnswer() throws Exception {
        long volunteerId = onboardedVolunteer("Nohire check " + System.nanoTime());
        Activity form = openNewForm();
        // Saving with no volunteer chosen shows "Select correct data" on the spinner instead of
        // saving.
        form.findViewById(R.id.mSaveMaster).performClick();
        settle();
        Spinner volunteers = form.findViewById(R.id.VolunteerId);
        assertEquals("Select correct data", texts(volunteers.getSelectedView()));

        pick(form, volunteerId);
        ((RadioGroup) form.findViewById(R.id.HasPolicyViolated)).clearCheck();
        form.findViewById(R.id.mSaveMaster).performClick();
        settle();
        assertEquals("Select whether the safeguarding policy was violated", ShadowToast.getTextOfLatestToast());

        check(form, R.id.HasPolicyViolated, "0");
        ((RadioGroup) form.findViewById(R.id.CanReHire)).clearCheck();
        form.findViewById(R.id.mSaveMaster).performClick();
        settle();
        assertEquals("Select whether the volunteer can be engaged again", ShadowToast.getTextOfLatestToast());

        // None of the three refused saves left a dialog, a started screen or a stored row.
        assertNull(dialogText());
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertEquals(0, new Repository<>(app(), new NoHire()).get(" VolunteerId = ?", new String[]{"" + volunteerId}, NoHire[].class).length);
    }

    /**
     * Taps the hire card, waits until an activity has been started, follows it to the list and
     * waits until the list's first load ends.
     */
    private NoHireListActivity openList() throws Exception {
        home.findViewById(R.id.hire).performClick();
        waitFor("the no-hire list", 10, () -> shadowOf(app()).peekNextStartedActivity() != null);
        NoHireListActivity list = (NoHireListActivity) follow(home);
        waitFor("the list rows", 10, () -> !list.isLoading);
        return list;
    }

    /**
     * The floating button opens an empty form; the wait lasts until the volunteer spinner holds
     * more than one entry.
     */
    private Activity openNewForm() throws Exception {
        NoHireListActivity list = openList();
        find(list.getWindow().getDecorView(), v -> v instanceof FloatingActionButton).performClick();
        Activity form = follow(list);
        assertNotNull(form);
        Spinner volunteers = form.findViewById(R.id.VolunteerId);
        waitFor("the volunteers", 10, () -> volunteers.getAdapter() != null && volunteers.getAdapter().getCount() > 1);
        return form;
    }

    /** An onboarded volunteer of the working geography, as the profile and onboarding screens leave it. */
    public static long onboardedVolunteer(String name) throws Exception {
        // The unique id is parsed as a long, and the onboarding row takes id + 1 in office 1.
        long id = Long.parseLong(new DroidTool(app()).tools.getUniqueId());
        onboard(id + 1, volunteer(id, name, 0, 1), 1, 1, 1, 0);
        return id;
    }

    /** Searches the filter sheet for the name within the From-To dates; returns the rows shown. */
    private static int searchRange(NoHireListActivity list, String name, String from, String to) throws Exception {
        list.findViewById(R.id.filterButton).performClick();
        settle();
        Dialog sheet = latestDialog();
        ((EditText) sheet.findViewById(R.id.VolunteerName)).setText(name);
        ((EditText) sheet.findViewById(R.id.DateFrom)).setText(from);
        ((EditText) sheet.findViewById(R.id.DateTo)).setText(to);
        sheet.findViewById(R.id.searchButton).performClick();
        waitFor("the range", 10, () -> !list.isLoading);
        // Reads the count only after loading ends, so 0 means no decision fell within the range.
        return list.visitListArray.size();
    }

    private static String shown(int days) {
        // Formats now, shifted by the given days, as dd-MMM-yyyy with English month names, for
        // example 01-Jan-2024. The long multiplier keeps days times 86,400,000 from overflowing an
        // int.
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date(System.currentTimeMillis() + days * 86400000L));
    }

    private static void pick(Activity form, long volunteerId) throws Exception {
        // Chooses the volunteer by its id and waits until Gender is filled, the sign that the
        // volunteer's details have loaded.
        choose(form, R.id.VolunteerId, String.valueOf(volunteerId));
        EditText gender = form.findViewById(R.id.Gender);
        waitFor("the volunteer's details", 10, () -> gender.getText().length() > 0);
    }
}

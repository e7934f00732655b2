/*
 * Drives the onboarding form end to end under Robolectric, starting each test from a volunteer
 * registered through the profile form and reading the results back from the Onboard table. The
 * main test saves a first contract with a safeguarding file and reopens it. It then ends that
 * contract directly in the database and adds a second contract. The other test walks through the
 * save-time checks and the attachment and geography rules, and never saves a row. onboard and
 * saveGeo are static so the review tests can reach the same starting point.
 */
package volunteer.management.system.savethechildren.activities.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static volunteer.management.system.savethechildren.AppDriver.*;
import static volunteer.management.system.savethechildren.activities.profile.ProfileFormTest.*;
import static volunteer.management.system.savethechildren.utils.controller.AttachmentTest.attachFile;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import base.library.droidTool.database.Repository;
import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.review.ReviewActivity;
import volunteer.management.system.savethechildren.models.onboard.Onboard;
import volunteer.management.system.savethechildren.models.setup.Country;
import volunteer.management.system.savethechildren.models.setup.Region;
import volunteer.management.system.savethechildren.utils.controller.AttachmentTest.Documents;

@RunWith(RobolectricTestRunner.class)
public class OnboardFormTest {

    @Before
    public void setUp() throws Exception {
        // Runs before sign-in, so whatever sign-in and the document install set up is not cleared
        // afterwards.
        forgetEarlierTests();
        signInAndSetUp();
        Documents.install();
    }

    @Test
    public void onboardsRegisteredVolunteerWithSafeguardingAttachment() throws Exception {
        // The nanoTime remainder adds a suffix of up to five digits so names from separate runs
        // rarely collide. The cast holds because Save and next on the profile opens the onboarding
        // form.
        OnboardActivity form = (OnboardActivity) registerVolunteer("Omar" + System.nanoTime() % 100000);
        String volunteerId = form.getIntent().getStringExtra("VolunteerId");
        // A start offset of 0 puts the contract start at today; onboard always sets the end 365
        // days ahead.
        Activity review = onboard(form, 0);
        assertEquals(ReviewActivity.class, review.getClass());

        // Selecting by VolunteerId rather than by name ties every check to the one volunteer this
        // test created.
        Onboard[] rows = new Repository<>(app(), new Onboard()).get(" VolunteerId = ?", new String[]{volunteerId}, Onboard[].class);
        assertEquals(1, rows.length);
        Onboard row = rows[0];
        // The review screen receives the id as a string extra, so the stored numeric id is
        // converted before comparing.
        assertEquals(String.valueOf(row.getOnboardId()), review.getIntent().getStringExtra("OnboardId"));
        assertEquals(1, row.getIsActive());
        assertEquals(1, row.getJobRoleId());
        assertEquals(1, row.getLineManagerId());
        assertEquals(1, row.getChildSafeguardSigned());
        assertTrue(new File(row.getChildSafeguardFilePath()).exists());
        // No interview answer was given, so the flag is stored as 0 and the note path as an empty
        // string rather than null.
        assertEquals(0, row.getInterviewConducted());
        assertEquals("", row.getInterviewNoteFilePath());
        assertTrue(TextUtils.isEmpty(row.getZoneBlockId()));
        // With start at day 0 and end at day 365, the end must compare greater.
        assertTrue(row.getContractEnd().compareTo(row.getContractStart()) > 0);

        // Reopened from the list: the previous-onboarding pop-up lists this contract.
        OnboardActivity reopened = launch(OnboardActivity.class, new Intent(app(), OnboardActivity.class)
                .putExtra("VolunteerId", volunteerId).putExtra("OnboardId", String.valueOf(row.getOnboardId())));
        waitForVolunteer(reopened);
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.new_onboard).getVisibility());
        assertEquals(form.getString(R.string.view_attachment), text(reopened, R.id.ChildSafeguardFilePath));
        // Called directly with a null view instead of a tap; settle lets the pop-up appear before
        // latestDialog is read.
        reopened.PreviousOnboardInfo(null);
        settle();
        RecyclerView previous = latestDialog().findViewById(R.id.mRecyclerView);
        assertEquals(1, previous.getAdapter().getItemCount());
        // The pop-up's text is checked for the job role name, not only its row count.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("Community Volunteer"));

        // Once the contract has ended and synced, New onboarding adds a second contract beside the
        // first, as a new record.
        new Repository<>(app(), new Onboard()).updateByStatement("UPDATE Onboard SET IsActive = 0, Status = 5 WHERE OnboardId = " + row.getOnboardId());
        // Relaunching with the reopened intent reuses both VolunteerId and the old OnboardId. The
        // form therefore opens on the ended contract, and New onboarding must be clicked to start
        // another.
        OnboardActivity ended = launch(OnboardActivity.class, reopened.getIntent());
        waitForVolunteer(ended);
        ended.findViewById(R.id.new_onboard).performClick();
        pickDate(ended, R.id.ContractStart, 0);
        // Start at day 0 and end at day 200 keep the dates valid. No safeguarding answer is given
        // this time, and the save still goes through.
        pickDate(ended, R.id.ContractEnd, 200);
        choose(ended, R.id.JobRoleId, "1");
        select(ended, R.id.LineManagerId, 1);
        select(ended, R.id.ProjectCoordinatorId, 1);
        fab(ended, R.string.lbl_save_next).performClick();
        // Seeing a started activity, without following it, is enough to know the save finished.
        waitFor("the second contract", 20, () -> shadowOf(ended).peekNextStartedActivity() != null);
        // With the rows sorted on Status, the new row (status 0) comes before the ended one
        // (status 5), so index 0 is the new contract.
        Onboard[] both = new Repository<>(app(), new Onboard()).get(" VolunteerId = ?", new String[]{volunteerId}, "", " Status ", "", Onboard[].class);
        assertEquals(2, both.length);
        assertEquals(0, both[0].getStatus());
        // A different UUID shows that the second contract was inserted rather than written over
        // the first.
        assertNotEquals(row.getUUID(), both[0].getUUID());
    }

    @Test
    public void checksRefuseEndBeforeStartAndYesWithoutAttachment() throws Exception {
        // Region 2 and country 2 exist only so the geography can be switched later; nothing else
        // is added for them.
        add(set(new Region(), "RegionId", 2, "RegionName", "East Africa"));
        add(set(new Country(), "CountryId", 2, "RegionId", 2, "CountryName", "Kenya"));
        OnboardActivity form = (OnboardActivity) registerVolunteer("Sara" + System.nanoTime() % 100000);
        saveGeo(form);
        waitForVolunteer(form);
        pickDate(form, R.id.ContractStart, -10);
        // An end 20 days back falls before a start 10 days back, so the first refusal comes from
        // the contract check.
        pickDate(form, R.id.ContractEnd, -20);
        // Job role 2 is the one that shows the written assessment card checked below.
        choose(form, R.id.JobRoleId, "2");
        select(form, R.id.LineManagerId, 1);
        select(form, R.id.ProjectCoordinatorId, 1);
        refused(form, R.string.validation_contract);

        // A job role that asks for a written assessment shows its card; Yes there needs a file.
        pickDate(form, R.id.ContractEnd, 30);
        assertEquals(View.VISIBLE, form.findViewById(R.id.card_WrittenAssessmentConducted).getVisibility());
        check(form, R.id.WrittenAssessmentConducted, "1");
        refused(form, R.string.writtenAssessmentConducted_path);
        // Switching back to role 1 hides the card and resets its answer to No, so the assessment
        // no longer blocks saving.
        choose(form, R.id.JobRoleId, "1");
        assertEquals(View.GONE, form.findViewById(R.id.card_WrittenAssessmentConducted).getVisibility());
        assertTrue(((RadioButton) form.findViewById(R.id.WrittenAssessmentConducted_No)).isChecked());

        // Yes without a file is refused; a note is then attached to see what answering No does to
        // it.
        check(form, R.id.InterviewConducted, "1");
        refused(form, R.string.interviewConducted_path);
        String note = attachFile(form, R.id.InterviewNoteFilePath, Documents.pdf("note.pdf", "Interview", 1));
        assertTrue(new File(note).exists());
        check(form, R.id.InterviewConducted, "0");
        assertFalse("answering No deletes the file", new File(note).exists());
        // A null tag means the form no longer holds a path for the removed file.
        assertNull(form.findViewById(R.id.InterviewNoteFilePath).getTag());
        // Every save in this test was refused, so the table is still empty.
        assertEquals(0, new Repository<>(app(), new Onboard()).get("", null, Onboard[].class).length);

        // Another geography rebuilds the lists that hang on it: Kenya has no job roles or managers here.
        shadowOf(form).clickMenuItem(R.id.action_geo);
        settle();
        Spinner region = latestDialog().findViewById(R.id.RegionId);
        // The region is picked by its displayed label; if no label matched, the selection would
        // stay as it was.
        for (int i = 0; i < region.getCount(); i++) if ("East Africa".equals(String.valueOf(region.getItemAtPosition(i)))) region.setSelection(i);
        settle();
        // The geo dialog's save button applies the new region to the form.
        saveGeo(form);
        for (int list : new int[]{R.id.JobRoleId, R.id.LineManagerId, R.id.ProjectCoordinatorId}) {
            // Each list keeps one entry for the no-data case, so a count of 1 means nothing loaded
            // for the new geography.
            assertEquals("only the no-data entry", 1, ((Spinner) form.findViewById(list)).getCount());
        }
    }

    // ---- helpers shared by the review tests ----

    /** Saves the geo picker that a new onboarding opens with. */
    static void saveGeo(Activity form) {
        // The shown-dialog list can hold dialogs of other activities. Each dialog's context is
        // unwrapped until it reaches this form or stops being a ContextWrapper.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context owner = dialog.getContext();
            while (owner != form && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
            // Only a dialog of this form that is still showing and holds the save-all button
            // counts; the first one found is saved and the search stops.
            if (owner == form && dialog.isShowing() && dialog.findViewById(R.id.mSaveAllGeoBtn) != null) {
                dialog.findViewById(R.id.mSaveAllGeoBtn).performClick();
                settle();
                return;
            }
        }
        // Reached when no such dialog is up, for example when the form did not open its picker.
        throw new AssertionError("no geo picker");
    }

    /**
     * Fills a new onboarding (contract from the given day until a year from today, child
     * safeguarding signed with its file), saves it with Save and next and follows to the review.
     */
    public static Activity onboard(OnboardActivity form, int startDays) throws Exception {
        // Expects a form just opened by registerVolunteer with its geo picker still up; saveGeo
        // throws otherwise.
        saveGeo(form);
        waitForVolunteer(form);
        pickDate(form, R.id.ContractStart, startDays);
        pickDate(form, R.id.ContractEnd, 365);
        choose(form, R.id.JobRoleId, "1");
        select(form, R.id.LineManagerId, 1);
        select(form, R.id.ProjectCoordinatorId, 1);
        // Safeguarding is answered Yes with a PDF attached, which the first test reads back as
        // flag 1 and a path to an existing file.
        check(form, R.id.ChildSafeguardSigned, "1");
        attachFile(form, R.id.ChildSafeguardFilePath, Documents.pdf("safeguarding.pdf", "Child safeguarding policy", 2));
        fab(form, R.string.lbl_save_next).performClick();
        // Waits for the started activity, then follows it and returns the review screen the first
        // test checks.
        waitFor("saved", 20, () -> shadowOf(form).peekNextStartedActivity() != null);
        return follow(form);
    }
}

/*
 * Robolectric tests of the review form. One test takes a fresh volunteer through registration and
 * onboarding into the review screen and saves a failed evaluation with an attached PDF note. It
 * checks the stored Review row, then reopens the review, adds a second one and lists both in the
 * previous-reviews dialog. The other test checks that the form refuses a review with no onboarding
 * id, and one dated before the contract start. Before each test, setUp clears earlier data, signs
 * in and installs the document fixtures used for attachments.
 */
package volunteer.management.system.savethechildren.activities.review;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static volunteer.management.system.savethechildren.AppDriver.*;
import static volunteer.management.system.savethechildren.activities.profile.ProfileFormTest.*;
import static volunteer.management.system.savethechildren.utils.controller.AttachmentTest.attachFile;

import android.content.Intent;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import base.library.droidTool.database.Repository;
import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.onboarding.OnboardActivity;
import volunteer.management.system.savethechildren.activities.onboarding.OnboardFormTest;
import volunteer.management.system.savethechildren.models.review.Review;
import volunteer.management.system.savethechildren.utils.controller.AttachmentTest.Documents;

@RunWith(RobolectricTestRunner.class)
public class ReviewFormTest {

    @Before
    public void setUp() throws Exception {
        // Clearing earlier data matters here: the second test asserts that the whole Review table
        // holds zero rows, then exactly one.
        forgetEarlierTests();
        signInAndSetUp();
        // Prepares the document fixtures that Documents.pdf and attachFile rely on in the tests
        // below.
        Documents.install();
    }

    @Test
    public void reviewsOnboardedVolunteerWithEvaluationNote() throws Exception {
        // The nanoTime remainder gives each run a distinct name such as "Nadia42817". The 0 passed
        // to onboard is the same day offset as the evaluation date picked below, so that date
        // passes the contract-start check.
        ReviewActivity form = (ReviewActivity) OnboardFormTest.onboard((OnboardActivity) registerVolunteer("Nadia" + System.nanoTime() % 100000), 0);
        // Both ids come from the review form's intent; they are used to query the stored rows and
        // to reopen the form later.
        String volunteerId = form.getIntent().getStringExtra("VolunteerId");
        String onboardId = form.getIntent().getStringExtra("OnboardId");
        waitForVolunteer(form);
        pickDate(form, R.id.EvaluationDate, 0);
        // Option "0" is stored as EvaluationOutcome 0, and after reopening it shows as the Fail
        // radio button.
        check(form, R.id.EvaluationOutcome, "0");
        type(form, R.id.Justification, "Missed two sessions");
        String note = attachFile(form, R.id.EvaluationNotePath, Documents.pdf("evaluation.pdf", "Evaluation", 1));
        fab(form, R.string.lbl_save_exit).performClick();
        waitFor("saved", 20, () -> shows(form.getString(R.string.successfully_data_inserted)));

        // The volunteer is new, so exactly one Review row should match its id.
        Review[] rows = new Repository<>(app(), new Review()).get(" VolunteerId = ?", new String[]{volunteerId}, Review[].class);
        assertEquals(1, rows.length);
        // OnboardId is stored as a number, so it is turned into a string before comparing it with
        // the intent extra.
        assertEquals(onboardId, String.valueOf(rows[0].getOnboardId()));
        assertEquals(0, rows[0].getEvaluationOutcome());
        assertEquals("Missed two sessions", rows[0].getJustification());
        assertEquals(note, rows[0].getEvaluationNotePath());
        // Dismissing the success dialog with Thanks moves the form on to the review list.
        press(latestDialog(), form.getString(R.string.thanks));
        assertEquals(ReviewListActivity.class, follow(form).getClass());

        // Forces the stored row's Status to 5, so the reopened form is checked in that state:
        // values loaded and the outcome option no longer clickable.
        new Repository<>(app(), new Review()).updateByStatement("UPDATE Review SET Status = 5 WHERE VolunteerId = " + volunteerId);
        ReviewActivity reopened = launch(ReviewActivity.class, new Intent(app(), ReviewActivity.class)
                .putExtra("VolunteerId", volunteerId).putExtra("OnboardId", onboardId));
        assertEquals("Missed two sessions", text(reopened, R.id.Justification));
        assertTrue(((RadioButton) reopened.findViewById(R.id.EvaluationOutcome_Fail)).isChecked());
        assertFalse("outcome locked", reopened.findViewById(R.id.EvaluationOutcome_Pass).isClickable());

        // New review adds a second review of the same onboarding, sent as a new record; the first
        // keeps its note.
        reopened.findViewById(R.id.new_review).performClick();
        pickDate(reopened, R.id.EvaluationDate, 0);
        type(reopened, R.id.Justification, "Back on track");
        fab(reopened, R.string.lbl_save_exit).performClick();
        // Waits on the first form's window, within 20, for the same success message the first save
        // showed.
        waitFor("second review saved", 20, () -> shows(form.getString(R.string.successfully_data_inserted)));
        // Rows are ordered by Status, so the new record with Status 0 sorts before the one set to
        // 5.
        Review[] both = new Repository<>(app(), new Review()).get(" VolunteerId = ?", new String[]{volunteerId}, "", " Status ", "", Review[].class);
        assertEquals(2, both.length);
        assertEquals(0, both[0].getStatus());
        assertNotEquals(both[1].getUUID(), both[0].getUUID());
        // The first review's attached note must still exist on disk after the second review is
        // saved.
        assertTrue(new File(note).exists());
        // Opens the previous-reviews dialog directly; it should list both reviews and show the
        // first one's Fail outcome.
        reopened.PreviousReviewInfo(null);
        settle();
        assertEquals(2, ((RecyclerView) latestDialog().findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(form.getString(R.string.fail)));
    }

    @Test
    public void refusesReviewWithoutActiveOnboardingAndOutsideTheDateCheck() throws Exception {
        // The volunteer is only registered, not onboarded, so no onboarding exists to review yet.
        OnboardActivity onboarding = (OnboardActivity) registerVolunteer("Rumi" + System.nanoTime() % 100000);
        String volunteerId = onboarding.getIntent().getStringExtra("VolunteerId");
        // Empty OnboardId and ReviewId open a form with no onboarding behind it.
        ReviewActivity form = launch(ReviewActivity.class, new Intent(app(), ReviewActivity.class)
                .putExtra("VolunteerId", volunteerId).putExtra("OnboardId", "").putExtra("ReviewId", ""));
        waitForVolunteer(form);
        pickDate(form, R.id.EvaluationDate, 0);
        refused(form, R.string.can_not_add_review);

        // The evaluation date may not be earlier than the contract start.
        ReviewActivity review = (ReviewActivity) OnboardFormTest.onboard(onboarding, -10);
        pickDate(review, R.id.EvaluationDate, -11);
        refused(review, R.string.validation_review_date);
        // The refused attempt must write nothing to the Review table.
        assertEquals(0, new Repository<>(app(), new Review()).get("", null, Review[].class).length);
        pickDate(review, R.id.EvaluationDate, 0);
        fab(review, R.string.lbl_save_exit).performClick();
        waitFor("saved", 20, () -> new Repository<>(app(), new Review()).get("", null, Review[].class).length == 1);
    }
}

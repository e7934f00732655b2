/*
 * Drives the volunteer profile form under Robolectric. The tests cover registering with two ID
 * attachments, editing the saved row behind a Yes/No confirmation, the checks that refuse a save,
 * and the rules that clear fields or delete files during editing. The public static helpers act on
 * any activity's views by id and are imported by the onboarding, review and list tests. They find
 * widgets by type and by visible title or hint rather than by position. select, check, pickDate
 * and refused settle after acting so the next step sees any dialog or list change, while type does
 * not settle.
 */
package volunteer.management.system.savethechildren.activities.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static volunteer.management.system.savethechildren.AppDriver.*;
import static volunteer.management.system.savethechildren.utils.controller.AttachmentTest.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.getbase.floatingactionbutton.FloatingActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Calendar;

import base.library.droidTool.database.Repository;
import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.models.profile.Profile;
import volunteer.management.system.savethechildren.utils.controller.AttachmentTest.Documents;

@RunWith(RobolectricTestRunner.class)
public class ProfileFormTest {

    @Before
    public void setUp() throws Exception {
        forgetEarlierTests();
        signInAndSetUp();
        Documents.install();
    }

    @Test
    public void registersVolunteerWithTwoAttachments() throws Exception {
        ProfileActivity form = launch(ProfileActivity.class, new Intent(app(), ProfileActivity.class)
                .putExtra("VolunteerId", "").putExtra("OnboardId", "").putExtra("ReviewId", ""));
        // The numeric suffix keeps the first name distinct, which the FirstName lookups below
        // depend on.
        String first = "Lina" + System.nanoTime() % 100000;
        fillProfile(form, first, "Akter", 2);
        select(form, R.id.IDNumberTypeId, 1);
        // An ID type without a number is refused, so the number is typed before the two sides are
        // attached.
        type(form, R.id.IDNumber, "ID-778");
        String front = attachFile(form, R.id.PhotoPathFront, Documents.pdf("front.pdf", "Front", 1));
        // The back is a 40 by 30 JPEG photo while the front is a PDF, so both attachment kinds are
        // covered.
        String back = attachPhoto(form, R.id.PhotoPathBack, Documents.jpeg(40, 30));
        fab(form, R.string.lbl_save_exit).performClick();
        // Save and exit stays on the form and reports success in a dialog, which is what this
        // waits for.
        waitFor("saved", 20, () -> shows(form.getString(R.string.successfully_data_inserted)));
        Profile[] rows = repo().get(" FirstName = ?", new String[]{first}, Profile[].class);
        assertEquals(1, rows.length);
        // VolunteerName joins the name parts with single spaces; with no middle name it is the
        // first name plus Akter.
        assertEquals(first + " Akter", rows[0].getVolunteerName());
        assertEquals(front, rows[0].getPhotoPathFront());
        assertEquals(back, rows[0].getPhotoPathBack());
        // Pressing thanks is what leads on to the profile list.
        press(latestDialog(), form.getString(R.string.thanks));
        assertEquals(ProfileListActivity.class, follow(form).getClass());

        // Opened again from the list: loaded, then saved over the same row after confirmation.
        String id = String.valueOf(rows[0].getVolunteerId());
        // Passing only VolunteerId opens the saved row for editing.
        ProfileActivity edit = launch(ProfileActivity.class, new Intent(app(), ProfileActivity.class).putExtra("VolunteerId", id));
        assertEquals(first, text(edit, R.id.FirstName));
        // An attached file is shown by the view-attachment label rather than by its path.
        assertEquals(edit.getString(R.string.view_attachment), text(edit, R.id.PhotoPathBack));
        type(edit, R.id.MiddleName, "Noor");
        fab(edit, R.string.lbl_save_exit).performClick();
        settle();
        // No cancels the update, so the stored name is still the two-part one.
        press(latestDialog(), edit.getString(R.string.no));
        assertEquals(first + " Akter", repo().get(" VolunteerId = ?", new String[]{id}, Profile[].class)[0].getVolunteerName());
        fab(edit, R.string.lbl_save_exit).performClick();
        settle();
        // Yes lets the same save go through as an update.
        press(latestDialog(), edit.getString(R.string.yes));
        waitFor("updated", 20, () -> shows(edit.getString(R.string.information_updated)));
        Profile[] updated = repo().get(" FirstName = ?", new String[]{first}, Profile[].class);
        // There is still one row, so the edit updated the record rather than adding another.
        assertEquals(1, updated.length);
        // With Noor as the middle name, the combined name becomes first, Noor, Akter.
        assertEquals(first + " Noor Akter", updated[0].getVolunteerName());
        // The untouched back photo path survives the update.
        assertEquals(back, updated[0].getPhotoPathBack());
    }

    @Test
    public void checksRefuseEmptyNameMissingGenderBadEmailAndIdWithoutNumber() throws Exception {
        ProfileActivity form = launch(ProfileActivity.class);
        // An empty first name and gender 0 leave two faults. A single save reports both: the name
        // as an EditText error and the gender as a toast.
        fillProfile(form, "", "Karim", 0);
        fab(form, R.string.lbl_save_exit).performClick();
        settle();
        assertNotNull(((EditText) form.findViewById(R.id.FirstName)).getError());
        // The toast joins the gender label and the not-selected text with " * ".
        assertEquals(form.getString(R.string.gender) + " * " + form.getString(R.string.not_selected), toast());

        type(form, R.id.FirstName, "Rahim");
        check(form, R.id.Gender, "1");
        // "rahim@" has no domain, so the email check refuses it once name and gender pass.
        type(form, R.id.Email, "rahim@");
        fab(form, R.string.lbl_save_exit).performClick();
        settle();
        assertEquals(form.getString(R.string.email_not_valid), toast());

        type(form, R.id.Email, "rahim@example.org");
        // ID type 1 with no number typed is refused with provide_id_1.
        select(form, R.id.IDNumberTypeId, 1);
        fab(form, R.string.lbl_save_exit).performClick();
        settle();
        assertEquals(form.getString(R.string.provide_id_1), toast());
        // None of the three saves wrote a row.
        assertEquals(0, repo().get("", null, Profile[].class).length);
    }

    @Test
    public void liveRulesClearContactNumberAndDeletePhotosOfUnsetIdType() throws Exception {
        ProfileActivity form = launch(ProfileActivity.class);
        // With a calling code chosen, a number starting with 0 is cleared as soon as it is typed,
        // and a toast gives the reason.
        select(form, R.id.CountryCallingCode, 1);
        type(form, R.id.ContactNumber, "0171");
        assertEquals("", text(form, R.id.ContactNumber));
        assertEquals(form.getString(R.string.start_with_zero), toast());
        type(form, R.id.ContactNumber, "171");
        // Returning the calling code to position 0 clears the number typed for the previous code.
        select(form, R.id.CountryCallingCode, 0);
        assertEquals("", text(form, R.id.ContactNumber));

        select(form, R.id.IDNumberTypeId, 1);
        type(form, R.id.IDNumber, "N-1");
        File photo = new File(attachPhoto(form, R.id.PhotoPathFront, Documents.jpeg(20, 20)));
        assertTrue(photo.exists());
        // Unsetting the ID type deletes the attached file, forgets the path held in the tag and
        // empties the number.
        select(form, R.id.IDNumberTypeId, 0);
        assertFalse(photo.exists());
        assertNull(form.findViewById(R.id.PhotoPathFront).getTag());
        assertEquals("", text(form, R.id.IDNumber));

        // The first click adds the second ID block; clicking again removes it, deletes its file,
        // hides it and empties its number.
        form.findViewById(R.id.AddOrRemoveText).performClick();
        select(form, R.id.IDNumberTwoTypeId, 1);
        type(form, R.id.IDNumberTwo, "P-2");
        File second = new File(attachFile(form, R.id.PhotoPathTwoBack, Documents.pdf("passport.pdf", "Passport", 1)));
        form.findViewById(R.id.AddOrRemoveText).performClick();
        assertFalse(second.exists());
        assertEquals(View.GONE, form.findViewById(R.id.another_id).getVisibility());
        assertEquals("", text(form, R.id.IDNumberTwo));
    }

    static Repository<Profile> repo() {
        return new Repository<>(app(), new Profile());
    }

    // ---- helpers shared by the form tests ----

    /** Registers a volunteer through the form (from Home, with empty ids) and follows Save and next. */
    public static Activity registerVolunteer(String first) throws Exception {
        ProfileActivity form = launch(ProfileActivity.class, new Intent(app(), ProfileActivity.class)
                .putExtra("VolunteerId", "").putExtra("OnboardId", "").putExtra("ReviewId", ""));
        // Gender 1 with the rest of fillProfile is enough for Save and next to open the onboarding
        // form.
        fillProfile(form, first, "Test", 1);
        fab(form, R.string.lbl_save_next).performClick();
        waitFor("onboarding opens", 20, () -> shadowOf(form).peekNextStartedActivity() != null);
        // Returns the activity the save started, which the onboarding tests cast to
        // OnboardActivity.
        return follow(form);
    }

    /** Opens the date field's picker, moves it the given days from today (within its bounds) and presses OK. */
    public static void pickDate(Activity form, int fieldId, int days) {
        form.findViewById(fieldId).performClick();
        settle();
        AlertDialog dialog = (AlertDialog) latestDialog();
        Calendar day = Calendar.getInstance();
        // Adding to DAY_OF_MONTH carries into month and year, so 20 days back can land in the
        // previous month. Calendar months are 0-based, as updateDate expects, so no adjustment is
        // needed.
        day.add(Calendar.DAY_OF_MONTH, days);
        ((DatePicker) find(dialog.getWindow().getDecorView(), v -> v instanceof DatePicker))
                .updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The date is applied only when OK is pressed; settle lets the form react before the next
        // step.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    public static void fillProfile(Activity form, String first, String last, int gender) {
        type(form, R.id.FirstName, first);
        type(form, R.id.LastName, last);
        // The birth date is set to today, the same offset of 0 each time.
        pickDate(form, R.id.DateOfBirth, 0);
        // A gender of 0 or less skips the radio group, so a test can leave it unanswered.
        if (gender > 0) check(form, R.id.Gender, String.valueOf(gender));
        select(form, R.id.CountryOfOrigin, 1);
    }

    /**
     * Sets the text without settling; the contact-number test relies on the form reacting at once.
     */
    public static void type(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    public static void select(Activity form, int id, int position) {
        ((Spinner) form.findViewById(id)).setSelection(position);
        // Settling lets selection listeners run before the caller reads the result.
        settle();
    }

    /** Checks the button of the group whose value (hint) is given. */
    public static void check(Activity form, int groupId, String value) {
        // The value is matched against each button's hint, not its label, so "1" clicks the button
        // whose hint is 1.
        find(form.findViewById(groupId), v -> v instanceof RadioButton && value.contentEquals(((RadioButton) v).getHint())).performClick();
        settle();
    }

    public static View fab(Activity form, int titleId) {
        // Searches the speed-dial menu for the button whose title equals the given string
        // resource.
        return find(form.findViewById(R.id.mMultipleFab), v -> v instanceof FloatingActionButton
                && form.getString(titleId).equals(((FloatingActionButton) v).getTitle()));
    }

    /** The first text of the dialog in front: an alert's title, or its message when it has none. */
    public static String dialogTitle() {
        Dialog dialog = latestDialog();
        // The texts are split on " | " and the first piece is kept; with no dialog up the result
        // is an empty string.
        return dialog == null ? "" : texts(dialog.getWindow().getDecorView()).split(" \\| ")[0].trim();
    }

    /** Save and exit shows this warning and saves nothing; its OK closes it. */
    public static void refused(Activity form, int messageId) {
        fab(form, R.string.lbl_save_exit).performClick();
        settle();
        // The refusal message is expected as the dialog's first text.
        assertEquals(form.getString(messageId), dialogTitle());
        // OK is the framework's string, not an app string.
        press(latestDialog(), form.getString(android.R.string.ok));
    }

    /** Waits for the volunteer's name that the onboarding and review forms read in the background. */
    public static void waitForVolunteer(Activity form) throws Exception {
        // A non-empty VolunteerName means the background read has filled the form; 10 is the limit
        // passed to waitFor.
        waitFor("volunteer shown", 10, () -> text(form, R.id.VolunteerName).length() > 0);
    }

    public static boolean shows(String text) {
        // True only when a dialog is up; a toast with the same text does not count.
        return latestDialog() != null && texts(latestDialog().getWindow().getDecorView()).contains(text);
    }

    public static String toast() {
        // Text of the most recent toast, or null if none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }
}

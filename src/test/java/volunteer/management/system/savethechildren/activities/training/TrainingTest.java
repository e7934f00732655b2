/*
 * Robolectric tests of training records. setUp signs in, runs the welcome downloads and downloads
 * all form data from the training tile. The first test fills the form with three attendees,
 * removes one and saves; it then checks the stored CSTraining and CSTrainingMember rows, searches
 * the list by date and reopens the record. The second test stores a training whose ZoneBlockId is
 * "3.0" and checks that the form shows zone 3 and that saving writes "3". The third test checks
 * four refusals and confirms that neither table changed. openNewForm goes from home to the list
 * and then, through the add button, to a blank form.
 */
package volunteer.management.system.savethechildren.activities.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static volunteer.management.system.savethechildren.AppDriver.*;
import static volunteer.management.system.savethechildren.activities.nohire.NoHireTest.onboardedVolunteer;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.getbase.floatingactionbutton.FloatingActionButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import base.library.droidTool.database.Db;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ActivityCaller;
import base.library.droidTool.model.SpinnerValue;
import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.models.training.CSTraining;
import volunteer.management.system.savethechildren.models.training.CSTrainingMember;

@RunWith(RobolectricTestRunner.class)
public class TrainingTest {
    /**
     * Kept from setUp so openNewForm can start from the home screen.
     */
    private Activity home;

    /** Signs in, runs the welcome downloads and downloads all form data. */
    @Before
    public void signInAndDownload() throws Exception {
        forgetEarlierTests();
        home = signInAndSetUp();
        downloadAllFormData(home, R.id.training);
    }

    @Test
    public void recordsATrainingWithTwoAttendeesAndFindsItByDate() throws Exception {
        // Volunteer ids from onboardedVolunteer; the saved member rows expect an OnboardId one
        // higher than each.
        long first = onboardedVolunteer("Trainee A" + System.nanoTime());
        long second = onboardedVolunteer("Trainee B" + System.nanoTime());
        long third = onboardedVolunteer("Trainee C" + System.nanoTime());
        // floorMod keeps the value from 0 to 27, so the day runs from 1 to 28 and is valid in
        // March. For example, a remainder of 4 gives "2019-03-05".
        int day = 1 + (int) Math.floorMod(System.nanoTime(), 28L);
        String date = String.format("2019-03-%02d", day);
        Activity form = openNewForm();
        form.findViewById(R.id.TrainingDate).performClick();
        // DatePicker months start at 0, so 2 is March, matching the "2019-03-" date string.
        chooseDate(2019, 2, day);
        // Seven presses of + and one of - are six net steps, which leave the duration at "1.5".
        for (int i = 0; i < 7; i++) click(form, "+");
        click(form, "-");
        assertEquals("1.5", ((EditText) form.findViewById(R.id.TrainingDuration)).getText().toString());
        choose(form, R.id.TrainingTopicId, "1");
        choose(form, R.id.FacilitatorId, "1");
        for (long volunteerId : new long[]{first, second, third}) {
            choose(form, R.id.VolunteerId, "" + volunteerId);
            form.findViewById(R.id.mAddMember).performClick();
            settle();
        }
        RecyclerView members = form.findViewById(R.id.mRecyclerView);
        // Clicking Trainee C's row loads it back into the form: the add button hides and the
        // volunteer spinner selects C's id.
        find(members, v -> v.getParent() == members && texts(v).contains("Trainee C")).performClick();
        assertEquals(View.GONE, form.findViewById(R.id.mAddMember).getVisibility());
        assertEquals("" + third, ((SpinnerValue) ((Spinner) form.findViewById(R.id.VolunteerId)).getSelectedItem()).valueText);
        // Clear exits the edit, then C's delete icon is pressed and confirmed, leaving two
        // attendees to save.
        form.findViewById(R.id.mClearMember).performClick();
        settle();
        find(find(members, v -> v.getParent() == members && texts(v).contains("Trainee C")), v -> v.getId() == R.id.deleteRec).performClick();
        press("Yes");
        form.findViewById(R.id.mSaveMaster).performClick();
        waitFor("the save", 20, () -> dialogText() != null && dialogText().contains("Data saved successfully"));
        press("Thanks");
        CSTrainingListActivity list = (CSTrainingListActivity) follow(form);

        CSTraining[] trainings = new Repository<>(app(), new CSTraining()).get(" TrainingDate = ?", new String[]{date}, CSTraining[].class);
        assertEquals(1, trainings.length);
        assertEquals("1.5", trainings[0].getTrainingDuration());
        assertEquals(1, trainings[0].getTrainingTopicId());
        assertEquals(1, trainings[0].getFacilitatorId());
        // Members are ordered by VolunteerId, so index 0 is the first volunteer and index 1 the
        // second.
        CSTrainingMember[] saved = new Repository<>(app(), new CSTrainingMember()).get(" TrainingId = ?", new String[]{"" + trainings[0].getTrainingId()}, "", " VolunteerId ", "", CSTrainingMember[].class);
        assertEquals(2, saved.length);
        assertEquals(first, saved[0].getVolunteerId());
        assertEquals(first + 1, saved[0].getOnboardId());
        assertEquals(second + 1, saved[1].getOnboardId());

        // The list must finish loading before the date search, or the search results would mix
        // with the first load.
        waitFor("the list rows", 10, () -> !list.isLoading);
        list.findViewById(R.id.SearchDate).performClick();
        chooseDate(2019, 2, day);
        list.findViewById(R.id.searchButton).performClick();
        long trainingId = trainings[0].getTrainingId();
        // The search is done when every listed training has the chosen date and the one just saved
        // is among them.
        waitFor("the search", 10, () -> !list.isLoading
                && list.visitListArray.stream().allMatch(t -> date.equals(t.getTrainingDate()))
                && list.visitListArray.stream().anyMatch(t -> t.getTrainingId() == trainingId));
        // The row text shows topic, date and attendee count, and the count is 2 after Trainee C
        // was removed.
        assertTrue(texts(list), texts(list).contains("Child Safeguarding | " + date + " | 2"));

        // Reopened from the list, each attendee row shows the initial of the name.
        find(list.getWindow().getDecorView(), v -> v.getParent() instanceof RecyclerView && texts(v).contains(date)).performClick();
        Activity reopened = follow(list);
        settle();
        // Each attendee row shows the first letter of the name before the name, for example "T |
        // Trainee A".
        assertTrue(texts(reopened), texts(reopened).contains("T | Trainee A"));
    }

    @Test
    public void aReopenedTrainingShowsAndKeepsItsZoneStoredInDecimalForm() throws Exception {
        long volunteerId = onboardedVolunteer("Trainee Z" + System.nanoTime());
        long trainingId = volunteerId + 2;
        // The zone is stored as "3.0" on purpose, to check that the form matches it to zone "3"
        // and writes it back as "3".
        CSTraining stored = set(new CSTraining(), "TrainingId", trainingId, "TrainingTopicId", 1, "FacilitatorId", 1,
                "TrainingDate", "2019-04-01", "TrainingDuration", "2", "ZoneBlockId", "3.0",
                "RegionId", 1, "CountryId", 1, "ProgramId", 1, "FieldOfficeId", 1, "Status", 0);
        addTraining(stored);
        add(set(new CSTrainingMember(), "TrainingId", trainingId, "OnboardId", volunteerId + 1, "VolunteerId", volunteerId));
        // Passing the training id as the default extra opens the stored record for editing.
        Activity form = launch(CSTrainingActivity.class, new Intent(app(), CSTrainingActivity.class)
                .putExtra(ActivityCaller.DEFAULT_EXTRA, "" + trainingId));
        Spinner zones = form.findViewById(R.id.ZoneBlockId);
        assertEquals("3", ((SpinnerValue) zones.getSelectedItem()).valueText);

        form.findViewById(R.id.mSaveMaster).performClick();
        // Saving an existing training asks for confirmation before it shows the updated message.
        press("Yes");
        waitFor("the update", 20, () -> dialogText() != null && dialogText().contains("Information updated"));
        assertEquals("3", new Repository<>(app(), stored).get(" TrainingId = ?", new String[]{"" + trainingId}, CSTraining[].class)[0].getZoneBlockId());
    }

    @Test
    public void refusesMissingDuplicateAndUnaddedAttendees() throws Exception {
        long first = onboardedVolunteer("Trainee D" + System.nanoTime());
        long second = onboardedVolunteer("Trainee E" + System.nanoTime());
        Activity form = openNewForm();
        // Counts taken before the attempts, to prove at the end that no refused action wrote a
        // row.
        int trainings = count("CSTraining"), members = count("CSTrainingMember");
        // Adding with no volunteer chosen is refused.
        form.findViewById(R.id.mAddMember).performClick();
        assertEquals("Valid volunteer | OK", dialogText());
        press("OK");

        // With duration, topic and facilitator filled in, the refusal that follows is the one
        // about having no attendees.
        click(form, "+");
        choose(form, R.id.TrainingTopicId, "1");
        choose(form, R.id.FacilitatorId, "1");
        form.findViewById(R.id.mSaveMaster).performClick();
        assertEquals("Add at least one volunteer to the training | OK", dialogText());
        press("OK");

        choose(form, R.id.VolunteerId, "" + first);
        form.findViewById(R.id.mAddMember).performClick();
        // Adding the same volunteer twice is refused.
        choose(form, R.id.VolunteerId, "" + first);
        form.findViewById(R.id.mAddMember).performClick();
        assertEquals("Sorry | This volunteer is already in the list | OK", dialogText());
        press("OK");

        // A volunteer chosen but not added blocks the training save.
        choose(form, R.id.VolunteerId, "" + second);
        form.findViewById(R.id.mSaveMaster).performClick();
        assertEquals("Save the selected volunteer before saving the training | OK", dialogText());
        press("OK");

        // No activity was started, so the form stayed open through all the refusals.
        assertNull(shadowOf(app()).peekNextStartedActivity());
        assertEquals(trainings, count("CSTraining"));
        assertEquals(members, count("CSTrainingMember"));
    }

    private Activity openNewForm() throws Exception {
        home.findViewById(R.id.training).performClick();
        CSTrainingListActivity list = (CSTrainingListActivity) follow(home);
        waitFor("the list rows", 10, () -> !list.isLoading);
        find(list.getWindow().getDecorView(), v -> v instanceof FloatingActionButton).performClick();
        // follow gives the activity the list started from the add button's click.
        Activity form = follow(list);
        // The form asks for the geography first; its choice is already the working one.
        press("Save");
        return form;
    }

    private static int count(String table) {
        // The Db helper is closed in finally, so the count does not leave the database open even
        // if the query throws.
        Db db = new Db(app());
        try {
            return (int) DatabaseUtils.queryNumEntries(db.getReadableDatabase(), table);
        } finally {
            db.close();
        }
    }

    private static void chooseDate(int year, int month, int day) {
        ((DatePicker) find(latestDialog().getWindow().getDecorView(), v -> v instanceof DatePicker)).updateDate(year, month, day);
        press("OK");
    }

    private static void click(Activity activity, String label) {
        // Finds the first Button whose text equals the label, clicks it and lets pending work
        // settle.
        find(activity.getWindow().getDecorView(), v -> v instanceof Button && label.equals(((Button) v).getText().toString())).performClick();
        settle();
    }
}

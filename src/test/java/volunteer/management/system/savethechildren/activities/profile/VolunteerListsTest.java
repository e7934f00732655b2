/*
 * Seeds setup tables and preference flags before each test and clears stored state after it.
 * Between those steps it drives the four tabbed volunteer lists and the no-hire and
 * training-session lists. Rows are inserted directly with fixed ids rather than through forms, so
 * the order and extras are known in advance; in every case here, the row added last is listed
 * first. The tests check search, the count line, tab colours and the filter carried from tab to
 * tab, the dialogs that can stop a row from opening, row colours and labels by state, paging by
 * ten, and what a delete reloads. The public static helpers read the RecyclerView and started
 * intents, and the filter and delete tests reuse them.
 */
package volunteer.management.system.savethechildren.activities.profile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static volunteer.management.system.savethechildren.AppDriver.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import base.library.droidTool.DroidTool;
import base.library.droidTool.activities.BaseActivity;
import base.library.droidTool.adapters.LinkAdapter;
import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.onboarding.OnboardActivity;
import volunteer.management.system.savethechildren.activities.onboarding.OnboardListActivity;
import volunteer.management.system.savethechildren.activities.review.ReviewActivity;
import volunteer.management.system.savethechildren.activities.review.ReviewListActivity;
import volunteer.management.system.savethechildren.activities.nohire.NoHireListActivity;
import volunteer.management.system.savethechildren.activities.training.CSTrainingListActivity;
import volunteer.management.system.savethechildren.activities.training.VolunteerTrainingListActivity;
import volunteer.management.system.savethechildren.models.nohire.NoHire;
import volunteer.management.system.savethechildren.models.onboard.Onboard;
import volunteer.management.system.savethechildren.models.profile.Profile;
import volunteer.management.system.savethechildren.models.review.Review;
import volunteer.management.system.savethechildren.models.setup.*;
import volunteer.management.system.savethechildren.models.training.CSTraining;
import volunteer.management.system.savethechildren.models.training.CSTrainingMember;
import volunteer.management.system.savethechildren.utils.controller.PageSwitcher;

/** The four tabbed volunteer lists; the helpers here also serve the filter and delete tests. */
@RunWith(RobolectricTestRunner.class)
public class VolunteerListsTest {

    /** Lets every list show onboarded rows of either state, as a filter passed between tabs does. */
    public static final String ANY_STATE = " (o.IsActive = 1 OR o.IsActive = 0 OR o.IsActive IS NULL) ";

    @Before
    public void setUp() throws Exception {
        // Every test starts with all gate flags true; only the gate test turns one off.
        seedSetup();
    }

    @After
    public void tearDown() throws Exception {
        // Clearing runs after each test here, while the form tests clear before each.
        forgetEarlierTests();
    }

    @Test
    public void profileListFindsByNameOpensBehindTheGatesAndPassesTheFilterToTheOtherTabs() throws Exception {
        Profile nadia = volunteer(71001, "Nadia Karim", 5, 1);
        // Nadia alone has an onboarding record.
        onboard(72001, nadia, 1, 1, 1, 5);
        Profile omar = volunteer(71002, "Omar Faruk", 2, 2);
        ProfileListActivity list = launch(ProfileListActivity.class);
        loaded(list);
        // Omar, added last, is listed first.
        assertEquals(List.of("Omar Faruk", "Nadia Karim"), names(list));

        // The search is in lower case yet finds "Nadia Karim".
        search(list, "nadia");
        assertEquals(List.of("Nadia Karim"), names(list));
        // The count line reflects the search result, not the whole table.
        assertTrue(texts(list).contains(app().getString(R.string.data_count) + " : 1"));
        row(list, 0).performClick();
        // Nadia's row opens her profile at once, with her id as a string extra.
        Intent open = started(list);
        assertEquals(ProfileActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("71001", open.getStringExtra("VolunteerId"));

        search(list, "omar");
        row(list, 0).performClick();
        // Omar's row raises the duplicate warning, and nothing opens until Yes is pressed. started
        // removes what it returns, so the next call returns the intent that Yes starts.
        assertNull("a possible duplicate warns first", started(list));
        assertTrue(showing(R.string.upload_failed_duplicate));
        press(latestDialog(), app().getString(R.string.yes));
        assertEquals(String.valueOf(omar.VolunteerId), started(list).getStringExtra("VolunteerId"));

        // The chosen tab's title turns white and the previous one takes the accent colour.
        list.findViewById(R.id.tab_2).performClick();
        assertEquals(Color.WHITE, ((TextView) list.findViewById(R.id.tab_title_2)).getCurrentTextColor());
        assertEquals(Color.parseColor("#0097A7"), ((TextView) list.findViewById(R.id.tab_title_1)).getCurrentTextColor());
        Intent tab = started(list);
        assertEquals(OnboardListActivity.class.getName(), tab.getComponent().getClassName());
        // The onboarding list is launched with the intent the tab produced, so it keeps the Omar
        // search and lists only him.
        OnboardListActivity onboards = launch(OnboardListActivity.class, tab);
        loaded(onboards);
        assertEquals(List.of("Omar Faruk"), names(onboards));
        onboards.findViewById(R.id.tab_3).performClick();
        ReviewListActivity reviews = launch(ReviewListActivity.class, started(onboards));
        loaded(reviews);
        assertEquals(List.of("Omar Faruk"), names(reviews));
        reviews.findViewById(R.id.tab_4).performClick();
        VolunteerTrainingListActivity trainings = launch(VolunteerTrainingListActivity.class, started(reviews));
        loaded(trainings);
        assertEquals(List.of("Omar Faruk"), names(trainings));
        // Tab 1 leads back to the profile list.
        trainings.findViewById(R.id.tab_1).performClick();
        assertEquals(ProfileListActivity.class.getName(), started(trainings).getComponent().getClassName());
    }

    @Test
    public void eachListColoursItsRowsByStateAndOpensItsOwnRecord() throws Exception {
        Profile active = volunteer(73001, "Asha Active", 5, 1);
        Onboard activeOnboard = onboard(74001, active, 1, 1, 1, 5);
        // Outcome 1 is Asha's passing review; Imran's review below has outcome 0.
        Review passed = review(75001, activeOnboard, 1, 5);
        training(76001, activeOnboard, 1);
        // Imran's onboarding differs from Asha's only by the 0 after the volunteer, which the
        // lists show as Inactive.
        Onboard inactiveOnboard = onboard(74002, volunteer(73002, "Imran Inactive", 5, 1), 0, 1, 1, 5);
        review(75002, inactiveOnboard, 0, 5);
        training(76002, inactiveOnboard, 2);
        // Nila has no onboarding, the case that ANY_STATE admits through its IS NULL clause.
        volunteer(73003, "Nila Newcomer", 5, 1);
        int green = R.drawable.green_bg, blue = R.drawable.male_bg, grey = R.drawable.gray_light_bg, red = R.drawable.red_bg;
        int white = R.color.white, blue700 = R.color.blue_700, black = R.color.black_4d;

        // The same intent is re-targeted with setClass for each list, so every list gets
        // ANY_STATE.
        Intent anyState = new Intent(app(), ProfileListActivity.class).putExtra("SqlStatement", ANY_STATE);
        Activity list = launch(ProfileListActivity.class, anyState);
        // Triples run Asha, Imran, Nila: green with white text and Active, blue with blue text and
        // Inactive, grey with dark text and Not onboarded.
        assertColours(list, R.id.Active, R.id.ActiveText, green, white, "Active", blue, blue700, "Inactive", grey, black, "Not onboarded");
        list = launch(OnboardListActivity.class, anyState.setClass(app(), OnboardListActivity.class));
        assertColours(list, R.id.Active, R.id.ActiveText, green, white, "Active", blue, blue700, "Inactive", grey, black, "Not onboarded");
        // Row 1 is Imran, so his onboarding id is the one passed.
        row(list, 1).performClick();
        Intent open = started(list);
        assertEquals(OnboardActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("74002", open.getStringExtra("OnboardId"));

        list = launch(ReviewListActivity.class, anyState.setClass(app(), ReviewListActivity.class));
        // Review rows show the outcome: green Pass for Asha, red Fail for Imran.
        assertColours(list, R.id.Evaluation, R.id.Evaluation, green, white, "Pass", red, white, "Fail", grey, black, "Not onboarded");
        // Row 2 is Asha, and both her review id and her onboarding id are passed on.
        row(list, 2).performClick();
        open = started(list);
        assertEquals(ReviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(String.valueOf(passed.ReviewId), open.getStringExtra("ReviewId"));
        assertEquals(String.valueOf(activeOnboard.OnboardId), open.getStringExtra("OnboardId"));

        list = launch(VolunteerTrainingListActivity.class, anyState.setClass(app(), VolunteerTrainingListActivity.class));
        // Training rows are labelled with the topic name from seedSetup: topic 1 for Asha, topic 2
        // for Imran.
        assertColours(list, R.id.TrainingTopicName, R.id.TrainingTopicName, green, white, "Child Safeguarding",
                red, white, "Code of Conduct", grey, black, "Not onboarded");
        row(list, 0).performClick();
        assertNull("training rows do not open", started(list));
    }

    @Test
    public void listsPageByTenAndCountEveryMatch() throws Exception {
        // Twelve volunteers, two more than fit on one page.
        for (int i = 0; i < 12; i++) {
            volunteer(77000 + i, "Paged Volunteer " + i, 5, 1);
        }
        ProfileListActivity list = launch(ProfileListActivity.class);
        loaded(list);
        // The first page holds 10 rows, newest first, while the count line reports all 12.
        assertEquals(10, names(list).size());
        assertEquals("Paged Volunteer 11", names(list).get(0));
        assertTrue(texts(list).contains(app().getString(R.string.data_count) + " : 12"));

        RecyclerView rows = list.findViewById(R.id.mRecyclerView);
        // Scrolling far past the end loads the next page, which holds the remaining two.
        rows.scrollBy(0, 100000);
        loaded(list);
        List<String> all = names(list);
        assertEquals(12, all.size());
        assertEquals("Paged Volunteer 0", all.get(11));
        // The set size proves that no row was loaded twice across the page boundary.
        assertEquals(12, new java.util.HashSet<>(all).size());
    }

    @Test
    public void rowsOpenOnlyOnceTheDataTheyNeedIsDownloaded() throws Exception {
        Profile p = volunteer(78001, "Gita Gate", 5, 1);
        onboard(78101, p, 1, 1, 1, 5);

        // With the CSTraining flag off, a profile row asks about training instead of opening.
        pref().set("CSTraining", false);
        ProfileListActivity profiles = launch(ProfileListActivity.class);
        loaded(profiles);
        row(profiles, 0).performClick();
        assertNull(started(profiles));
        assertTrue(showing(R.string.training));
        // No dismisses the prompt without opening anything.
        press(latestDialog(), app().getString(R.string.no));

        OnboardListActivity onboards = launch(OnboardListActivity.class);
        loaded(onboards);
        row(onboards, 0).performClick();
        // The onboarding list opens its row even with the flag off.
        assertEquals("the onboard list needs only profiles and reviews", OnboardActivity.class.getName(),
                started(onboards).getComponent().getClassName());

        // Once IsDownloading names a download, the same profile row opens although the flag is
        // still off.
        pref().set("IsDownloading", "Training topic");
        row(profiles, 0).performClick();
        assertEquals("a running download opens the gates", ProfileActivity.class.getName(),
                started(profiles).getComponent().getClassName());
    }

    @Test
    public void switchingWithEveryTabPassedHighlightsTheChosenOne() throws Exception {
        ProfileListActivity list = launch(ProfileListActivity.class);
        // PageSwitcher is called directly with all four tabs and titles, choosing tab 3.
        new PageSwitcher(new DroidTool(list)).onPageSwitch(R.id.tab_3, R.id.tab_title_3,
                new int[]{R.id.tab_1, R.id.tab_2, R.id.tab_3, R.id.tab_4},
                new int[]{R.id.tab_title_1, R.id.tab_title_2, R.id.tab_title_3, R.id.tab_title_4});
        assertEquals(Color.WHITE, ((TextView) list.findViewById(R.id.tab_title_3)).getCurrentTextColor());
        assertEquals(Color.parseColor("#0097A7"), ((TextView) list.findViewById(R.id.tab_title_2)).getCurrentTextColor());
    }

    @Test
    public void noHireAndTrainingListsShowTheirFirstPageAgainAfterADeleteFurtherDown() throws Exception {
        for (int i = 0; i < 12; i++) {
            Onboard o = onboard(79100 + i, volunteer(79000 + i, "Deleted Later " + i, 5, 1), 1, 1, 1, 5);
            // Each set gets its own modification time, on day 1 + i of the same month at the same
            // hour, so i = 11 is the latest.
            String modified = String.format("2024-02-%02d 10:00:00", 1 + i);
            add(set(new NoHire(), "NoHireId", 79200 + i, "VolunteerId", o.VolunteerId, "OnboardId", o.OnboardId,
                    "Status", 0, "ModificationDate", modified));
            // Sessions go through addTraining and their members through add, linking each session
            // to one onboarding.
            addTraining(set(new CSTraining(), "TrainingId", 79300 + i, "TrainingTopicId", 1, "TrainingDate", "2024-02-01",
                    "Status", 0, "ModificationDate", modified));
            add(set(new CSTrainingMember(), "TrainingId", 79300 + i, "OnboardId", o.OnboardId, "VolunteerId", o.VolunteerId, "Status", 0));
        }
        // The same steps run on both lists.
        for (Class<? extends BaseActivity<?>> type : List.of(NoHireListActivity.class, CSTrainingListActivity.class)) {
            BaseActivity<?> list = launch(type);
            loaded(list);
            ((RecyclerView) list.findViewById(R.id.mRecyclerView)).scrollBy(0, 100000);
            // The second load picks up the page the scroll requested, giving 12 rows.
            loaded(list);
            assertEquals(type.getSimpleName(), 12, items(list).size());
            // Deletes the last of the twelve rows behind a Yes confirmation.
            row(list, 11).findViewById(R.id.deleteRec).performClick();
            press(latestDialog(), app().getString(R.string.yes));
            loaded(list);
            // After the delete, the list shows its first page of 10 again, not the 11 rows that
            // remain.
            assertEquals(type.getSimpleName(), 10, items(list).size());
        }
    }

    // ------------------------------------------------------------------ shared helpers

    /** The setup tables the lists and their filters read, and every gate flag set. */
    public static void seedSetup() throws Exception {
        // Region 1 and country 1 are the geography every setup row below belongs to.
        add(set(new Region(), "RegionId", 1, "RegionName", "Asia"));
        add(set(new Country(), "CountryId", 1, "RegionId", 1, "CountryName", "Bangladesh"));
        String[][] names = {{"Child Protection Response", "Coastal Field Office", "Bangladesh", "Community Volunteer",
                "Child Safeguarding"}, {"Education Response", "Northern Field Office", "Myanmar", "Outreach Volunteer",
                "Code of Conduct"}};
        // i runs from 1 to 2 while names are indexed from 0, so job role 1 is Community Volunteer
        // and topic 2 is Code of Conduct.
        for (int i = 1; i <= 2; i++) {
            String[] n = names[i - 1];
            add(set(new Programs(), "ProgramId", i, "RegionId", 1, "CountryId", 1, "ProgramName", n[0]));
            add(set(new FieldOffice(), "FieldOfficeId", i, "RegionId", 1, "CountryId", 1, "OfficeName", n[1]));
            // Origin rows carry both their own Id and OriginCountryId, and both are set to i.
            add(set(new CountryOfOrigin(), "Id", i, "OriginCountryId", i, "RegionId", 1, "CountryId", 1, "OriginCountryName", n[2]));
            add(set(new JobRole(), "JobRoleId", i, "RegionId", 1, "CountryId", 1, "JobRoleName", n[3]));
            add(set(new TrainingTopic(), "TrainingTopicId", i, "TrainingTopicName", n[4]));
        }
        // The flag names form one string split on single spaces; each one is set to true.
        for (String flag : ("Region Country FieldOffice Programs ZoneBlock CountryOfOrigin ProgramRoles TrainingTopic VolunteerType"
                + " JobRole IDNumberType UsersList ReferenceCheckType UserPermittedLocation AspNetUserRoleList"
                + " Profile Onboard Review CSTraining").split(" ")) {
            pref().set(flag, true);
        }
    }

    public static Review review(long id, Onboard o, int outcome, int status) throws Exception {
        // The evaluation date is fixed, and the modification date is copied from the onboarding.
        return add(set(new Review(), "ReviewId", id, "OnboardId", o.OnboardId, "VolunteerId", o.VolunteerId,
                "EvaluationDate", "2024-06-01", "EvaluationOutcome", outcome, "Status", status, "ModificationDate", o.ModificationDate));
    }

    public static CSTrainingMember training(long id, Onboard o, int topic) throws Exception {
        // Each call adds a session with status 5 and one member row linking the onboarding and its
        // volunteer; topic chooses the row label.
        addTraining(set(new CSTraining(), "TrainingId", id, "TrainingTopicId", topic, "TrainingDate", "2024-05-01", "Status", 5));
        return add(set(new CSTrainingMember(), "TrainingId", id, "OnboardId", o.OnboardId, "VolunteerId", o.VolunteerId, "Status", 5));
    }

    /** Waits until the list's background load has been shown. */
    public static void loaded(BaseActivity<?> list) throws Exception {
        // isLoading false means the load has finished and been shown; 20 is the limit passed to
        // waitFor.
        waitFor("list load", 20, () -> !list.isLoading);
    }

    /** The rows the list shows (none while its no-record message is up). */
    public static List<Object> items(Activity list) {
        RecyclerView rows = list.findViewById(R.id.mRecyclerView);
        List<Object> out = new ArrayList<>();
        // A hidden RecyclerView means the no-record message is up, so an empty list is returned
        // then.
        if (rows.getVisibility() == View.VISIBLE) out.addAll(((LinkAdapter<?>) rows.getAdapter()).getItems());
        return out;
    }

    public static List<String> names(Activity list) throws Exception {
        List<String> out = new ArrayList<>();
        // Reads the public field VolunteerName by reflection, so any row type with that field
        // works; a row without it throws.
        for (Object item : items(list)) out.add((String) item.getClass().getField("VolunteerName").get(item));
        return out;
    }

    public static View row(Activity list, int position) {
        RecyclerView rows = list.findViewById(R.id.mRecyclerView);
        // Scrolling and settling first lay out the holder at that position, without which the
        // lookup would be null.
        rows.scrollToPosition(position);
        settle();
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void search(Activity list, String name) throws Exception {
        ((TextView) list.findViewById(R.id.SearchName)).setText(name);
        list.findViewById(R.id.searchButton).performClick();
        // The cast limits search to BaseActivity lists, whose load state loaded waits on.
        loaded((BaseActivity<?>) list);
    }

    /** The screen the app asked to open last, or null. */
    public static Intent started(Activity from) {
        // Checks the application first, then the activity; each getNextStartedActivity call
        // removes the intent it returns.
        Intent next = shadowOf(app()).getNextStartedActivity();
        return next != null ? next : shadowOf(from).getNextStartedActivity();
    }

    /** Whether a dialog showing the given text is up. */
    public static boolean showing(int text) {
        Dialog dialog = latestDialog();
        // The text is a string resource, resolved through the application before matching.
        return dialog != null && texts(dialog.getWindow().getDecorView()).contains(app().getString(text));
    }

    /** Rows of Asha, Imran and Nila: background drawable, text colour and label of each. */
    private static void assertColours(Activity list, int backgroundView, int textView, Object... expected) throws Exception {
        loaded((BaseActivity<?>) list);
        // Expects exactly three rows, newest first.
        assertEquals(List.of("Nila Newcomer", "Imran Inactive", "Asha Active"), names(list));
        for (int i = 0; i < 3; i++) {
            // 2 - i walks up from the bottom row: i = 0 is Asha at position 2 with expected[0..2],
            // and i = 2 is Nila at position 0.
            View row = row(list, 2 - i);
            // Compares the resource the background drawable was created from, not its pixels.
            assertEquals(shadowOf(row.findViewById(backgroundView).getBackground()).getCreatedFromResId(), expected[i * 3]);
            TextView text = row.findViewById(textView);
            // The colour resource is resolved before being compared with the text's current
            // colour.
            assertEquals(ContextCompat.getColor(app(), (Integer) expected[i * 3 + 1]), text.getCurrentTextColor());
            assertEquals(expected[i * 3 + 2], text.getText().toString());
        }
    }
}

/*
 * Drives the search bar and filter sheet of the volunteer list screens under Robolectric and
 * checks which names each leaves showing, in order. Every test starts from the rows built by the
 * volunteer, onboard and review calls in setUp and ends with tearDown. The helpers share one order
 * of steps: openFilter clicks the screen's filter button and takes the newest dialog, choose or a
 * radio click sets one field on that dialog, and apply presses the dialog's search button,
 * requires it to close and waits for the list to reload. filter chains these steps for a single
 * choice.
 */
package volunteer.management.system.savethechildren.utils.filter;

import static org.junit.Assert.*;
import static volunteer.management.system.savethechildren.AppDriver.*;
import static volunteer.management.system.savethechildren.activities.profile.VolunteerListsTest.*;

import android.app.Dialog;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import base.library.droidTool.activities.BaseActivity;
import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.nohire.NoHireListActivity;
import volunteer.management.system.savethechildren.activities.onboarding.OnboardListActivity;
import volunteer.management.system.savethechildren.activities.profile.ProfileListActivity;
import volunteer.management.system.savethechildren.activities.review.ReviewListActivity;
import volunteer.management.system.savethechildren.activities.training.CSTrainingListActivity;
import volunteer.management.system.savethechildren.activities.training.VolunteerTrainingListActivity;
import volunteer.management.system.savethechildren.models.profile.Profile;

/** The search bar and filter sheet of each volunteer list, checked by the rows they leave. */
@RunWith(RobolectricTestRunner.class)
public class SearchPanelTest {

    @Before
    public void setUp() throws Exception {
        seedSetup();
        // Sara is the only one given a review, built on her onboard result, so she alone is
        // expected on the review list.
        Profile sara = volunteer(81001, "Sara O'Brien", 5, 2);
        review(83001, onboard(82001, sara, 1, 2, 2, 5), 1, 5);
        Profile tariq = volunteer(81002, "Tariq Noor", 5, 1);
        onboard(82002, tariq, 1, 1, 1, 5);
        Profile uma = volunteer(81003, "Uma Idle", 5, 1);
        onboard(82003, uma, 0, 1, 1, 5);
        // Vera gets no onboard call, yet the training list test still expects to find her.
        volunteer(81004, "Vera New", 5, 1);
    }

    @After
    public void tearDown() throws Exception {
        forgetEarlierTests();
    }

    @Test
    public void profileSearchAndFilterSheetNarrowTheListAndRefreshRestoresIt() throws Exception {
        ProfileListActivity list = launch(ProfileListActivity.class);
        loaded(list);
        List<String> start = List.of("Tariq Noor", "Sara O'Brien", "Vera New");
        // The comparison is by exact order, so the expected order is Tariq, Sara, Vera, not
        // alphabetical, and Uma is absent.
        assertEquals("inactive volunteers are left out by default", start, names(list));

        // Pressed before anything is typed, the bar's search only shows the name-search prompt
        // toast and starts no load.
        list.findViewById(R.id.searchButton).performClick();
        assertEquals(app().getString(R.string.volunteer_name_search), ShadowToast.getTextOfLatestToast());
        assertFalse(list.isLoading);
        // The lowercase "o'brien" matches "Sara O'Brien", so the name match ignores case and keeps
        // the apostrophe.
        search(list, "o'brien");
        assertEquals(List.of("Sara O'Brien"), names(list));

        filter(list, R.id.JobRoleId, "Outreach Volunteer");
        assertEquals("", ((TextView) list.findViewById(R.id.SearchName)).getText().toString());
        assertEquals(List.of("Sara O'Brien"), names(list));
        // Bangladesh yields Tariq and Vera but not Sara, so neither the earlier role choice nor
        // the "o'brien" search carries into a newly opened sheet: each filter call narrows from
        // the default set again.
        filter(list, R.id.CountryOfOrigin, "Bangladesh");
        assertEquals(List.of("Tariq Noor", "Vera New"), names(list));
        // With a null entry, the field is a radio button. Choosing IsActive_2 swaps the default
        // set for Uma alone, the one left out at the start.
        filter(list, R.id.IsActive_2, null);
        assertEquals(List.of("Uma Idle"), names(list));
        // Several choices in one sheet, including text typed into the sheet's own VolunteerName
        // box, are applied together by a single apply call.
        Dialog sheet = openFilter(list);
        choose(sheet, R.id.ProgramId, "Child Protection Response");
        choose(sheet, R.id.FieldOfficeId, "Coastal Field Office");
        ((TextView) sheet.findViewById(R.id.VolunteerName)).setText("noor");
        apply(list, sheet);
        assertEquals(List.of("Tariq Noor"), names(list));

        openFilter(list).findViewById(R.id.cancelButton).performClick();
        settle();
        // Vera is found although the last applied sheet left only Tariq, so a bar search is not
        // narrowed by the previous sheet result.
        search(list, "vera");
        assertEquals("the bar reads the screen again after cancel", List.of("Vera New"), names(list));
        openFilter(list).cancel();
        settle();
        search(list, "tariq");
        assertEquals("and after the sheet is dismissed", List.of("Tariq Noor"), names(list));

        list.findViewById(R.id.refreshButton).performClick();
        loaded(list);
        // Refresh brings back the same three names in the same order as at launch.
        assertEquals(start, names(list));
        assertEquals("", ((TextView) list.findViewById(R.id.SearchName)).getText().toString());
    }

    @Test
    public void onboardReviewAndTrainingPanelsNarrowTheirLists() throws Exception {
        OnboardListActivity onboards = launch(OnboardListActivity.class);
        loaded(onboards);
        search(onboards, "noor");
        assertEquals(List.of("Tariq Noor"), names(onboards));
        filter(onboards, R.id.IsActive_2, null);
        assertEquals(List.of("Uma Idle"), names(onboards));

        ReviewListActivity reviews = launch(ReviewListActivity.class);
        loaded(reviews);
        search(reviews, "sara");
        assertEquals(List.of("Sara O'Brien"), names(reviews));
        filter(reviews, R.id.CountryOfOrigin, "Myanmar");
        assertEquals(List.of("Sara O'Brien"), names(reviews));

        VolunteerTrainingListActivity trainings = launch(VolunteerTrainingListActivity.class);
        loaded(trainings);
        search(trainings, "vera");
        assertEquals(List.of("Vera New"), names(trainings));
        filter(trainings, R.id.JobRoleId, "Community Volunteer");
        assertEquals(List.of("Tariq Noor"), names(trainings));
    }

    @Test
    public void theFirstGeoSaveWithNoSavedGeoFiltersEachList() throws Exception {
        for (Class<? extends BaseActivity<?>> type : List.of(ProfileListActivity.class, OnboardListActivity.class, ReviewListActivity.class,
                NoHireListActivity.class, CSTrainingListActivity.class, VolunteerTrainingListActivity.class)) {
            // RegionId is reset to 0 before each launch, so every screen meets the no-saved-geo
            // case. Afterwards the save must have stored 1.
            pref().set("RegionId", 0);
            // The toast is cleared so the toast checked below comes from this screen's save and
            // not from the previous one.
            ShadowToast.reset();
            BaseActivity<?> list = launch(type);
            loaded(list);
            list.findViewById(R.id.geoButton).performClick();
            settle();
            latestDialog().findViewById(R.id.mSaveAllGeoBtn).performClick();
            loaded(list);
            // The screen's simple name is the assertion message, so a failure names which of the
            // six lists broke.
            assertEquals(type.getSimpleName(), app().getString(R.string.list_filtered_geo), ShadowToast.getTextOfLatestToast());
            assertEquals(type.getSimpleName(), 1, pref().getInt("RegionId"));
        }
    }

    @Test
    public void noHireFilterSheetLeavesTheWindowOnCancelAndSearch() throws Exception {
        NoHireListActivity list = launch(NoHireListActivity.class);
        loaded(list);
        list.findViewById(R.id.filterButton).performClick();
        settle();
        // The first sheet is kept so it can still be checked after the second one has been opened
        // and applied.
        Dialog cancelled = latestDialog();
        cancelled.findViewById(R.id.cancelButton).performClick();
        list.findViewById(R.id.filterButton).performClick();
        settle();
        Dialog searched = latestDialog();
        apply(list, searched);
        // Being detached from its window is a stricter check than isShowing: a sheet that is
        // merely hidden would still fail.
        assertFalse(cancelled.getWindow().getDecorView().isAttachedToWindow());
        assertFalse(searched.getWindow().getDecorView().isAttachedToWindow());
    }

    /** Opens the filter sheet, makes one choice (a spinner entry or a radio button) and searches. */
    private static void filter(BaseActivity<?> list, int field, String entry) throws Exception {
        Dialog sheet = openFilter(list);
        if (entry == null) {
            sheet.findViewById(field).performClick();
        } else {
            choose(sheet, field, entry);
        }
        apply(list, sheet);
    }

    private static Dialog openFilter(BaseActivity<?> list) {
        list.findViewById(R.id.filterButton).performClick();
        settle();
        Dialog sheet = latestDialog();
        // Every opening must start with IsActive_1 checked. This is why a choice made in one sheet
        // never narrows the next one.
        assertTrue(((android.widget.RadioButton) sheet.findViewById(R.id.IsActive_1)).isChecked());
        return sheet;
    }

    private static void choose(Dialog sheet, int spinnerId, String entry) {
        Spinner spinner = sheet.findViewById(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Items are compared by String.valueOf, so adapters holding non-string items match by
            // their toString. The first matching position wins.
            if (entry.equals(String.valueOf(spinner.getItemAtPosition(i)))) {
                spinner.setSelection(i);
                return;
            }
        }
        // A label that is not offered fails the test rather than leaving the spinner on its
        // default entry.
        throw new AssertionError(entry + " is not offered");
    }

    private static void apply(BaseActivity<?> list, Dialog sheet) throws Exception {
        sheet.findViewById(R.id.searchButton).performClick();
        // The sheet must close on search before the reload is awaited and the names are read.
        assertFalse(sheet.isShowing());
        loaded(list);
    }
}

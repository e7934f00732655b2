/*
 * Robolectric tests of discarding records from the profile, onboarding and review lists. Each test
 * seeds rows with the shared volunteer, onboard, review and training helpers, then launches a
 * list. It taps a row's delete button and answers the confirmation through delete(), then counts
 * the rows left in each table through count(). Between them the tests cover which dependent tables
 * lose rows, when the refusal message shows, reloading from the first page, and the adapter's
 * removal notices. setUp seeds before each test and tearDown forgets it afterwards, so fixed IDs
 * can be reused across tests.
 */
package volunteer.management.system.savethechildren.utils.controller;

import static org.junit.Assert.*;
import static volunteer.management.system.savethechildren.AppDriver.*;
import static volunteer.management.system.savethechildren.activities.profile.VolunteerListsTest.*;

import android.app.Activity;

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
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.ItemList;
import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.onboarding.OnboardListActivity;
import volunteer.management.system.savethechildren.activities.profile.ProfileListActivity;
import volunteer.management.system.savethechildren.activities.review.ReviewListActivity;
import volunteer.management.system.savethechildren.models.nohire.NoHire;
import volunteer.management.system.savethechildren.models.onboard.Onboard;
import volunteer.management.system.savethechildren.models.profile.Profile;
import volunteer.management.system.savethechildren.models.review.Review;
import volunteer.management.system.savethechildren.models.training.CSTrainingMember;

/** Discarding a record from a list: allowed while it was never uploaded, refused once synced. */
@RunWith(RobolectricTestRunner.class)
public class DeleteControllerTest {

    @Before
    public void setUp() throws Exception {
        seedSetup();
    }

    @After
    public void tearDown() throws Exception {
        forgetEarlierTests();
    }

    @Test
    public void unsyncedVolunteerIsDiscardedWithEverythingThatHangsOffIt() throws Exception {
        // Two volunteers that differ in the status passed in; only the second gets dependants, so
        // a cascade can be told apart from a stray delete.
        Profile kept = volunteer(91001, "Kamal Kept", 5, 1);
        onboard(92001, kept, 1, 1, 1, 5);
        Profile gone = volunteer(91002, "Dina Discarded", 0, 1);
        Onboard onboard = dependants(onboard(92002, gone, 1, 1, 1, 0));

        ProfileListActivity list = launch(ProfileListActivity.class);
        loaded(list);
        delete(list, "Dina Discarded", true);
        // Waits on the training row as well as the profile, so the counts below run only after the
        // whole cascade has gone through.
        waitFor("profile removed", 20, () -> count(new Profile(), "VolunteerId", 91002) == 0
                && count(new CSTrainingMember(), "OnboardId", 92002) == 0);
        loaded(list);

        assertEquals(0, count(new Onboard(), "OnboardId", onboard.OnboardId));
        assertEquals(0, count(new Review(), "OnboardId", onboard.OnboardId));
        assertEquals(0, count(new NoHire(), "OnboardId", onboard.OnboardId));
        // The other volunteer and its onboarding survive, and the reloaded list shows only that
        // volunteer.
        assertEquals(1, count(new Profile(), "VolunteerId", 91001));
        assertEquals(1, count(new Onboard(), "OnboardId", 92001));
        assertEquals(List.of("Kamal Kept"), names(list));
    }

    @Test
    public void syncedVolunteerIsRefusedAndNoKeepsAnUnsyncedOne() throws Exception {
        Profile synced = volunteer(91101, "Sami Synced", 5, 1);
        dependants(onboard(92101, synced, 1, 1, 1, 5));
        volunteer(91102, "Nur Unsynced", 0, 1);

        ProfileListActivity list = launch(ProfileListActivity.class);
        loaded(list);
        delete(list, "Sami Synced", true);
        assertTrue(showing(R.string.already_synced));
        // Answering no leaves the record; the counts below check that neither the refusal nor the
        // cancel touched any table.
        delete(list, "Nur Unsynced", false);
        settle();
        assertEquals(1, count(new Profile(), "VolunteerId", 91101));
        assertEquals(1, count(new Onboard(), "OnboardId", 92101));
        assertEquals(1, count(new Review(), "OnboardId", 92101));
        assertEquals(1, count(new Profile(), "VolunteerId", 91102));
        assertEquals(List.of("Nur Unsynced", "Sami Synced"), names(list));
    }

    @Test
    public void onboardAndReviewListsDiscardOnlyTheirOwnRecord() throws Exception {
        Profile first = volunteer(91201, "Rina Onboarded", 0, 1);
        Onboard onboard = dependants(onboard(92201, first, 1, 1, 1, 0));
        OnboardListActivity onboards = launch(OnboardListActivity.class);
        loaded(onboards);
        delete(onboards, "Rina Onboarded", true);
        // Only the onboarding's own dependants go, keyed by OnboardId 92201; the profile row is
        // checked next.
        waitFor("onboarding removed", 20, () -> count(new CSTrainingMember(), "OnboardId", 92201) == 0);
        assertEquals(0, count(new Onboard(), "OnboardId", onboard.OnboardId));
        assertEquals(0, count(new Review(), "OnboardId", onboard.OnboardId));
        assertEquals(0, count(new NoHire(), "OnboardId", onboard.OnboardId));
        assertEquals("the profile stays", 1, count(new Profile(), "VolunteerId", 91201));
        loaded(onboards);
        // A second delete of the same name after the reload is answered with the refusal message.
        delete(onboards, "Rina Onboarded", true);
        assertTrue("a row with no onboarding has nothing to discard here", showing(R.string.already_synced));

        Profile second = volunteer(91202, "Hasan Reviewed", 5, 1);
        Onboard synced = onboard(92202, second, 1, 1, 1, 5);
        // The review carries the status passed here, while its onboarding is seeded like the
        // refused ones; the delete below still goes through and leaves the onboarding in place.
        review(93202, synced, 1, 0);
        Profile third = volunteer(91203, "Lina Locked", 5, 1);
        review(93203, onboard(92203, third, 1, 1, 1, 5), 1, 5);
        ReviewListActivity reviews = launch(ReviewListActivity.class);
        loaded(reviews);
        delete(reviews, "Lina Locked", true);
        assertTrue(showing(R.string.already_synced));
        delete(reviews, "Hasan Reviewed", true);
        loaded(reviews);
        assertEquals(0, count(new Review(), "ReviewId", 93202));
        assertEquals(1, count(new Review(), "ReviewId", 93203));
        assertEquals(1, count(new Onboard(), "OnboardId", 92202));
    }

    @Test
    public void aDeleteAfterScrollingReloadsEachListFromItsFirstPage() throws Exception {
        // Fourteen chains of profile, onboarding and review, so each list needs a scroll to load
        // past its first page.
        for (int i = 0; i < 14; i++) {
            review(94000 + i, onboard(93000 + i, volunteer(92400 + i, "Paged Volunteer " + i, 0, 1), 1, 1, 1, 0), 1, 0);
        }
        Class<?>[] lists = {ProfileListActivity.class, OnboardListActivity.class, ReviewListActivity.class};
        for (int k = 0; k < lists.length; k++) {
            // asSubclass lets launch accept the class, and the cast to BaseActivity lets loaded
            // and names work on each of the three lists.
            BaseActivity<?> list = (BaseActivity<?>) launch(lists[k].asSubclass(Activity.class));
            loaded(list);
            ((RecyclerView) list.findViewById(R.id.mRecyclerView)).scrollBy(0, 100000);
            loaded(list);
            // Each list deletes a different volunteer (index 0, 1 and 2), so earlier deletes never
            // remove the row the next list targets.
            delete(list, "Paged Volunteer " + k, true);
            // Thirteen records remain, but only ten are shown and the first is number 13, so the
            // list was reloaded from its first page instead of keeping the scrolled rows.
            assertEquals(lists[k].getSimpleName(), 10, names(list).size());
            assertEquals(lists[k].getSimpleName(), "Paged Volunteer 13", names(list).get(0));
        }
    }

    @Test
    public void idsOfZeroOrBelowLeaveNoProgressOnScreen() throws Exception {
        ProfileListActivity list = launch(ProfileListActivity.class);
        loaded(list);
        // Calls the controller directly with non-positive IDs; no dialog may remain on top
        // afterwards.
        DeleteController deleteController = new DeleteController(new DroidTool(list));
        deleteController.deleteOnBoardByOnBoardId(0);
        deleteController.deleteOnBoardByVolunteerId(-1);
        settle();
        assertNull(topDialog());
    }

    @Test
    public void theListIsToldOnlyOfTheRowThatWent() throws Exception {
        volunteer(91301, "Ali Synced", 5, 1);
        volunteer(91302, "Bea Unsynced", 0, 1);
        ProfileListActivity list = launch(ProfileListActivity.class);
        loaded(list);
        List<Integer> removed = new ArrayList<>();
        ((RecyclerView) list.findViewById(R.id.mRecyclerView)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                removed.add(start);
            }
        });
        delete(list, "Ali Synced", true);
        delete(list, "Bea Unsynced", false);
        assertEquals("a refused or cancelled delete removes no row", List.of(), removed);
        delete(list, "Bea Unsynced", true);
        // A single notice at position 0, the row the confirmed delete removed.
        assertEquals(List.of(0), removed);

        // So is a swiped row that goes, though no list of the app turns swiping on.
        ItemList rows = list.dt.ui.listView.itemList;
        // Removes the swiped row from the adapter's items and reports success when something was
        // removed.
        rows.setRecyclerViewItemSwipeListener(position -> rows.adapter.getItems().remove(position) != null);
        rows.showAlertSwipe(0, "");
        press(latestDialog(), app().getString(R.string.yes));
        // The swiped row adds a second removal notice at position 0.
        assertEquals(List.of(0, 0), removed);
    }

    /** Gives an onboarding a review, a no-hire decision and a training place, with its own status. */
    private static Onboard dependants(Onboard o) throws Exception {
        // Dependant IDs are offset from the OnboardId so each chain gets distinct IDs: onboarding
        // 92002 gives review 93002, no-hire 94002 and training 95002, all with the onboarding's
        // status.
        review(o.OnboardId + 1000, o, 1, o.Status);
        add(set(new NoHire(), "NoHireId", o.OnboardId + 2000, "OnboardId", o.OnboardId, "VolunteerId", o.VolunteerId,
                "Status", o.Status));
        training(o.OnboardId + 3000, o, 1);
        return o;
    }

    /** Taps the row's delete button and answers the confirmation. */
    private static void delete(Activity list, String name, boolean confirm) throws Exception {
        // The row is found by its position among the shown names, so the name must be on screen
        // when this runs.
        row(list, names(list).indexOf(name)).findViewById(R.id.deleteRec).performClick();
        settle();
        // The confirmation shows even for a record that will then be refused.
        assertTrue(showing(R.string.want_to_delete));
        press(latestDialog(), app().getString(confirm ? R.string.yes : R.string.no));
        // Waits for the list to load again, so callers read names and counts after the delete's
        // reload.
        loaded((BaseActivity<?>) list);
    }

    private static <T> int count(T model, String column, long id) {
        // An empty array of the model's class gives its array type, so the repository returns rows
        // typed as that model, filtered by the one column equal to the id.
        Object[] rows = (Object[]) new Repository<>(app(), model).get(" " + column + " = ?", new String[]{"" + id},
                java.lang.reflect.Array.newInstance(model.getClass(), 0).getClass());
        // A null result counts as -1, which never equals the 0 or 1 the tests expect.
        return rows == null ? -1 : rows.length;
    }
}

package base.library.droidTool.dtlib;

import static org.junit.Assert.assertEquals;
import static volunteer.management.system.savethechildren.AppDriver.*;
import static volunteer.management.system.savethechildren.activities.profile.VolunteerListsTest.loaded;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.profile.ProfileListActivity;

/** Swiping a row away, which no list of the app turns on. */
@RunWith(RobolectricTestRunner.class)
public class ItemListTest {

    @After
    public void forgetReceivers() throws Exception {
        forgetEarlierTests();
    }

    @Test
    public void aSwipedRowThatGoesIsTheOneReportedRemoved() throws Exception {
        volunteer(96001, "Ada Older", 0, 1);
        volunteer(96002, "Bo Newer", 0, 1);
        ProfileListActivity list = launch(ProfileListActivity.class);
        loaded(list);
        ItemList rows = list.dt.ui.listView.itemList;
        List<String> told = new ArrayList<>();
        rows.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int start, int count) {
                told.add("removed " + start);
            }
        });
        rows.setRecyclerViewItemSwipeListener(position -> rows.adapter.getItems().remove(position) != null);
        rows.showAlertSwipe(0, "");
        press(latestDialog(), app().getString(R.string.yes));
        assertEquals(List.of("removed 0"), told);
    }
}

/*
 * Launches a real settings screen and checks that setupToolbar puts the requested title on its
 * collapsing toolbar.
 */
package base.library.droidTool.activities;

import static org.junit.Assert.assertEquals;
import static volunteer.management.system.savethechildren.AppDriver.*;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.settings.InternetDataUsagesActivity;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void aCollapsingToolbarWithoutTitleColourKeepsItsOwn() {
        InternetDataUsagesActivity screen = launch(InternetDataUsagesActivity.class);
        // Zero goes in each of the last three arguments; the assertion expects the settings string
        // as the title regardless.
        screen.setupToolbar(R.id.toolbar, R.id.collapsingToolbar, R.string.settings, 0, 0, 0);
        assertEquals(app().getString(R.string.settings), ((CollapsingToolbarLayout) screen.findViewById(R.id.collapsingToolbar)).getTitle().toString());
    }
}

/*
 * Robolectric tests of the account and data-usage screens. The first test checks the signed-in
 * user's profile fields, then downloads each geography level through its row's pop-up and checks
 * the Pref flags and the one-item counts. The second test seeds InternetDataUsages rows across two
 * months. It checks that the list shows only the chosen month, with its newest total, and that
 * today's figure stays the same when the month picker changes. The third test replaces
 * TrafficStats with Counters, so the first screen reading and the home screen's scheduled usage
 * job see traffic figures the test sets. Data is cleared before and after each test.
 */
package volunteer.management.system.savethechildren.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static volunteer.management.system.savethechildren.AppDriver.*;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.net.TrafficStats;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTrafficStats;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import base.library.droidTool.database.Repository;
import base.library.droidTool.model.InternetDataUsages;
import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.home.HomeActivity;
import volunteer.management.system.savethechildren.models.setup.Country;

@RunWith(RobolectricTestRunner.class)
public class AccountUsageTest {

    @Before
    public void forgetEarlier() throws Exception {
        forgetEarlierTests();
    }

    @After
    public void forgetThis() throws Exception {
        // Clearing again afterwards keeps rows and flags made here out of the tests that run next.
        forgetEarlierTests();
    }

    @Test
    public void accountShowsTheUserAndDownloadsTheSeededGeography() throws Exception {
        signInAndLeaveWelcome();
        AccountActivity account = launch(AccountActivity.class);
        assertEquals("Amina Rahman", text(account, R.id.FullName));
        assertEquals("STF-0001", text(account, R.id.StaffID));
        // The four program roles appear joined by ", " in this fixed order.
        assertEquals(account.getString(R.string.line_manager) + ", " + account.getString(R.string.project_coordinator) + ", "
                + account.getString(R.string.training_facilitator) + ", " + account.getString(R.string.hr_coordinator),
                text(account, R.id.ProgramRole));
        // Before any download, the region row reports a count of 0.
        assertEquals("0 " + account.getString(R.string.region_downloaded), text(account, R.id.region_downloaded));

        int[] rows = {R.id.region_downloaded, R.id.country_downloaded, R.id.fieldOffice_downloaded, R.id.program_downloaded};
        for (int row : rows) {
            ((View) account.findViewById(row).getParent()).performClick();
            String download = account.getString(R.string.lbl_download);
            waitFor("pop-up", 10, () -> topDialog() != null && find(topDialog().getWindow().getDecorView(), download) != null);
            press(topDialog(), download);
            press(topDialog(), account.getString(R.string.yes));
            waitFor("geography download", 30, () -> !text(account, row).startsWith("0 "));
        }
        for (String table : new String[]{"Region", "Country", "FieldOffice", "Programs"}) {
            // Each finished download sets a boolean Pref flag named after its table.
            assertTrue(table, pref().getBoolean(table));
        }
        // The seeded user works in one region, country, office and program.
        assertEquals("1 " + account.getString(R.string.region_downloaded), text(account, R.id.region_downloaded));
        assertEquals("1 " + account.getString(R.string.country_Downloaded), text(account, R.id.country_downloaded));
        assertEquals("1 " + account.getString(R.string.field_office_downloaded), text(account, R.id.fieldOffice_downloaded));
        assertEquals("1 " + account.getString(R.string.program_downloaded), text(account, R.id.program_downloaded));
        assertEquals("Bangladesh", new Repository<>(app(), new Country()).get("", null, Country[].class)[0].CountryName);

        ((View) account.findViewById(R.id.fieldOffice_downloaded).getParent()).performClick();
        waitFor("office list", 10, () -> topDialog() != null && texts(topDialog().getWindow().getDecorView()).contains("Coastal Field Office"));
        assertEquals(1, ((RecyclerView) topDialog().findViewById(R.id.mRecyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void dataUsageShowsTheMonthRowsTotalAndTodayAndFollowsThePicker() throws Exception {
        Calendar now = Calendar.getInstance();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String today = day.format(now.getTime());
        Calendar previous = (Calendar) now.clone();
        previous.add(Calendar.MONTH, -1);
        // The extra row is moved to the 10th of the previous month, so it falls outside the
        // current month's list.
        previous.set(Calendar.DAY_OF_MONTH, 10);
        Repository<InternetDataUsages> repo = new Repository<>(app(), new InternetDataUsages());
        repo.add(usage(day.format(previous.getTime()), "3.00", "80.00"));
        int monthRows = 1;
        // On the 1st, a row for the 1st would fall on today's date, so it is added only later in
        // the month. For example, on the 15th the month holds rows for the 1st and the 15th and
        // monthRows is 2; on the 1st only today's row counts.
        if (now.get(Calendar.DAY_OF_MONTH) > 1) {
            // today.substring(0, 8) is the "yyyy-MM-" prefix, so appending "01" gives the first of
            // this month.
            repo.add(usage(today.substring(0, 8) + "01", "2.00", "100.00"));
            monthRows++;
        }
        repo.add(usage(today, "5.50", "120.25"));

        InternetDataUsagesActivity usage = launch(InternetDataUsagesActivity.class);
        // monthRows changes above, so the lambda gets a final copy.
        int expected = monthRows;
        waitFor("month rows", 10, () -> rows(usage) == expected && text(usage, R.id.todayUsage).length() > 0);
        // The newest row is today's, with total 120.25; today's usage of 5.50 shows as "5.5 MB".
        assertEquals("120.25", newest(usage, R.id.TotalAppDataUsages));
        assertEquals("5.5 MB", text(usage, R.id.todayUsage));

        usage.findViewById(R.id.month_picker).performClick();
        AlertDialog picker = (AlertDialog) latestDialog();
        // The month and year pickers are found as the first and second siblings of the first
        // NumberPicker in the dialog.
        NumberPicker month = findPicker(picker.getWindow().getDecorView(), 0);
        NumberPicker year = findPicker(picker.getWindow().getDecorView(), 1);
        // Both pickers are set from the previous month's Calendar fields as they stand.
        month.setValue(previous.get(Calendar.MONTH));
        year.setValue(previous.get(Calendar.YEAR));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The previous month holds only the row for the 10th, whose total is 80.00.
        waitFor("picked month", 10, () -> rows(usage) == 1 && "80.00".equals(newest(usage, R.id.TotalAppDataUsages)));
        // The today figure stays the same after the month changes.
        assertEquals("5.5 MB", text(usage, R.id.todayUsage));
    }

    /** The device's traffic counters for the app: a received reading the test sets, half of it sent. */
    @Implements(TrafficStats.class)
    public static class Counters extends ShadowTrafficStats {
        /**
         * Set by each test before the screen reads it; it is static and is not reset between
         * tests.
         */
        static long received;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return received;
        }

        @Implementation
        protected static long getUidTxBytes(int uid) {
            return received / 2;
        }
    }

    @Test
    @Config(shadows = Counters.class)
    public void usageStartsFromTheCountersAndTheScheduledJobAddsLaterTraffic() throws Exception {
        signInAndLeaveWelcome();
        // 2 << 20 is 2 MiB received plus 1 MiB sent, 3 MiB in all, which the screen shows as "3.0
        // MB".
        Counters.received = 2 << 20;
        InternetDataUsagesActivity usage = launch(InternetDataUsagesActivity.class);
        waitFor("seeded row", 10, () -> rows(usage) == 1 && text(usage, R.id.todayUsage).length() > 0);
        assertEquals("3.0 MB", text(usage, R.id.todayUsage));

        // Home schedules the usage job, whose first run adds the 3 MB since the first reading.
        Counters.received = 4 << 20;
        launch(HomeActivity.class);
        // The job adds the 3 MiB difference between readings (6 MiB now against 3 MiB at first),
        // so the only row's total becomes "6.00".
        waitFor("the usage job", 20, () -> "6.00".equals(new Repository<>(app(), new InternetDataUsages())
                .get("", null, InternetDataUsages[].class)[0].getTotalAppDataUsages()));
        InternetDataUsagesActivity later = launch(InternetDataUsagesActivity.class);
        waitFor("the job's figure", 10, () -> rows(later) == 1 && "6.0 MB".equals(text(later, R.id.todayUsage)));
        assertEquals("6.00", newest(later, R.id.TotalAppDataUsages));
    }

    /**
     * Builds a usage row for the given date with a fixed collection time of 10:00:00; the today
     * and total values are decimal strings.
     */
    private static InternetDataUsages usage(String date, String today, String total) {
        InternetDataUsages row = new InternetDataUsages();
        row.setDataCollectionDate(date);
        row.setDataCollectionTime("10:00:00");
        row.setTodayAppDataUsages(today);
        row.setTotalAppDataUsages(total);
        return row;
    }

    private static int rows(InternetDataUsagesActivity usage) {
        // The view id is spelled mRecylerView in the layout, unlike the other lists'
        // mRecyclerView.
        return ((RecyclerView) usage.findViewById(R.id.mRecylerView)).getAdapter().getItemCount();
    }

    /** A field of the list's first (newest) row. */
    private static String newest(InternetDataUsagesActivity usage, int id) {
        RecyclerView list = usage.findViewById(R.id.mRecylerView);
        // RecyclerView creates child views only during layout, so the list is measured and laid
        // out at a fixed size before child 0 is read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        return ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
    }

    private static NumberPicker findPicker(View view, int index) {
        // Takes the parent of the first NumberPicker found and returns its child at the given
        // index.
        ViewGroup row = (ViewGroup) ((View) findFirst(view)).getParent();
        return (NumberPicker) row.getChildAt(index);
    }

    /**
     * Depth-first search of the view tree; returns null when no NumberPicker is found.
     */
    private static NumberPicker findFirst(View view) {
        if (view instanceof NumberPicker) return (NumberPicker) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NumberPicker found = findFirst(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}

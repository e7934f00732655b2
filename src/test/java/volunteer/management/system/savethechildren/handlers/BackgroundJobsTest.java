/*
 * Exercises three pieces of background behaviour under Robolectric: the scheduled ContractEnd work
 * on Onboard rows, the uncaught-exception handler that stores a CrashInfo row, and the database
 * upgrade from version 1. Every test runs between two calls to forgetEarlierTests. The contract
 * test seeds rows through onboard and day, launches the home screen, then runs the work through
 * runScheduledWork. runScheduledWork looks up the single pending WorkSpec under a unique name in
 * WorkManager's own database, rebuilds its WorkerParameters, creates the worker through the
 * configured factory and calls doWork synchronously.
 */
package volunteer.management.system.savethechildren.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static volunteer.management.system.savethechildren.AppDriver.*;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.model.WorkSpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import base.library.droidTool.database.Db;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.crash.CrashInfo;
import volunteer.management.system.savethechildren.activities.home.HomeActivity;
import volunteer.management.system.savethechildren.models.onboard.Onboard;
import volunteer.management.system.savethechildren.models.setup.ReferenceCheckType;
import volunteer.management.system.savethechildren.services.JobScheduleService;

@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * Called before each test and again after it, so this class neither starts with nor leaves
     * behind the state that forgetEarlierTests resets.
     */
    @Before
    public void forgetEarlier() throws Exception {
        forgetEarlierTests();
    }

    @After
    public void forgetThis() throws Exception {
        forgetEarlierTests();
    }

    @Test
    public void contractEndWorkDeactivatesEndedActiveOnboardingsAndMarksSentOnesEdited() throws Exception {
        signIn("vms.user@example.org");
        // signIn stores the user id in the preferences; the worker is expected to stamp ModifiedBy
        // on the rows it changes with this id.
        int userId = pref().getInt("UserId");
        Repository<Onboard> repo = new Repository<>(app(), new Onboard());
        // Seeds five rows. Ended 30 days ago with status 5 becomes status 1. Ending today with
        // status 0 stays 0. Ended yesterday with status 2 becomes 1. Ending tomorrow stays active
        // and untouched. An already inactive row stays untouched.
        repo.add(onboard(101, day(-30), 5));
        repo.add(onboard(102, day(0), 0));
        repo.add(onboard(103, day(-1), 2));
        repo.add(onboard(104, day(1), 5));
        Onboard inactive = onboard(105, day(-60), 5);
        inactive.IsActive = 0;
        repo.add(inactive);

        // runScheduledWork asserts that exactly one unfinished work named ContractEnd exists, so
        // the home screen has to be launched first for that work to be enqueued.
        launch(HomeActivity.class);
        ListenableWorker.Result result = runScheduledWork("ContractEnd");
        assertEquals(ListenableWorker.Result.success(), result);
        // Polls with a limit of 20 until four rows are inactive: 101, 102 and 103, plus 105, which
        // was inactive from the start. A contract ending today therefore counts as ended.
        waitFor("contract end", 20, () -> ((Onboard[]) repo.get(" IsActive = 0 ", null, Onboard[].class)).length == 4);

        Onboard ended = get(repo, 101);
        assertEquals(1, ended.getStatus());
        assertEquals(userId, ended.getModifiedBy());
        // The worker writes the modification time as "yyyy-MM-dd HH:mm:ss"; only the shape is
        // checked, because the exact second is unknown.
        assertTrue(ended.getModificationDate().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(0, get(repo, 102).getStatus());
        assertEquals(1, get(repo, 103).getStatus());
        Onboard running = get(repo, 104);
        assertEquals(1, running.IsActive);
        assertEquals(5, running.getStatus());
        // Untouched rows keep an empty modification date, which shows that the worker skipped them
        // rather than rewriting them with the same values.
        assertTrue(TextUtils.isEmpty(running.getModificationDate()));
        assertEquals(5, get(repo, 105).getStatus());
        assertTrue(TextUtils.isEmpty(get(repo, 105).getModificationDate()));
    }

    @Test
    public void uncaughtExceptionLeavesACrashInfoRow() throws Exception {
        // The random suffix makes the LIKE query match only this test's crash, even if the table
        // holds rows from other runs. The leading % lets the stored message carry a prefix before
        // this text.
        String message = "crash " + UUID.randomUUID();
        Thread failing = new Thread(() -> {
            throw new IllegalStateException(message);
        }, "failing-worker");
        failing.start();
        // The handler runs on the dying thread itself, so join guarantees the row has been written
        // before the query reads it.
        failing.join();
        CrashInfo[] rows = new Repository<>(app(), new CrashInfo()).get(" Message LIKE ? ", new String[]{"%" + message}, CrashInfo[].class);
        assertEquals(1, rows.length);
        assertEquals("failing-worker", rows[0].ThreadName);
        assertTrue(rows[0].StackTrace.contains("IllegalStateException"));
    }

    @Test
    public void databaseOfTheFirstVersionGetsTheReferenceCheckTypeTableOnUpgrade() throws Exception {
        // Drops the tables that later versions added and stamps the file as version 1. After
        // close, the next open sees version 1 and has to recreate ReferenceCheckType before the
        // add below can succeed.
        SQLiteDatabase first = new Db(app()).getWritableDatabase();
        for (String table : new String[]{"ReferenceCheckType", "DatixData", "AspNetUserRoleList"}) {
            first.execSQL("DROP TABLE " + table);
        }
        first.setVersion(1);
        first.close();

        add(set(new ReferenceCheckType(), "ReferenceCheckTypeId", 3, "ReferenceCheckTypeName", "Former employer"));
        // Exactly one row proves that the recreated table accepts and returns data.
        assertEquals(1, new Repository<>(app(), new ReferenceCheckType()).getDataCount("", null));
    }

    /** Builds the worker that the app's WorkManager holds under this unique name and runs it once. */
    private static ListenableWorker.Result runScheduledWork(String name) throws Exception {
        WorkManagerImpl workManager = WorkManagerImpl.getInstance(app());
        // Room rejects database queries on the main thread, so this one thread runs the DAO
        // lookup, serves as the worker's background executor and runs doWork.
        ExecutorService background = Executors.newSingleThreadExecutor();
        try {
            WorkSpec spec = background.submit(() -> {
                List<String> ids = workManager.getWorkDatabase().workSpecDao().getUnfinishedWorkWithName(name);
                // Unique work must have exactly one unfinished spec; zero would mean it was never
                // scheduled, and two would make the choice of worker ambiguous.
                assertEquals(1, ids.size());
                return workManager.getWorkDatabase().workSpecDao().getWorkSpec(ids.get(0));
            }).get();
            assertEquals(JobScheduleService.class.getName(), spec.workerClassName);
            // Rebuilds the parameters from the stored spec id and input with run attempt 0, so the
            // worker sees the same id, input and tag that WorkManager would pass.
            WorkerParameters parameters = new WorkerParameters(UUID.fromString(spec.id), spec.input,
                    Collections.singleton(name), new WorkerParameters.RuntimeExtras(), 0, background,
                    workManager.getWorkTaskExecutor(), workManager.getConfiguration().getWorkerFactory(), null, null);
            // The cast to Worker is needed because only Worker has a synchronous doWork.
            // createWorkerWithDefaultFallback uses reflection on the class name when the
            // configured factory returns null.
            Worker worker = (Worker) workManager.getConfiguration().getWorkerFactory()
                    .createWorkerWithDefaultFallback(app(), spec.workerClassName, parameters);
            return background.submit(worker::doWork).get();
        } finally {
            // Shutting down in finally stops the thread even when an assertion above fails.
            background.shutdown();
        }
    }

    /**
     * VolunteerId reuses the onboarding id, and every contract starts a year back, so only
     * ContractEnd and status vary between the rows.
     */
    private static Onboard onboard(long id, String contractEnd, int status) {
        Onboard onboard = new Onboard();
        onboard.OnboardId = id;
        onboard.VolunteerId = id;
        onboard.ContractStart = day(-365);
        onboard.ContractEnd = contractEnd;
        onboard.IsActive = 1;
        onboard.setStatus(status);
        return onboard;
    }

    private static Onboard get(Repository<Onboard> repo, long id) {
        // Indexing [0] throws when no row has that id, which fails the test at this point.
        return ((Onboard[]) repo.get(" OnboardId = ? ", new String[]{String.valueOf(id)}, Onboard[].class))[0];
    }

    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        // For example, day(-1) formats yesterday as yyyy-MM-dd. Calendar.add rolls the month and
        // year over as needed, and Locale.US keeps the digits ASCII whatever the default locale
        // is.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }
}

package volunteer.management.system.savethechildren;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.Pref;
import base.library.droidTool.model.SpinnerValue;
import volunteer.management.system.savethechildren.activities.home.MSLoginActivity;
import volunteer.management.system.savethechildren.models.onboard.Onboard;
import volunteer.management.system.savethechildren.models.profile.Profile;
import volunteer.management.system.savethechildren.models.training.CSTraining;

/**
 * Does the host's part for tests and the start example: launches activities, hands started services
 * their start command, delivers permission answers and lets the main looper and the app's own
 * background threads run.
 */
public final class AppDriver {
    private static Object lastRequest;

    private AppDriver() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static <A extends Activity> A launch(Class<A> type) {
        return launch(type, new Intent(app(), type));
    }

    public static <A extends Activity> A launch(Class<A> type, Intent intent) {
        A activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Launches the activity that the app started last, or returns null when it started none. */
    public static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(app()).getNextStartedActivity();
        if (next == null && from != null) next = shadowOf(from).getNextStartedActivity();
        if (next == null || next.getComponent() == null) return null;
        return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Gives every service the app started its start command, as the system would. */
    public static int runStartedServices() throws ClassNotFoundException {
        int count = 0;
        Intent service;
        while ((service = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            Robolectric.buildService(type, service).create().startCommand(0, ++count);
        }
        return count;
    }

    /** Grants what the activity asked for last and hands the answer back; null when nothing is asked. */
    public static String[] grantPermissions(Activity activity) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null || request == lastRequest) return null;
        lastRequest = request;
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        settle();
        return request.requestedPermissions;
    }

    /** Runs what is due on the main looper, a few seconds of delays included. */
    public static void settle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets the main looper, its clock kept in step with real time, and background work (network
     * calls, executors) run until the condition holds, starting any service the app starts meanwhile; fails after the given seconds.
     */
    public static void waitFor(String what, int seconds, BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            runStartedServices();
            Thread.sleep(50);
        }
        settle();
    }

    public static Pref pref() {
        return new Pref(new base.library.droidTool.DroidTool(app()));
    }

    /**
     * Signs in through the app's login screen as the given account (the MSAL stand-in signs in
     * msal.account) and returns the screen the app opens next.
     */
    public static Activity signIn(String account) throws Exception {
        ShadowToast.reset();
        System.setProperty("msal.account", account);
        MSLoginActivity login = launch(MSLoginActivity.class);
        login.findViewById(R.id.mLoginBtn).performClick();
        waitFor("sign-in", 30, () -> shadowOf(app()).peekNextStartedActivity() != null
                || ShadowToast.getTextOfLatestToast() != null);
        return follow(login);
    }

    /**
     * Signs in as the seeded user and pages through Welcome, whose last Next downloads the setup
     * tables; returns the screen the app opens then (Home).
     */
    public static Activity signInAndSetUp() throws Exception {
        Activity welcome = signIn("vms.user@example.org");
        for (int i = 0; i < 5; i++) welcome.findViewById(R.id.btn_next).performClick();
        waitFor("setup download", 120, () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return shadowOf(app()).peekNextStartedActivity() != null;
        });
        return follow(welcome);
    }

    /**
     * Robolectric keeps library singletons from one test to the next: LocalBroadcastManager, whose
     * receivers from earlier tests' screens (never paused) would still hear FetchData and SyncData,
     * and WorkManager, bound to an earlier test's database. Test classes call this before and after
     * each test.
     */
    public static void forgetEarlierTests() throws Exception {
        String[][] singletons = {{"androidx.localbroadcastmanager.content.LocalBroadcastManager", "mInstance"},
                {"androidx.work.impl.WorkManagerImpl", "sDelegatedInstance"},
                {"androidx.work.impl.WorkManagerImpl", "sDefaultInstance"}};
        for (String[] singleton : singletons) {
            Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    /**
     * From Home: sets the working geography to the seeded region, country, program and office,
     * taps a card whose form data is not downloaded yet, confirms its warning and downloads all
     * form data on the Data Sync screen it leads to.
     */
    public static void downloadAllFormData(Activity home, int cardId) throws Exception {
        Pref pref = pref();
        pref.set("RegionId", 1);
        pref.set("CountryId", 1);
        pref.set("ProgramId", 1);
        pref.set("FieldOfficeId", 1);
        home.findViewById(cardId).performClick();
        waitFor("the download warning", 10, () -> dialogText() != null);
        press("Yes");
        Activity sync = follow(home);
        sync.findViewById(R.id.downloadAll).performClick();
        press("Yes");
        waitFor("all form data", 120, () -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return dialogText() != null && dialogText().contains("All data downloaded");
        });
        press("Thanks");
        sync.onBackPressed();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(sync);
    }

    /** Signs in and leaves the Welcome screen it opens, as opening another screen over it would. */
    public static void signInAndLeaveWelcome() throws Exception {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(signIn("vms.user@example.org"));
    }

    public static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The dialog shown last that is still open (a later progress dialog may have closed already). */
    public static Dialog topDialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) return shown.get(i);
        }
        return null;
    }

    /** The visible texts of the latest open dialog, or null when none is open. */
    public static String dialogText() {
        Dialog dialog = latestDialog();
        return dialog == null ? null : texts(dialog.getWindow().getDecorView());
    }

    /** Taps the shown button (or text) with that label in the latest open dialog. */
    public static void press(String label) {
        settle();
        press(latestDialog(), label);
    }

    /** Taps the shown button (or text) with that label in the dialog. */
    public static void press(Dialog dialog, String label) {
        if (dialog == null) throw new AssertionError("no dialog for " + label);
        View button = find(dialog.getWindow().getDecorView(), label);
        if (button == null) throw new AssertionError("no button " + label + " in " + texts(dialog.getWindow().getDecorView()));
        button.performClick();
        settle();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Selects the entry with this value in the spinner. */
    public static void choose(Activity form, int id, String value) {
        Spinner spinner = form.findViewById(id);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (value.equals(((SpinnerValue) spinner.getItemAtPosition(i)).valueText)) {
                spinner.setSelection(i);
                settle();
                return;
            }
        }
        throw new AssertionError(value + " is not offered");
    }

    /** Sets the model's public fields by name. */
    public static <T> T set(T model, Object... namesAndValues) throws Exception {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Field field = model.getClass().getField((String) namesAndValues[i]);
            Object value = namesAndValues[i + 1];
            field.set(model, field.getType() == long.class ? ((Number) value).longValue() : value);
        }
        return model;
    }

    public static <T> T add(T row) {
        new Repository<>(app(), row).add(row, true);
        return row;
    }

    /** Stores a training without its member list; the members are stored as rows of their own. */
    public static CSTraining addTraining(CSTraining training) {
        Repository<CSTraining> trainings = new Repository<>(app(), training);
        trainings.addExcludeFields("CSTrainingMember");
        trainings.add(training, true);
        return training;
    }

    /**
     * Stores a volunteer of the seeded geography (region, country, program and office 1) for the
     * signed-in user; its UUID is its id. Further fields, by name, are set last.
     */
    public static Profile volunteer(long id, String name, int status, int countryOfOrigin, Object... fields) throws Exception {
        return add(set(set(new Profile(), "VolunteerId", id, "UUID", String.valueOf(id), "VolunteerName", name, "FirstName", name,
                "Gender", 2, "CountryOfOrigin", countryOfOrigin, "RegionId", 1, "CountryId", 1, "ProgramId", 1, "FieldOfficeId", 1,
                "UserId", pref().getInt("UserId"), "Status", status,
                "ModificationDate", String.format("2024-01-%02d 10:%02d:00", 1 + id % 28, id % 60)), fields));
    }

    public static Onboard onboard(long id, Profile p, int active, int jobRole, int program, int status) throws Exception {
        return add(set(new Onboard(), "OnboardId", id, "VolunteerId", p.VolunteerId, "IsActive", active, "JobRoleId", jobRole,
                "ProgramId", program, "FieldOfficeId", program, "RegionId", 1, "CountryId", 1, "ContractStart", "2024-01-01",
                "ContractEnd", "2099-12-31", "Status", status, "ModificationDate", p.ModificationDate));
    }

    /** The first view under root, breadth first, that matches; fails when there is none. */
    public static View find(View root, Predicate<View> match) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View view = queue.poll();
            if (match.test(view)) return view;
            if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) queue.add(((ViewGroup) view).getChildAt(i));
            }
        }
        throw new AssertionError("no such view");
    }

    /** The clickable view on screen whose texts begin with the given title. */
    public static View titled(Activity activity, String title) {
        return find(activity.getWindow().getDecorView(), v -> v.isClickable() && texts(v).startsWith(title));
    }

    /** The shown text view with that text under view, or null. */
    public static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText()) && view.isShown()) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The visible texts under a view, in layout order, joined with " | ". */
    public static String texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return String.join(" | ", out);
    }

    public static String texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}

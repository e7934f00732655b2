package volunteer.management.system.savethechildren;

import static org.robolectric.Shadows.shadowOf;
import static volunteer.management.system.savethechildren.AppDriver.*;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import volunteer.management.system.savethechildren.activities.home.MSLoginActivity;

/**
 * Starts the app in its host: Robolectric creates the application from the manifest, the launcher
 * activity is launched, and every activity and service the app starts is followed, as a device
 * would, printing each screen with its visible texts. Permission requests are granted and a
 * single-choice dialog without buttons (the language chooser) gets its first choice, as a user
 * would. With the setting msal.account, it taps Login on the sign-in screen once.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("== application " + app().getClass().getName());
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity activity = show(launch(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent));
        Dialog answered = null;
        String account = System.getProperty("msal.account");
        for (int idle = 0; idle < 3 && activity != null; ) {
            String[] permissions = grantPermissions(activity);
            Dialog dialog = latestDialog();
            int services = runStartedServices();
            Activity next = follow(activity);
            if (permissions != null) {
                System.out.println("   grants " + String.join(", ", permissions));
            } else if (dialog != null && dialog != answered) {
                System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView()));
                ListView list = dialog instanceof AlertDialog ? ((AlertDialog) dialog).getListView() : null;
                if (list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0) {
                    System.out.println("   chooses: " + list.getAdapter().getItem(0));
                    list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
                }
                answered = dialog;
            } else if (activity instanceof MSLoginActivity && account != null && services == 0 && next == null) {
                System.out.println("   taps Login as " + account);
                activity.findViewById(R.id.mLoginBtn).performClick();
                account = null;
                waitFor("sign-in", 30, () -> shadowOf(app()).peekNextStartedActivity() != null
                        || ShadowToast.getTextOfLatestToast() != null);
                System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
            } else if (services == 0 && next == null) {
                idle++;
            }
            if (next != null) activity = show(next);
            settle();
        }
        System.out.println("== stops on " + (activity == null ? "nothing" : activity.getClass().getSimpleName()));
    }

    private static Activity show(Activity activity) {
        System.out.println("== screen " + activity.getClass().getSimpleName() + ": " + texts(activity));
        return activity;
    }
}

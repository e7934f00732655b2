/*
 * Logs the user out after a confirmation, optionally refusing while local records are unsynced.
 * logout() shows a warning. On confirm it either runs checkNotSync() on a background thread or
 * goes straight to logoutCall(). logoutCall() needs a connection and signs out through
 * MSLoginController. It then either wipes the local data and preferences through clear(), or just
 * marks the user as logged out, and in both cases opens SplashActivity. The six repositories built
 * in the constructor are the set that checkNotSync() scans.
 */
package volunteer.management.system.savethechildren.utils.controller;

import android.app.Activity;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.SweetAlert;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.ArrayList;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.activities.home.SplashActivity;
import volunteer.management.system.savethechildren.models.nohire.DatixData;
import volunteer.management.system.savethechildren.models.nohire.NoHire;
import volunteer.management.system.savethechildren.models.onboard.Onboard;
import volunteer.management.system.savethechildren.models.profile.Profile;
import volunteer.management.system.savethechildren.models.review.Review;
import volunteer.management.system.savethechildren.models.training.CSTraining;

public class LogoutController {
    ArrayList<Repository> repositoryList = new ArrayList<>();
    /**
     * Written by the background thread in checkNotSync() and read afterwards in the UI-thread
     * callback.
     */
    boolean hasNotSynced = false;
    DroidTool dt;
    Repository<Profile> profileRepository;
    Repository<Onboard> onboardRepository;
    Repository<CSTraining> csTrainingRepository;
    Repository<Review> reviewRepository;
    Repository<NoHire> noHireRepository;
    Repository<DatixData> datixDataRepository;

    public LogoutController(DroidTool dt) {
        this.dt = dt;


        profileRepository = new Repository<>(dt.c, new Profile());
        onboardRepository = new Repository<>(dt.c, new Onboard());
        csTrainingRepository = new Repository<>(dt.c, new CSTraining());
        reviewRepository = new Repository<>(dt.c, new Review());
        noHireRepository = new Repository<>(dt.c, new NoHire());
        datixDataRepository = new Repository<>(dt.c, new DatixData());


        repositoryList.add(profileRepository);
        repositoryList.add(onboardRepository);
        repositoryList.add(csTrainingRepository);
        repositoryList.add(reviewRepository);
        repositoryList.add(noHireRepository);
        repositoryList.add(datixDataRepository);
    }

    public void logout(boolean checkNotSync, boolean deleteTables) {

        String message = dt.gStr(R.string.logout_warning_message);

        // Passing false marks a forced logout: the unauthorized message is shown and the sync
        // check is skipped.
        if (!checkNotSync) {
            message = dt.gStr(R.string.logout_unauthorized);
        }

        dt.alert.showWarning(message);

        dt.alert.setAlertListener(new SweetAlert.AlertListener() {
            @Override
            public void onAlertClick(boolean isCancel) {
                // Cancelling the warning does nothing, and the user stays signed in.
                if (!isCancel) {

                    if (checkNotSync) {
                        checkNotSync(new OnCheckComplete() {
                            @Override
                            public void onComplete(boolean hasNotSynced) {
                                // When unsynced rows exist, logout is blocked and the user is told
                                // to sync first.
                                if (!hasNotSynced) {
                                    logoutCall(deleteTables);
                                } else {
                                    dt.msgError(dt.gStr(R.string.sync_alert_before_logout));
                                }
                            }
                        });
                    } else {
                        logoutCall(deleteTables);
                    }
                }
            }
        });
    }

    /**
     * The flag is reset before each scan. The scan stops at the first repository that has any row
     * whose Status is not 5. For example, if only the review repository has two such rows, the
     * loop breaks at index 3 and reports true.
     */
    public void checkNotSync(OnCheckComplete onCheckComplete) {
        //Show Loading...
        SweetAlertDialog sweetAlertDialog = dt.alert.showProgress(dt.gStr(R.string.please_wait),
                dt.gStr(R.string.checking_not_sync));

        //Check Not Synced Data...
        new Thread(() -> {
            hasNotSynced = false;
            for (int i = 0; i < repositoryList.size(); i++) {
                if (repositoryList.get(i).getDataCount("Status != 5", null) > 0) {
                    hasNotSynced = true;
                    break;
                }
            }
            ((Activity) dt.c).runOnUiThread(() -> {
                dt.alert.hideDialog(sweetAlertDialog);

                if (onCheckComplete != null) {
                    onCheckComplete.onComplete(hasNotSynced);
                }
            });
        }).start();
    }

    /**
     * The whole delete goes through the profile repository's deleteAllTables(). The listener runs
     * on the UI thread after the progress dialog is hidden.
     */
    public void DeleteAllData(OnDeleteComplete deleteComplete) {
        //Show Loading...
        SweetAlertDialog sweetAlertDialog = dt.alert.showProgress(dt.gStr(R.string.please_wait),
                dt.gStr(R.string.deleteing_all));

        //Delete All Data...
        new Thread(() -> {
            //Delete All Table Here...
            profileRepository.deleteAllTables();

            ((Activity) dt.c).runOnUiThread(() -> {
                dt.alert.hideDialog(sweetAlertDialog);
                if (deleteComplete != null) {
                    deleteComplete.onComplete();
                }
            });
        }).start();
    }

    private void logoutCall(boolean deleteTables) {
        // Without a connection only the internet error dialog is shown; the user stays signed in
        // and nothing is deleted.
        if (dt.droidNet.hasConnection()) {
            MSLoginController msLoginController = new MSLoginController(dt);
            msLoginController.logout(new MSLoginController.onLogout() {
                @Override
                public void onResult(boolean isLogout) {
                    // A failed remote sign-out leaves everything as it is.
                    if (isLogout) {
                        if (deleteTables) {
                            clear(true, SplashActivity.class);
                        } else {
                            // This path keeps the local tables and preferences and only clears the
                            // Login flag.
                            dt.pref.set("Login", false);
                            dt.msgSuccess(dt.gStr(R.string.successfully_logout));
                            dt.activity.call(true, SplashActivity.class, "");
                        }
                    }
                }
            });
        } else {
            dt.droidNet.internetErrorDialog();
        }
    }

    /**
     * Preferences are cleared only after the delete finishes. With a null activity no navigation
     * happens, and logout decides whether the success message is shown.
     */
    public void clear(boolean logout, Class<?> activityName) {
        DeleteAllData(new OnDeleteComplete() {
            @Override
            public void onComplete() {
                dt.pref.clear();

                if (activityName != null) {
                    dt.activity.call(true, activityName, "");
                }

                if (logout) {
                    dt.msgSuccess(dt.gStr(R.string.successfully_logout));
                }
            }
        });
    }

    public interface OnDeleteComplete {
        void onComplete();
    }

    public interface OnCheckComplete {
        void onComplete(boolean hasNotSynced);
    }
}

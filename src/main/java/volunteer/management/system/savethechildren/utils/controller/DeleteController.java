/*
 * Deletes onboarding records and the review, no-hire and training-member rows tied to them, looked
 * up either by one onboard id or by every onboard of a volunteer. Each public method shows a
 * progress dialog, runs its deletes on a new background thread, then hides the dialog on the UI
 * thread. Both methods store their dialog in the shared progress field, and both need dt.c to be
 * an Activity.
 */
package volunteer.management.system.savethechildren.utils.controller;

import android.app.Activity;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.models.nohire.NoHire;
import volunteer.management.system.savethechildren.models.onboard.Onboard;
import volunteer.management.system.savethechildren.models.profile.Profile;
import volunteer.management.system.savethechildren.models.review.Review;
import volunteer.management.system.savethechildren.models.training.CSTrainingMember;

public class DeleteController {

    /**
     * Set by each delete call; the worker thread reads this field on the UI thread when it
     * finishes, so it hides whichever dialog was stored last.
     */
    SweetAlertDialog progress;
    DroidTool dt;
    /******************************** Repository  **********************************/
    Repository<Profile> profileRepository;
    Repository<Onboard> onboardRepository;
    Repository<Review> reviewRepository;
    Repository<NoHire> noHireRepository;
    Repository<CSTrainingMember> csTrainingMemberRepository;
    /******************************* End Repository  ********************************/


    public DeleteController(DroidTool dt) {

        this.dt = dt;
        // All five repositories are built from dt.c when the controller is created.
        profileRepository = new Repository<>(dt.c, new Profile());
        onboardRepository = new Repository<>(dt.c, new Onboard());
        reviewRepository = new Repository<>(dt.c, new Review());
        noHireRepository = new Repository<>(dt.c, new NoHire());
        csTrainingMemberRepository = new Repository<>(dt.c, new CSTrainingMember());

    }

    public void deleteOnBoardByOnBoardId(long onBoardId) {
        // Only positive ids show the progress dialog and start the delete thread.
        if (onBoardId > 0) {
            progress = dt.alert.showProgress(dt.gStr(R.string.deleteing));

            // Deletes run off the UI thread, all keyed by the same id string; for example,
            // onBoardId 42 becomes the selection argument "42" for each table.
            new Thread(() -> {
                onboardRepository.remove(" OnboardId = ?", new String[]{"" + onBoardId});
                reviewRepository.remove(" OnboardId = ?", new String[]{"" + onBoardId});
                noHireRepository.remove(" OnboardId = ?", new String[]{"" + onBoardId});
                csTrainingMemberRepository.remove(" OnboardId = ?", new String[]{"" + onBoardId});

                ((Activity)dt.c).runOnUiThread(() -> {
                    dt.alert.hideDialog(progress);
                });



            }).start();
        }
    }

    public void deleteOnBoardByVolunteerId(long volunteerId) {

        // Ids of zero or below do nothing, with no dialog and no thread.
        if (volunteerId > 0) {
            progress = dt.alert.showProgress(dt.gStr(R.string.deleteing));

            new Thread(() -> {

                profileRepository.remove(" VolunteerId = ?", new String[]{"" + volunteerId});
                // The profile is removed before this lookup, but the onboard rows are still
                // present; an empty result skips the loop.
                Onboard[] onboards = onboardRepository.get(" VolunteerId = ?", new String[]{"" + volunteerId}, Onboard[].class);

                for (int i = 0; i < onboards.length; i++) {
                    long onboardId = onboards[i].getOnboardId();
                    // Applies the same four deletes as deleteOnBoardByOnBoardId to each onboard
                    // found.
                    onboardRepository.remove(" OnboardId = ?", new String[]{"" + onboardId});

                    reviewRepository.remove(" OnboardId = ?", new String[]{"" + onboardId});
                    noHireRepository.remove(" OnboardId = ?", new String[]{"" + onboardId});
                    csTrainingMemberRepository.remove(" OnboardId = ?", new String[]{"" + onboardId});
                }

                ((Activity)dt.c).runOnUiThread(() -> {
                    dt.alert.hideDialog(progress);
                });


            }).start();
        }
    }
}

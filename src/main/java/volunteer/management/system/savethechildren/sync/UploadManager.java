/*
 * Routes an upload request for one named table to the matching per-table manager and relays that
 * manager's result, tagged with the table name, to the caller's listener. The six managers are
 * created once in the constructor and reused for every call. A first switch maps the table name to
 * a case number, and a second switch starts that manager's upload. Names without a manager are
 * reported as successful without any work.
 */
package volunteer.management.system.savethechildren.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UploadManager {

    /**
     * One manager for each table name accepted by uploadData, each built with the same context.
     */
    IdentificationUploadManager identificationUploadManager;
    OnboardUploadManager onboardUploadManager;
    ReviewUploadManager reviewUploadManager;
    NoHireUploadManager noHireUploadManager;
    DatixUploadManager datixUploadManager;
    TrainingUploadManager trainingUploadManager;

    public UploadManager(Context context) {
        identificationUploadManager = new IdentificationUploadManager(context);
        onboardUploadManager = new OnboardUploadManager(context);
        reviewUploadManager = new ReviewUploadManager(context);
        noHireUploadManager = new NoHireUploadManager(context);
        datixUploadManager = new DatixUploadManager(context);
        trainingUploadManager = new TrainingUploadManager(context);
    }

    /**
     * Runs an empty task on a background executor that posts an empty task to the main thread; it
     * reads and changes no state.
     */
    public void test() {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {

            handler.post(() -> {

            });

        });
    }

    /**
     * Returns at once for the manager branches; their result arrives later through
     * completeListener, and a null listener means the result is dropped.
     */
    public void uploadData(String tableName, uploadCompleteListener completeListener) {

        // Stays -1 when the name matches no case, which sends control to the default branch.
        // Example: "Profile" maps to 0 and starts the identification manager, while "Unknown"
        // stays -1 and reports (true, "Success"). A null tableName throws NullPointerException at
        // the string switch.
        int caseItem = -1;

        switch (tableName) {
            case "Profile":
                caseItem = 0;
                break;
            case "Onboard":
                caseItem = 1;
                break;
            case "Review":
                caseItem = 2;
                break;
            case "NoHire":
                caseItem = 3;
                break;
            case "DatixData":
                caseItem = 4;
                break;
            case "CSTraining":
                caseItem = 5;
                break;
        }

        switch (caseItem) {
            case 0:
                // Each branch wraps the manager's own callback type in an adapter that adds
                // tableName, so one listener can serve several tables.
                identificationUploadManager.upload(new IdentificationUploadManager.onProfileSync() {
                    @Override
                    public void onSync(boolean isSuccess, String message) {
                        if (completeListener != null) {
                            completeListener.onComplete(tableName, isSuccess, message);
                        }
                    }
                });
                break;
            case 1:
                onboardUploadManager.upload(new OnboardUploadManager.onOnboardSync() {
                    @Override
                    public void onSync(boolean isSuccess, String message) {
                        if (completeListener != null) {
                            completeListener.onComplete(tableName, isSuccess, message);
                        }
                    }
                });
                break;
            case 2:
                reviewUploadManager.upload(new ReviewUploadManager.onReviewSync() {
                    @Override
                    public void onSync(boolean isSuccess, String message) {
                        if (completeListener != null) {
                            completeListener.onComplete(tableName, isSuccess, message);
                        }
                    }
                });
                break;
            case 3:
                noHireUploadManager.upload(new NoHireUploadManager.onNoHireSync() {
                    @Override
                    public void onSync(boolean isSuccess, String message) {
                        if (completeListener != null) {
                            completeListener.onComplete(tableName, isSuccess, message);
                        }
                    }
                });
                break;
            case 4:
                datixUploadManager.upload(new DatixUploadManager.onDatixDataSync() {
                    @Override
                    public void onSync(boolean isSuccess, String message) {
                        if (completeListener != null) {
                            completeListener.onComplete(tableName, isSuccess, message);
                        }
                    }
                });
                break;
            case 5:
                trainingUploadManager.upload(new TrainingUploadManager.onCSTrainingSync() {
                    @Override
                    public void onSync(boolean isSuccess, String message) {
                        if (completeListener != null) {
                            completeListener.onComplete(tableName, isSuccess, message);
                        }
                    }
                });
                break;
            // Unknown names complete synchronously, inside this call.
            default:
                if (completeListener != null) {
                    completeListener.onComplete(tableName, true, "Success");
                }

        }
    }

    /**
     * Receives the table name given to uploadData together with the flag and message the manager
     * reported; for training, the message is Success, Partial or Failure.
     */
    public interface uploadCompleteListener {
        void onComplete(String tableName, boolean isSuccess, String message);
    }
}

/*
 * Uploads every Profile row whose Status is not 5, one at a time, first sending its new local
 * photo files and then the profile itself. upload loads the rows in the background; on the main
 * thread callNextUpload takes the next one, initUpload resets the per-record file state and passes
 * the four photo paths to fileUpload. Only when every new file is uploaded and its column
 * rewritten does dataUpload send the record. The reply goes to updateOperation, which on an add
 * also moves VolunteerId in four related tables, or to setErrorResponse, and both continue the
 * chain. syncStatus, primaryKeyValue and the file fields hold only the record in flight.
 */
package volunteer.management.system.savethechildren.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiClient;
import base.library.droidTool.api.ApiInterface;
import base.library.droidTool.api.ApiPacketRequest;
import base.library.droidTool.api.ApiResponse;
import base.library.droidTool.database.Repository;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import volunteer.management.system.savethechildren.models.nohire.NoHire;
import volunteer.management.system.savethechildren.models.onboard.Onboard;
import volunteer.management.system.savethechildren.models.profile.Profile;
import volunteer.management.system.savethechildren.models.review.Review;
import volunteer.management.system.savethechildren.models.training.CSTrainingMember;

public class IdentificationUploadManager {

    DroidTool dt;
    /**
     * Only Profile is placed here; the other four repositories serve just to rewrite VolunteerId
     * after an add.
     */
    Repository repos[];
    Repository<Profile> repoProfile;
    Repository<Onboard> repoOnboard;
    Repository<Review> repoReview;
    Repository<NoHire> repoNoHire;
    Repository<CSTrainingMember> repoCSTrainingMember;

    ArrayList<Profile> dataList = new ArrayList<>();
    /**
     * Local files queued for the record in flight; its size is the number of successful uploads
     * needed before the data upload starts.
     */
    ArrayList<File> files;
    /**
     * Successful file uploads of the current record whose column write has finished; reset to 0 by
     * initUpload.
     */
    int azureFileUploadCounter;
    /**
     * Set once the current record's file stage has reported, success or failure, so onComplete
     * fires at most once per record; reset by initUpload.
     */
    boolean isCompleteFileUpload = false;
    /**
     * Records whose file or data upload failed during this run; every failure passes through
     * setErrorResponse.
     */
    int failedCount = 0;
    /**
     * Status of the record in flight: 1 sends "update" and keeps VolunteerId, any other value
     * sends "add", and only 0 lets an error write a new Status.
     */
    int syncStatus = 0;
    /**
     * Index of the next record; advanced in initUpload before its files start, so failures and
     * successes both move the run on.
     */
    int itemPosition = 0;
    /**
     * VolunteerId of the record in flight, used in every WHERE clause after its files or reply.
     */
    long primaryKeyValue = 0;

    public interface onProfileSync {
        public void onSync(boolean isSuccess, String status);
    }

    /**
     * Listener of the current run, told once at the end; when null, no report is made.
     */
    public onProfileSync onProfileSync = null;

    public IdentificationUploadManager(Context context) {
        this.dt = new DroidTool(context);
        this.repoProfile = new Repository(dt.c, new Profile());
        this.repoOnboard = new Repository(dt.c, new Onboard());
        this.repoReview = new Repository(dt.c, new Review());
        this.repoNoHire = new Repository(dt.c, new NoHire());
        this.repoCSTrainingMember = new Repository(dt.c, new CSTrainingMember());

        this.repos = new Repository[]{
                this.repoProfile
        };
    }

    public void upload(final onProfileSync listener) {
        this.onProfileSync = listener;
        // A manager is reused for later runs, so each run starts at the first row with no
        // failures and no rows left from the run before.
        itemPosition = 0;
        failedCount = 0;
        dataList = new ArrayList<>();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {

            Profile[] data = null;

            // Profiles at Status 5 are skipped; the rest come newest day of modification first.
            data = repoProfile.get("Status != 5", new String[]{}, "", "DATE(ModificationDate) DESC", "", Profile[].class, true);

            if (data != null && data.length > 0) {
                dataList = new ArrayList<>(Arrays.asList(data));
            }

            // Handled on the main thread; with no rows the listener hears Success and nothing is
            // sent.
            handler.post(() -> {

                if (dataList.size() > 0)
                    callNextUpload();
                else
                    listener.onSync(true, "Success");
            });
        });
        // shutdown ends the thread after the queued task has run.
        executor.shutdown();
    }

    private void callNextUpload() {
        // Example: 4 profiles with 2 failures end as (true, "Partial"); 4 failures end as (false,
        // "Failure"); none end as (true, "Success").
        if (itemPosition < dataList.size()) {
            initUpload(dataList.get(itemPosition));
        } else {
            if (this.onProfileSync != null) {
                boolean isSuccess = true;
                String status = "Success";

                if (failedCount > 0) {
                    if (failedCount == dataList.size()) {
                        status = "Failure";
                        isSuccess = false;
                    } else {
                        status = "Partial";
                    }
                }

                this.onProfileSync.onSync(isSuccess, status);
            }
        }
    }

    public void initUpload(final Profile object) {
        itemPosition++;
        // The file counter and completion flag are reset before fileUpload so counts from the
        // previous record are not carried over.
        azureFileUploadCounter = 0;
        isCompleteFileUpload = false;

        syncStatus = object.getStatus();
        // Profiles are keyed by VolunteerId, which every WHERE clause in this class matches.
        primaryKeyValue = object.getVolunteerId();

        // Null, empty or already uploaded paths among these four are dropped in fileUpload, so
        // from zero to four files are sent.
        fileUpload(object, new String[]{

                        object.getPhotoPathFront(),
                        object.getPhotoPathBack(),
                        object.getPhotoPathTwoFront(),
                        object.getPhotoPathTwoBack()
                },
                new onFileUploadComplete() {
                    @Override
                    public void onComplete(boolean isSuccess) {
                        // A failed file skips the data upload and goes to the error path with code
                        // 100, so the record counts as failed and, at Status 0, takes Status 3.
                        if (isSuccess)
                            dataUpload(object);
                        else
                            setErrorResponse(100, repos);
                    }
                });

    }

    private void dataUpload(Object object) {
        ApiPacketRequest dataEntry = new ApiPacketRequest();
        if (object != null) dataEntry.getApiPacket().setPacket(object);
        dataEntry.setTableName(repos[0].getTableName());
        // Status 1 is sent as an update; any other value is sent as a new record.
        if (syncStatus == 1)
            dataEntry.setCommand("update");
        else
            dataEntry.setCommand("add");

        dt.tools.printJson(repos[0].getTableName(), dataEntry);

        ApiInterface apiInterface = ApiClient.getClient(dt.c).create(ApiInterface.class);
        Call<ApiResponse> call = apiInterface.syncPacket("application/json", dt.api.getToken(), dataEntry);

        post(call);
    }

    private void post(Call<ApiResponse> call) {
        // The three outcomes mirror the file stage: server success moves on to updateOperation, a
        // failure body or non-2xx code goes to setErrorResponse with that code, and no reply uses
        // code 100.
        call.enqueue(new Callback<ApiResponse>() {

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                dt.tools.printLog("API onResponse", response.toString());

                if (response.isSuccessful()) {
                    ApiResponse apiResponse = response.body();
                    dt.tools.printJson(repos[0].mTableName, apiResponse);

                    if (apiResponse.isSuccess()) {
                        updateOperation(repos, apiResponse);
                    } else {
                        setErrorResponse(apiResponse.getStatus(), repos);
                    }

                } else {
                    setErrorResponse(response.code(), repos);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                dt.tools.printLog("API onFailure", t.getMessage());
                setErrorResponse(100, repos);
            }
        });
    }

    private void fileUpload(Object object, String[] paths, onFileUploadComplete onFileUploadComplete) {
        files = new ArrayList<>();

        // A new listener is installed for each record; the identity check below compares the
        // uploader's current listener with this one to drop callbacks meant for an earlier record.
        dt.azureFileUploader.setFileUploadListener(new AzureFileUploader.onFileUpload() {
            @Override
            public void onUpload(boolean isSuccess, String path) {

                // After completion has been reported, whether success or the first failure, later
                // callbacks are ignored, so onComplete fires at most once per record. So are late
                // callbacks of an earlier record's files, whose listener has since been replaced.
                if (!isCompleteFileUpload && dt.azureFileUploader.onFileUpload == this) {

                    if (isSuccess) {
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        Handler handler = new Handler(Looper.getMainLooper());

                        executor.execute(() -> {
                            // the uploaded name carries the column name after the first underscore
                            String fileName = path.split("_")[1];
                            // Stored paths carry this prefix, which fileUpload tests for to skip
                            // files already uploaded in an earlier run.
                            String newPath = "View/DownloadFile/" + path;

                            // Passes the object, the name "set" plus the column and the new path
                            // to dt.dynamic.executeMethod, so the packet sent later can carry the
                            // uploaded path.
                            dt.dynamic.executeMethod(object, "set" + fileName, newPath);

                            String condition = " WHERE VolunteerId = '" + primaryKeyValue + "' ";

                            // The column name goes through quoteIdentifier and the path through
                            // quoteLiteral before entering the statement.
                            repos[0].updateByStatement("UPDATE " + repos[0].getTableName() + " SET " + quoteIdentifier(fileName) + " = " + quoteLiteral(newPath) + " " + condition);

                            handler.post(() -> {
                                // Each success counts toward files.size() only once its column
                                // write has finished, so the data upload starts after every
                                // file's path is set, and only once per record. A record already
                                // left behind counts nothing toward the next one.
                                if (!isCompleteFileUpload && dt.azureFileUploader.onFileUpload == this && ++azureFileUploadCounter >= files.size()) {
                                    if (onFileUploadComplete != null) {
                                        isCompleteFileUpload = true;
                                        onFileUploadComplete.onComplete(true);
                                    }
                                }
                            });

                        });
                        executor.shutdown();
                    } else {
                        // The first failed file ends the stage with false; files still uploading
                        // are then ignored by the flag check above.
                        if (onFileUploadComplete != null) {
                            isCompleteFileUpload = true;
                            onFileUploadComplete.onComplete(false);
                        }
                    }
                }
            }
        });

        for (String path : paths) {
            File file = null;
            // Paths already holding View/DownloadFile/ were uploaded before and are not sent
            // again.
            if (path != null && !path.isEmpty() && !path.contains("View/DownloadFile/")) {
                file = getFileFromPath(path);
            }
            if (file != null) files.add(file);
        }

        // Completion is decided by counting successes against files.size(), not by which file
        // finishes last.
        if (files.size() > 0) {
            for (File file : files) {
                dt.azureFileUploader.fileUpload(file);
            }
        } else {
            // With no new file, the stage completes at once with success and the record goes
            // straight to dataUpload.
            if (onFileUploadComplete != null) {
                isCompleteFileUpload = true;
                onFileUploadComplete.onComplete(true);
            }
        }
    }

    /**
     * Wraps the name in double quotes and doubles any inside; example: Photo"X becomes "Photo""X".
     */
    private static String quoteIdentifier(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    /**
     * Wraps the value in single quotes and doubles any inside; example: it's becomes 'it''s'.
     */
    private static String quoteLiteral(String value) {
        return "'" + value.replace("'", "''") + "'";
    }

    private File getFileFromPath(String path) {
        File file = null;
        // A null or empty path yields null, which fileUpload leaves out of files.
        if (path != null && !TextUtils.isEmpty(path)) {
            file = dt.file.createFile(null, path);
        }
        return file;
    }

    private interface onFileUploadComplete {
        void onComplete(boolean isSuccess);
    }

    private void updateOperation(Repository[] mRepos, ApiResponse response) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            String tableName = mRepos[0].getTableName();
            String condition = " WHERE VolunteerId = '" + primaryKeyValue + "' ";

            // status 5 marks the record as synced
            mRepos[0].updateByStatement("UPDATE " + tableName + " SET Status = 5" + condition);

            if (syncStatus != 1) {
                // A profile sent as "add" takes the server id, and rows in Onboard, Review, NoHire and
                // CSTrainingMember that match the old VolunteerId are moved to it too. All of this
                // follows the Status update, because every statement matches the old id.
                mRepos[0].updateByStatement("UPDATE " + tableName + " SET VolunteerId = " + response.getServerRecordId() + condition);
                repoOnboard.updateByStatement("UPDATE " + repoOnboard.getTableName() + " SET VolunteerId = " + response.getServerRecordId() + condition);
                repoReview.updateByStatement("UPDATE " + repoReview.getTableName() + " SET VolunteerId = " + response.getServerRecordId() + condition);
                repoNoHire.updateByStatement("UPDATE " + repoNoHire.getTableName() + " SET VolunteerId = " + response.getServerRecordId() + condition);
                repoCSTrainingMember.updateByStatement("UPDATE " + repoCSTrainingMember.getTableName() + " SET VolunteerId = " + response.getServerRecordId() + condition);
            }

            handler.post(() -> {
                // The next profile starts only after every write above has run.
                callNextUpload();
            });

        });
        executor.shutdown();
    }

    private void setErrorResponse(int responseCode, Repository[] mRepos) {
        // Counted at once, before the background write, so the final tally includes it.
        failedCount++;

        String condition = " WHERE VolunteerId = '" + primaryKeyValue + "' ";

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            // Only profiles at Status 0 get an error status; others keep theirs and, not being 5,
            // are read again next run.
            if (syncStatus == 0) {
                // 409 gives Status 2; 401 and 403 set the UnAuthorize preference and give Status
                // 4; any other code, including 100 from a failed file or request, gives Status 3.
                if (responseCode == 409) {
                    mRepos[0].updateByStatement("UPDATE " + "Profile" + " SET Status = 2 " + condition);
                } else if (responseCode == 401 || responseCode == 403) {
                    dt.pref.set("UnAuthorize", true);
                    mRepos[0].updateByStatement("UPDATE " + "Profile" + " SET Status = 4 " + condition);
                } else {
                    mRepos[0].updateByStatement("UPDATE " + "Profile" + " SET Status = 3 " + condition);
                }
            }
            // The chain goes on after a failure, so the remaining profiles are still sent.
            handler.post(() -> {
                callNextUpload();
            });

        });
        executor.shutdown();
    }
}

/*
 * Uploads each local training row whose Status is not 5 to the server, one row at a time, together
 * with its member rows and an optional attachment file. upload loads the rows on a background
 * thread. callNextUpload, initUpload, fileUpload, dataUpload and post then handle each row as a
 * chain of callbacks. That chain ends in updateOperation or setErrorResponse, and both call
 * callNextUpload again for the next row. Every step reads and writes the same fields (row index,
 * status, local id, file counters), so they describe only the row currently in flight. When the
 * list is used up, the listener receives Success, Partial or Failure, depending on how many rows
 * failed.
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
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import volunteer.management.system.savethechildren.models.training.CSTraining;
import volunteer.management.system.savethechildren.models.training.CSTrainingMember;

public class TrainingUploadManager {

    /**
     * Rows selected for the current run; callNextUpload walks it in order using itemPosition.
     */
    ArrayList<CSTraining> dataList = new ArrayList<>();
    DroidTool dt;
    /**
     * The training table comes first and the member table second; index 0 is treated as the
     * training table, and every later index is updated with the same TrainingId filter.
     */
    Repository[] repos;
    Repository<CSTraining> repo;
    Repository<CSTrainingMember> repoDetails;
    ArrayList<File> files;
    /**
     * Set once the file step has reported its result for the current row, so later uploader
     * callbacks for that row are ignored and the completion listener fires at most once.
     */
    boolean isCompleteFileUpload = false;
    public onCSTrainingSync onCSTrainingSync = null;
    /**
     * Number of uploader callbacks received for the current row; it is compared against
     * files.size() to decide when all files are done.
     */
    int azureFileUploadCounter;
    /**
     * Rows that ended in setErrorResponse during this run; compared with dataList.size() to choose
     * the final message.
     */
    int failedCount = 0;
    /**
     * Status of the row in flight, read before upload: 1 sends an update command and keeps the
     * local id, while any other value sends an add and later replaces the local id with the server
     * id.
     */
    int syncStatus = 0;
    /**
     * Index of the next row to load; initUpload advances it before the network work starts, so the
     * eventual callNextUpload moves on instead of retrying the same row.
     */
    int itemPosition = 0;
    /**
     * Local TrainingId of the row in flight, used in every WHERE clause that marks the row and its
     * members after the upload.
     */
    long primaryKeyValue = 0;

    public TrainingUploadManager(Context context) {
        dt = new DroidTool(context);
        repo = new Repository<>(dt.c, new CSTraining());
        repoDetails = new Repository<>(dt.c, new CSTrainingMember());
        repos = new Repository[]{repo, repoDetails};
    }

    public void upload(onCSTrainingSync listener) {
        this.onCSTrainingSync = listener;
        // A manager is reused for later runs, so each run starts at the first row with no
        // failures and no rows left from the run before.
        itemPosition = 0;
        failedCount = 0;
        dataList = new ArrayList<>();

        // The query runs off the main thread and the decision is posted back to the main looper,
        // so callNextUpload and the listener are entered on the main thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            // Status 5 is what updateOperation writes after a successful upload, so every other
            // row is picked up, including rows that failed earlier; newest modification date comes
            // first.
            CSTraining[] rows = repo.get("Status != 5", new String[0], "", "DATE(ModificationDate) DESC", "", CSTraining[].class, true);

            if (rows != null && rows.length > 0) {
                dataList = new ArrayList<>(Arrays.asList(rows));
            }

            handler.post(() -> {
                if (dataList.size() > 0) {
                    callNextUpload();
                } else {
                    // With nothing to send, the run reports success without touching the network.
                    listener.onSync(true, "Success");
                }
            });

        });
        executor.shutdown();
    }

    private void callNextUpload() {
        // While rows remain, the current row's members are loaded in the background and the row is
        // handed to initUpload on the main thread; once itemPosition passes the end, the summary
        // is reported.
        if (itemPosition < dataList.size()) {

            ExecutorService executor = Executors.newSingleThreadExecutor();
            Handler handler = new Handler(Looper.getMainLooper());
            executor.execute(() -> {
                final CSTraining object = dataList.get(itemPosition);
                List<CSTrainingMember> details = new ArrayList<>();
                CSTrainingMember[] members = repoDetails.get(" TrainingId = ?", new String[]{object.getTrainingId() + ""}, CSTrainingMember[].class);
                details = Arrays.asList(members);
                if (details != null) {
                    for (CSTrainingMember detail : details) {
                        // RowId and TrainingId are zeroed only on the in-memory copies sent in the
                        // packet; the stored member rows keep their TrainingId, which
                        // updateOperation and setErrorResponse match on.
                        detail.setRowId(0L);
                        detail.setTrainingId(0L);
                    }
                }

                object.setCSTrainingMember(details);

                handler.post(() -> initUpload(object));
            });
            executor.shutdown();
        } else if (onCSTrainingSync != null) {
            // Example: with 4 rows and 1 failure the listener gets (true, "Partial"), with 4
            // failures it gets (false, "Failure"), and with none it gets (true, "Success").
            boolean success = true;
            String message = "Success";
            if (failedCount > 0) {
                if (failedCount == dataList.size()) {
                    success = false;
                    message = "Failure";
                } else {
                    message = "Partial";
                }
            }

            this.onCSTrainingSync.onSync(success, message);
        }
    }

    /**
     * Records the row's status and local id in the shared fields and uploads its attachment first;
     * the data packet is sent only if the file step succeeds, and a file failure is counted with
     * status 100.
     */
    public void initUpload(CSTraining object) {

        this.itemPosition += 1;
        // Reset per row because fileUpload's callbacks compare against these values for the
        // current row only.
        this.azureFileUploadCounter = 0;
        this.isCompleteFileUpload = false;
        this.syncStatus = object.getStatus();
        this.primaryKeyValue = object.getTrainingId();

        fileUpload(object, new String[]{object.getTrainingAttachmentPath()}, new onFileUploadComplete() {
            @Override
            public void onComplete(boolean success) {
                if (success) {
                    dataUpload(object);
                } else {
                    setErrorResponse(100, repos);
                }
            }
        });
    }

    private void dataUpload(Object object) {
        ApiPacketRequest apiPacketRequest = new ApiPacketRequest();

        if (object != null) {
            apiPacketRequest.getApiPacket().setPacket(object);
        }
        apiPacketRequest.setTableName(this.repos[0].getTableName());

        // Status 1 selects an update command; any other status, including 0, 2, 3 or 4, sends an
        // add.
        if (syncStatus == 1) {
            apiPacketRequest.setCommand("update");
        } else {
            apiPacketRequest.setCommand("add");
        }

        this.dt.tools.printJson(this.repos[0].getTableName(), apiPacketRequest);

        Call<ApiResponse> call = ApiClient.getClient(this.dt.c).create(ApiInterface.class)
                .syncPacket("application/json", this.dt.api.getToken(), apiPacketRequest);
        post(call);
    }

    private void post(Call<ApiResponse> call) {
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                dt.tools.printLog("API onResponse", response.toString());
                // A successful HTTP reply can still carry a failure flag in its body; in that case
                // the body's own status code decides how the row is marked, otherwise the HTTP
                // code is used.
                if (response.isSuccessful()) {
                    ApiResponse responseData = response.body();
                    dt.tools.printJson(repos[0].getTableName(), responseData);
                    if (responseData.isSuccess()) {
                        updateOperation(repos, responseData);
                    } else {
                        setErrorResponse(responseData.getStatus(), repos);
                    }
                } else {
                    setErrorResponse(response.code(), repos);
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                dt.tools.printLog("API onFailure", t.getMessage());
                // A network failure has no HTTP status, so 100 is passed, which setErrorResponse
                // handles like any other code that is neither 409 nor an auth error.
                setErrorResponse(100, repos);
            }
        });
    }

    private void fileUpload(Object object, String[] paths, onFileUploadComplete listener) {
        // Registered on the shared uploader for this row, replacing the listener set for the
        // previous row.
        this.files = new ArrayList<>();
        this.dt.azureFileUploader.setFileUploadListener(new AzureFileUploader.onFileUpload() {
            @Override
            public void onUpload(boolean isUploaded, String fileName) {
                if (!isCompleteFileUpload) {
                    // Every callback counts, whether it succeeded or not, so completion is reached
                    // when the callbacks equal the number of files queued below.
                    azureFileUploadCounter += 1;
                    if (isUploaded) {
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        Handler handler = new Handler(Looper.getMainLooper());
                        executor.execute(() -> {
                            // the uploaded file name carries the target column after the first underscore
                            String[] split = fileName.split("_");
                            String columnName = split[1];
                            String path = "View/DownloadFile/" + fileName;
                            // The server path is written to the in-memory object, which dataUpload
                            // then sends, and to the local row, so a later run skips re-uploading
                            // it. Example: a name "a_PhotoPath_b" sets column PhotoPath to
                            // "View/DownloadFile/a_PhotoPath_b".
                            dt.dynamic.executeMethod(object, "set" + columnName, path);
                            String updateWhere = " WHERE TrainingId = '" + primaryKeyValue + "' ";
                            repos[0].updateByStatement("UPDATE " + repos[0].getTableName() + " SET " + columnName + " = '" + path + "' " + updateWhere);

                            handler.post(() -> {
                                // This check runs on the main thread after the database write, so
                                // the data packet is only sent once the server path is stored.
                                if (azureFileUploadCounter >= files.size()) {
                                    if (listener != null) {
                                        isCompleteFileUpload = true;
                                        listener.onComplete(true);
                                    }
                                }
                            });
                        });
                        executor.shutdown();
                    } else {
                        // A failed file ends the row's file step at once with false, and the guard
                        // then drops any later callbacks.
                        if (listener != null) {
                            isCompleteFileUpload = true;
                            listener.onComplete(false);
                        }
                    }
                }
            }
        });

        for (String path : paths) {
            File file = null;
            // Paths that already contain the server download prefix were uploaded in an earlier
            // run and are skipped; a null or empty path means there is no attachment.
            if (path != null && !path.isEmpty() && !path.contains("View/DownloadFile/")) {
                file = getFileFromPath(path);
            }
            if (file != null) {
                this.files.add(file);
            }
        }

        if (files.size() > 0) {
            for (File file : this.files) {
                this.dt.azureFileUploader.fileUpload(file);
            }
        } else {
            // With no file to send, the step completes immediately with success so the data upload
            // still happens.
            if (listener != null) {
                isCompleteFileUpload = true;
                listener.onComplete(true);
            }
        }
    }

    private File getFileFromPath(String path) {
        File file = null;
        if (path != null && !TextUtils.isEmpty(path)) {
            file = this.dt.file.createFile(null, path);
        }
        return file;
    }

    private void updateOperation(Repository[] repos, ApiResponse responseData) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            // Status is set to 5 on the row and its members while they still carry the local id
            // that the WHERE clause uses; rewriting TrainingId first would make this update match
            // nothing.
            String tableName = repos[0].getTableName();

            String where = " WHERE TrainingId = '" + primaryKeyValue + "' ";

            String query = "UPDATE " + tableName + " SET Status = 5" + where;
            repos[0].updateByStatement(query);

            if (repos.length > 1) {
                for (int i = 1; i < repos.length; i++) {
                    query = "UPDATE " + repos[i].getTableName() + " SET Status = 5" + where;
                    repos[i].updateByStatement(query);
                }
            }

            // For an add, both tables have TrainingId replaced with the server record id so the
            // row and its members stay linked. Example: local id 12 and server id 340 give "SET
            // TrainingId = 340 WHERE TrainingId = '12'".
            if (syncStatus != 1) {
                query = "UPDATE " + tableName + " SET TrainingId = " + responseData.getServerRecordId() + where;
                repos[0].updateByStatement(query);
                if (repos.length > 1) {
                    for (int i = 1; i < repos.length; i++) {
                        query = "UPDATE " + repos[i].getTableName() + " SET TrainingId = " + responseData.getServerRecordId() + where;
                        repos[i].updateByStatement(query);
                    }
                }
            }

            // The next row starts only after these writes finish.
            handler.post(() -> callNextUpload());
        });
        executor.shutdown();
    }

    private void setErrorResponse(int status, Repository[] repos) {
        // Counted before the writes so the summary in callNextUpload includes this row.
        failedCount += 1;

        String where = " WHERE TrainingId = '" + primaryKeyValue + "' ";

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            // Local status changes only for rows whose status was 0; the next upload selects every
            // status other than 5 again, including the 2, 3 and 4 written here.
            if (syncStatus == 0) {
                // 409 marks status 2; 401 or 403 mark status 4 and set the UnAuthorize preference;
                // any other code, including the 100 used for file and network failures, marks
                // status 3. Member rows get the same status.
                if (status == 409) {
                    repos[0].updateByStatement("UPDATE " + "CSTraining" + " SET Status = 2 " + where);
                    if (repos.length > 1) {
                        for (int i = 1; i < repos.length; i++) {
                            String query = "UPDATE " + repos[i].getTableName() + " SET Status = 2 " + where;
                            repos[i].updateByStatement(query);
                        }
                    }
                } else if (status == 401 || status == 403) {
                    dt.pref.set("UnAuthorize", true);
                    repos[0].updateByStatement("UPDATE " + "CSTraining" + " SET Status = 4 " + where);
                    if (repos.length > 1) {
                        for (int i = 1; i < repos.length; i++) {
                            String query = "UPDATE " + repos[i].getTableName() + " SET Status = 4 " + where;
                            repos[i].updateByStatement(query);
                        }
                    }
                } else {
                    repos[0].updateByStatement("UPDATE " + "CSTraining" + " SET Status = 3 " + where);
                    if (repos.length > 1) {
                        for (int i = 1; i < repos.length; i++) {
                            String query = "UPDATE " + repos[i].getTableName() + " SET Status = 3 " + where;
                            repos[i].updateByStatement(query);
                        }
                    }
                }
            }
            // A failure does not stop the run; the next row is still processed.
            handler.post(() -> callNextUpload());
        });
        executor.shutdown();
    }

    /**
     * Callback from fileUpload to initUpload; true means every queued file reported success or
     * there was nothing to upload.
     */
    private interface onFileUploadComplete {
        void onComplete(boolean success);
    }

    /**
     * Receives the run's result from callNextUpload, or directly from upload when no rows were
     * found.
     */
    public interface onCSTrainingSync {
        void onSync(boolean isSuccess, String message);
    }

}

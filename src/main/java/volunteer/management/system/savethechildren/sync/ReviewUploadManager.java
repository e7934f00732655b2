/*
 * Uploads each stored Review row whose Status is not 5 to the sync API, one row at a time, and
 * reports Success, Partial or Failure when the list is done. upload loads the rows on a background
 * thread, then callNextUpload on the main thread starts each row in turn. initUpload first sends
 * the row's evaluation note file through the shared Azure uploader and writes the returned path
 * into the row, then dataUpload posts the row as an add or update. updateOperation or
 * setErrorResponse records the outcome and calls callNextUpload, so the per-row fields are shared
 * along this chain.
 */
package volunteer.management.system.savethechildren.sync;

import android.content.Context;
import android.database.DatabaseUtils;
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
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import volunteer.management.system.savethechildren.models.review.Review;

public class ReviewUploadManager {

    DroidTool dt;

    /**
     * Receives the one result of a run: isSuccess is false only when every loaded row failed.
     */
    public interface onReviewSync {
        void onSync(boolean isSuccess, String message);
    }

    /**
     * The single Review repository; repos wraps it so every step reads the table through repos[0].
     */
    Repository<Review> repo;
    Repository[] repos;
    ArrayList<Review> dataList = new ArrayList<>();
    ArrayList<File> files;

    /**
     * Number of upload callbacks received for the current row; compared with files.size(), at most
     * 1 here, to end the file phase.
     */
    int azureFileUploadCounter;
    /**
     * Set once the current row's file phase has reported, so further upload callbacks are ignored.
     */
    boolean isCompleteFileUpload = false;
    /**
     * itemPosition points at the next row to start because initUpload increments it first;
     * failedCount counts rows passed to setErrorResponse; syncStatus is the current row's Status
     * as loaded.
     */
    int failedCount = 0, syncStatus = 0, itemPosition = 0;
    /**
     * Local ReviewId of the row in progress; all WHERE clauses are built from it.
     */
    long primaryKeyValue = 0;


    public onReviewSync onReviewSync = null;

    public ReviewUploadManager(Context activity) {
        dt = new DroidTool(activity);
        repo = new Repository<Review>(dt.c
                , new Review());
        repos = new Repository[]{repo};
    }

    public void upload(onReviewSync onSync) {
        this.onReviewSync = onSync;
        // A manager is reused for later runs, so each run starts at the first row with no
        // failures and no rows left from the run before.
        itemPosition = 0;
        failedCount = 0;
        dataList = new ArrayList<>();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            // Status 5 is written by updateOperation after a successful send, so only rows not yet
            // sent, failed ones included, are loaded.
            Review[] list = repo.get("Status != 5", new String[]{}, "", "DATE(ModificationDate) DESC", "", Review[].class, true);
            if (list != null && list.length > 0) {
                dataList = new ArrayList<Review>(Arrays.asList(list));
            }

            handler.post(() -> {
                // An empty result ends the run as a success with no network call.
                if (dataList.size() > 0) {
                    callNextUpload();
                } else {
                    onSync.onSync(true, "Success");
                }
            });
        });
        executor.shutdown();
    }

    /**
     * Starts the row at itemPosition or reports the result after the last one. Example: 3 rows
     * with 3 failures give isSuccess false and Failure; 3 rows with 2 failures give true and
     * Partial.
     */
    private void callNextUpload() {
        if (itemPosition < dataList.size()) {
            Review dataObject = dataList.get(itemPosition);
            initUpload(dataObject);
        } else {
            if (onReviewSync != null) {
                String message = "";
                boolean isSuccess = true;
                if (failedCount > 0) {
                    if (failedCount == dataList.size()) {
                        isSuccess = false;
                        message = "Failure";
                    } else {
                        message = "Partial";
                    }
                } else {
                    message = "Success";
                }
                onReviewSync.onSync(isSuccess, message);
            }
        }
    }

    public void initUpload(final Review object) {
        // Incremented before the asynchronous work so the callNextUpload after this row's outcome
        // starts the following row.
        itemPosition++;
        azureFileUploadCounter = 0;
        isCompleteFileUpload = false;
        // Status 1 makes dataUpload send an update; any other value sends an add.
        syncStatus = object.getStatus();
        primaryKeyValue = object.getReviewId();

        // Only the evaluation note is uploaded; a null, empty or already uploaded path leaves no
        // file and the row goes straight to the data upload.
        fileUpload(object, new String[]{object.getEvaluationNotePath()}, new onFileUploadComplete() {
            @Override
            public void onComplete(boolean isCompleted) {
                if (isCompleted) {
                    dataUpload(object);
                } else {
                    // A file failure uses code 100, which setErrorResponse treats as a general
                    // failure, and the record is not sent.
                    setErrorResponse(100, repos);
                }
            }
        });
    }

    /**
     * Posts the record, already carrying any uploaded path set through its setter, as a packet for
     * the Review table with the stored token.
     */
    private void dataUpload(Object object) {
        ApiPacketRequest apiRequest = new ApiPacketRequest();

        if (object != null) {
            apiRequest.getApiPacket().setPacket(object);
        }
        apiRequest.setTableName(repos[0].getTableName());

        if (syncStatus == 1) {
            apiRequest.setCommand("update");
        } else {
            apiRequest.setCommand("add");
        }

        dt.tools.printJson(repos[0].getTableName(), apiRequest);

        ApiInterface apiService = ApiClient.getClient(dt.c).create(ApiInterface.class);
        Call<ApiResponse> call = apiService.syncPacket("application/json", dt.api.getToken(), apiRequest);
        post(call);
    }


    /**
     * A failed server result passes its own status, an HTTP error its response code, and a network
     * failure 100 to setErrorResponse.
     */
    private void post(Call<ApiResponse> call) {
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

    private interface onFileUploadComplete {
        void onComplete(boolean isSuccess);
    }

    /**
     * Registers a listener on the shared uploader, then queues the local file; the listener writes
     * the uploaded name back into the record and its row, and reports completion once, with true
     * after the write-back or false if the upload failed.
     */
    private void fileUpload(Object object, String[] itemArray, onFileUploadComplete onFileUploadComplete) {
        files = new ArrayList<>();
        dt.azureFileUploader.setFileUploadListener(new AzureFileUploader.onFileUpload() {
            @Override
            public void onUpload(boolean isSuccess, String fileName) {
                if (!isCompleteFileUpload) {
                    // The counter rises as the callback arrives, before the column write-back;
                    // completion is still reported only from the posted step that runs after that
                    // write.
                    azureFileUploadCounter++;
                    if (isSuccess) {
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        Handler handler = new Handler(Looper.getMainLooper());

                        executor.execute(() -> {
                            // the uploaded file name carries the target column after the first underscore
                            String column = fileName.split("_")[1];
                            // The server prefix added here is what later runs test to skip files
                            // already uploaded.
                            String filePath = "View/DownloadFile/" + fileName;
                            // The column is the part of the file name after the first underscore,
                            // matched to a setter ignoring case; if none matches, the row is still
                            // completed but nothing is written back.
                            if (hasSetter(object, column)) {
                                dt.dynamic.executeMethod(object, "set" + column, filePath);
                                String whereClause = " WHERE ReviewId = '" + primaryKeyValue + "' ";
                                // sqlEscapeString quotes the path value; the column name is used
                                // as taken from the file name.
                                repos[0].updateByStatement("UPDATE " + repos[0].getTableName() + " SET " + column + " = " + DatabaseUtils.sqlEscapeString(filePath) + " " + whereClause);
                            }
                            handler.post(() -> {
                                if (azureFileUploadCounter >= files.size()) {
                                    if (onFileUploadComplete != null) {
                                        isCompleteFileUpload = true;
                                        onFileUploadComplete.onComplete(true);
                                    }
                                }
                            });
                        });
                        executor.shutdown();
                    } else {
                        if (onFileUploadComplete != null) {
                            isCompleteFileUpload = true;
                            onFileUploadComplete.onComplete(false);
                        }
                    }
                }
            }
        });

        for (String path : itemArray) {
            File file = null;
            // A path holding the server prefix was uploaded on an earlier run and is not sent
            // again.
            if (path != null && !path.isEmpty() && !path.contains("View/DownloadFile/")) {
                file = getFileFromPath(path);
            }

            if (file != null) {
                files.add(file);
            }
        }

        if (files.size() > 0) {
            for (File file : files) {
                dt.azureFileUploader.fileUpload(file);
            }
        } else {
            if (onFileUploadComplete != null) {
                isCompleteFileUpload = true;
                onFileUploadComplete.onComplete(true);
            }
        }
    }

    private File getFileFromPath(String path) {
        if (path == null || TextUtils.isEmpty(path)) {
            return null;
        }
        return dt.file.createFile(null, path);
    }

    /**
     * True when any public method, inherited ones included, is named set plus column ignoring
     * case; null object or empty column gives false.
     */
    private boolean hasSetter(Object object, String column) {
        if (object == null || column == null || column.isEmpty()) {
            return false;
        }
        for (Method method : object.getClass().getMethods()) {
            if (method.getName().equalsIgnoreCase("set" + column)) {
                return true;
            }
        }
        return false;
    }

    private void updateOperation(final Repository[] repos, final ApiResponse apiResponse) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            String mTableName = repos[0].getTableName();
            String whereClause = " WHERE ReviewId = '" + primaryKeyValue + "' ";

            // Status is written before the id rewrite below, because whereClause names the local
            // ReviewId that the rewrite replaces.
            String statement = "UPDATE " + mTableName + " SET Status = 5" + whereClause;
            repos[0].updateByStatement(statement);

            // A row sent as "add" takes the id assigned by the server.
            if (syncStatus != 1) {
                statement = "UPDATE " + mTableName + " SET ReviewId = " + apiResponse.getServerRecordId() + whereClause;
                repos[0].updateByStatement(statement);
            }

            // The next row starts only once this row's database writes have run.
            handler.post(() -> {
                callNextUpload();
            });
        });
        executor.shutdown();
    }

    /**
     * Counts the row as failed and, only when its loaded Status was 0, stores a reason: 409 gives
     * Status 2, 401 or 403 set the UnAuthorize preference and give Status 4, any other code,
     * including 100 from file or network failures, gives Status 3. Rows loaded with another status
     * keep it and are loaded again next run.
     */
    private void setErrorResponse(int status, Repository[] repos) {
        failedCount++;

        String whereClause = " WHERE ReviewId = '" + primaryKeyValue + "' ";
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            if (syncStatus == 0) {
                if (status == 409) {
                    String statement = "UPDATE " + "Review" + " SET Status = 2 " + whereClause;
                    repos[0].updateByStatement(statement);
                } else if (status == 401 || status == 403) {
                    dt.pref.set("UnAuthorize", true);
                    String statement = "UPDATE " + "Review" + " SET Status = 4 " + whereClause;
                    repos[0].updateByStatement(statement);
                } else {
                    String statement = "UPDATE " + "Review" + " SET Status = 3 " + whereClause;
                    repos[0].updateByStatement(statement);
                }
            }

            handler.post(() -> callNextUpload());
        });
        executor.shutdown();
    }
}

/*
 * Uploads each stored Onboard row whose Status is not 5 to the sync API, one row at a time, then
 * reports Success, Partial or Failure to the caller. upload loads the rows on a background thread
 * and hands off to callNextUpload on the main thread. initUpload sends the row's local files
 * through the shared Azure uploader and writes each returned path back into the row; dataUpload
 * then posts the row as an add or update. updateOperation or setErrorResponse records the outcome,
 * rewriting the local OnboardId in related tables after an add, and calls callNextUpload again, so
 * the per-row fields are shared along this chain and change only between rows.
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

import volunteer.management.system.savethechildren.models.nohire.NoHire;
import volunteer.management.system.savethechildren.models.onboard.Onboard;
import volunteer.management.system.savethechildren.models.review.Review;
import volunteer.management.system.savethechildren.models.training.CSTrainingMember;

public class OnboardUploadManager {

    DroidTool dt;

    /**
     * Receives the one result of a run: isSuccess is false only when every loaded row failed, and
     * message is Success, Partial or Failure.
     */
    public interface onOnboardSync {
        void onSync(boolean isSuccess, String message);
    }

    Repository<Onboard> repoOnboard;
    Repository<Review> repoReview;
    Repository<NoHire> repoNoHire;
    Repository<CSTrainingMember> repoCSTrainingMember;

    /**
     * Holds only the Onboard repository; table name, status writes and file write-backs all go
     * through repos[0], while the other three repositories are used only when a server id replaces
     * a local one.
     */
    Repository[] repos;

    /**
     * Rows of the current run, newest ModificationDate day first; replaced at the start of every
     * upload call.
     */
    ArrayList<Onboard> dataList = new ArrayList<>();
    ArrayList<File> files;

    /**
     * Counts files of the current row that have been written back; reaching files.size() ends the
     * row's file phase.
     */
    int azureFileUploadCounter;
    /**
     * Set once the current row's file phase has reported a result, so later upload callbacks for
     * that row cannot report it a second time.
     */
    boolean isCompleteFileUpload = false;
    /**
     * itemPosition is the index of the next row to start, not the one in progress, because
     * initUpload increments it first; failedCount counts rows that went through setErrorResponse;
     * syncStatus is the current row's Status as loaded.
     */
    int failedCount = 0, syncStatus = 0, itemPosition = 0;
    /**
     * Local OnboardId of the row in progress; every WHERE clause of this class is built from it.
     */
    long primaryKeyValue = 0;


    public onOnboardSync onOnboardSync = null;

    public OnboardUploadManager(Context activity) {
        dt = new DroidTool(activity);
        repoOnboard = new Repository<Onboard>(dt.c
                , new Onboard());
        repoReview = new Repository<>(dt.c, new Review());
        repoNoHire = new Repository<NoHire>(dt.c, new NoHire());
        repoCSTrainingMember = new Repository<CSTrainingMember>(dt.c, new CSTrainingMember());

        repos = new Repository[]{repoOnboard};
    }

    public void upload(onOnboardSync onOnboardSync) {
        this.onOnboardSync = onOnboardSync;
        // A manager is reused for later runs, so each run starts at the first row with no
        // failures and no rows left from the run before.
        itemPosition = 0;
        failedCount = 0;
        dataList = new ArrayList<>();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            // Status 5 is what updateOperation writes after a successful send, so rows already
            // sent are skipped and every other status, earlier failures included, is tried again.
            Onboard[] list = repoOnboard.get("Status != 5", new String[]{}, "", "DATE(ModificationDate) DESC", "", Onboard[].class, true);
            if (list != null && list.length > 0) {
                dataList = new ArrayList<Onboard>(Arrays.asList(list));
            }

            handler.post(() -> {
                // With no rows the run ends at once as a success without any network call.
                if (dataList.size() > 0) {
                    callNextUpload();
                } else {
                    onOnboardSync.onSync(true, "Success");
                }
            });
        });
        executor.shutdown();
    }

    /**
     * Starts the next row or, once itemPosition passes the end, reports the run result. Example: 4
     * rows with 1 failure give failedCount 1, not 4, so isSuccess stays true with Partial; 4
     * failures give false with Failure.
     */
    private void callNextUpload() {
        if (itemPosition < dataList.size()) {
            Onboard dataObject = dataList.get(itemPosition);
            initUpload(dataObject);
        } else {
            if (onOnboardSync != null) {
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
                onOnboardSync.onSync(isSuccess, message);
            }
        }
    }

    public void initUpload(final Onboard object) {
        // Advanced before any asynchronous work so the callNextUpload that follows this row's
        // outcome moves on to the next row.
        itemPosition++;
        azureFileUploadCounter = 0;
        isCompleteFileUpload = false;
        // Status 1 makes dataUpload send an update; any other value sends an add.
        syncStatus = object.getStatus();
        primaryKeyValue = object.getOnboardId();

        // The record's eight document paths; null, empty and already uploaded ones are dropped in
        // fileUpload.
        fileUpload(object, new String[]{object.getWrittenAssessmentFilePath(), object.getInterviewNoteFilePath(), object.getReferenceCheckFilePathOne(),
                object.getReferenceCheckFilePathTwo(), object.getCriminalDeclarationFilePath(), object.getPoliceCheckFilePath(),
                object.getChildSafeguardFilePath(), object.getCodeOfConductFilePath()}, new onFileUploadComplete() {
            @Override
            public void onComplete(boolean isCompleted) {
                if (isCompleted) {
                    dataUpload(object);
                } else {
                    // A file failure uses code 100, which falls into setErrorResponse's general
                    // branch, and the record itself is not sent.
                    setErrorResponse(100, repos);
                }
            }
        });
    }

    /**
     * Sends the record, which by now carries the uploaded paths set through its setters, as a
     * packet for the Onboard table with the stored token.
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
     * A server-reported failure passes its own status and an HTTP error its response code to
     * setErrorResponse; a network failure uses 100.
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
     * Registers a listener on the shared uploader, then queues each local file;
     * onFileUploadComplete is called once, with false on the first failed file or true after every
     * file has been written back.
     */
    private void fileUpload(Object object, String[] itemArray, onFileUploadComplete onFileUploadComplete) {
        files = new ArrayList<>();
        dt.azureFileUploader.setFileUploadListener(new AzureFileUploader.onFileUpload() {
            @Override
            public void onUpload(boolean isSuccess, String fileName) {
                // Late callbacks of an earlier row's files reach that row's listener, which the
                // uploader no longer holds, and are ignored.
                if (!isCompleteFileUpload && dt.azureFileUploader.onFileUpload == this) {
                    if (isSuccess) {
                        ExecutorService executor = Executors.newSingleThreadExecutor();
                        Handler handler = new Handler(Looper.getMainLooper());

                        executor.execute(() -> {
                            // the uploaded file name carries the target column after the first underscore
                            String column = fileName.split("_")[1];
                            // The stored path gains the View/DownloadFile/ prefix, which later
                            // runs test to skip files already uploaded.
                            String filePath = "View/DownloadFile/" + fileName;
                            // Example: a name such as a_PoliceCheckFilePath_b.pdf gives column
                            // PoliceCheckFilePath; the match ignores case, and a name with no
                            // matching setter still counts as done but writes nothing back.
                            if (hasSetter(object, column)) {
                                dt.dynamic.executeMethod(object, "set" + column, filePath);
                                String whereClause = " WHERE OnboardId = '" + primaryKeyValue + "' ";
                                // sqlEscapeString quotes only the path value; the column name goes
                                // into the statement as taken from the file name.
                                repos[0].updateByStatement("UPDATE " + repos[0].getTableName() + " SET " + column + " = " + DatabaseUtils.sqlEscapeString(filePath) + " " + whereClause);
                            }
                            handler.post(() -> {
                                // Counted on the main thread after the column update, so
                                // completion is reported once, when every queued file has been
                                // written back, and not after a failure was reported. A row
                                // already left behind counts nothing toward the next one.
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
                        // The first failed file ends the row's file phase as failed; callbacks for
                        // files still in flight are then ignored by the guard above.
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
            // Paths holding the server prefix were uploaded on an earlier run and are not sent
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
            // A record with no local files goes straight to the data upload.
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
     * case; a null object or empty column gives false.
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
            String whereClause = " WHERE OnboardId = '" + primaryKeyValue + "' ";

            // Status is set before the id rewrite below because whereClause names the local id,
            // which that rewrite replaces in the Onboard row.
            String statement = "UPDATE " + mTableName + " SET Status = 5" + whereClause;
            repos[0].updateByStatement(statement);

            // For a record sent as "add", the server id replaces the local id in the Onboard row. It also
            // replaces it in the Review, NoHire and CSTrainingMember rows that reference that row,
            // so those links stay intact.
            if (syncStatus != 1) {
                statement = "UPDATE " + mTableName + " SET OnboardId = " + apiResponse.getServerRecordId() + whereClause;
                repos[0].updateByStatement(statement);

                statement = "UPDATE " + repoReview.getTableName() + " SET OnboardId = " + apiResponse.getServerRecordId() + whereClause;
                repoReview.updateByStatement(statement);

                statement = "UPDATE " + repoNoHire.getTableName() + " SET OnboardId = " + apiResponse.getServerRecordId() + whereClause;
                repoNoHire.updateByStatement(statement);

                statement = "UPDATE " + repoCSTrainingMember.getTableName() + " SET OnboardId = " + apiResponse.getServerRecordId() + whereClause;
                repoCSTrainingMember.updateByStatement(statement);
            }

            handler.post(() -> {
                // The next row starts only after this row's database writes have run.
                callNextUpload();
            });
        });
        executor.shutdown();
    }

    /**
     * Counts the row as failed and, only when its loaded Status was 0, records why: 409 gives
     * Status 2, 401 or 403 set the UnAuthorize preference and give Status 4, anything else,
     * including the 100 used for file and network failures, gives Status 3. Rows with another
     * status keep it and, not being 5, are loaded again on the next run.
     */
    private void setErrorResponse(int status, Repository[] repos) {
        failedCount++;

        String whereClause = " WHERE OnboardId = '" + primaryKeyValue + "' ";
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            if (syncStatus == 0) {
                if (status == 409) {
                    String statement = "UPDATE " + "Onboard" + " SET Status = 2 " + whereClause;
                    repos[0].updateByStatement(statement);
                } else if (status == 401 || status == 403) {
                    dt.pref.set("UnAuthorize", true);
                    String statement = "UPDATE " + "Onboard" + " SET Status = 4 " + whereClause;
                    repos[0].updateByStatement(statement);
                } else {
                    String statement = "UPDATE " + "Onboard" + " SET Status = 3 " + whereClause;
                    repos[0].updateByStatement(statement);
                }
            }

            handler.post(() -> callNextUpload());
        });
        executor.shutdown();
    }
}

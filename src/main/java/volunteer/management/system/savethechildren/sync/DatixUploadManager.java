/*
 * Uploads every DatixData row whose Status is not 5 to the server, one row at a time, and records
 * each outcome in the local table. upload loads the rows on a background thread and hands them to
 * the main thread, where callNextUpload takes the row at itemPosition. initUpload stores that
 * row's Status and Id, dataUpload sends it, and post routes the reply to updateOperation or
 * setErrorResponse, each of which ends by calling callNextUpload again. syncStatus and
 * primaryKeyValue describe only the row in flight, so the chain relies on one row being sent at a
 * time. When the rows run out, the listener gets Success, Partial or Failure.
 */
package volunteer.management.system.savethechildren.sync;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import base.library.droidTool.DroidTool;
import base.library.droidTool.api.ApiClient;
import base.library.droidTool.api.ApiInterface;
import base.library.droidTool.api.ApiPacketRequest;
import base.library.droidTool.api.ApiResponse;
import base.library.droidTool.database.Repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import volunteer.management.system.savethechildren.models.nohire.DatixData;

public class DatixUploadManager {

    DroidTool dt;
    /**
     * Holds one repository at index 0, the same object as repository; the request, reply and error
     * paths all reach the table through repos[0].
     */
    Repository repos[];
    Repository<DatixData> repository;

    ArrayList<DatixData> dataList = new ArrayList<>();
    /**
     * Rows of the current run whose upload ended in setErrorResponse; compared with
     * dataList.size() to pick the final status.
     */
    int failedCount = 0;
    /**
     * Status of the row in flight as read from the table: 1 sends it as "update" and keeps its Id,
     * any other value sends "add", and only 0 lets an error write a new Status.
     */
    int syncStatus = 0;
    /**
     * Index of the next row to send; initUpload advances it before sending, so after the last
     * row's reply it equals dataList.size() and the run ends.
     */
    int itemPosition = 0;
    /**
     * Local Id of the row in flight, used in every WHERE clause written after its reply.
     */
    long primaryKeyValue = 0;

    public interface onDatixDataSync {
        public void onSync(boolean isSuccess, String status);
    }

    /**
     * Listener of the current run; callNextUpload reports to it at the end, and when it is null no
     * report is made.
     */
    public onDatixDataSync onDatixDataSync = null;

    public DatixUploadManager(Context context) {
        this.dt = new DroidTool(context);
        // The assignment inside the array initializer makes repository and repos[0] one object.
        this.repos = new Repository[]{
                this.repository = new Repository(dt.c, new DatixData())
        };
    }

    public void upload(final onDatixDataSync listener) {
        this.onDatixDataSync = listener;
        // A manager is reused for later runs, so each run starts at the first row with no
        // failures and no rows left from the run before.
        itemPosition = 0;
        failedCount = 0;
        dataList = new ArrayList<>();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {

            DatixData[] data = null;

            // Rows already at Status 5 are left out, so they are not sent again; the rest come
            // ordered by day of modification, newest day first.
            data = repository.get("Status != 5", new String[]{}, "", "DATE(ModificationDate) DESC", "", DatixData[].class, true);

            if (data != null && data.length > 0) {
                dataList = new ArrayList<>(Arrays.asList(data));
            }

            // The list is read on the main thread; a null or empty result reports Success at once,
            // with no request sent.
            handler.post(() -> {

                if (dataList.size() > 0)
                    callNextUpload();
                else
                    listener.onSync(true, "Success");
            });
        });
        // shutdown lets the queued task finish and then ends the thread; each background step
        // creates its own executor.
        executor.shutdown();
    }

    private void callNextUpload() {
        // Every reply ends by calling back here, so rows go out strictly in order. Example: with 3
        // rows and 1 failure, failedCount 1 is not 3 and the result is (true, "Partial"); with 3
        // failures it is (false, "Failure").
        if (itemPosition < dataList.size()) {
            initUpload(dataList.get(itemPosition));
        } else {
            if (this.onDatixDataSync != null) {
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

                this.onDatixDataSync.onSync(isSuccess, status);
            }
        }
    }

    public void initUpload(DatixData object) {
        // Advanced before sending, so callNextUpload later sees the next index whether this row
        // succeeds or fails.
        itemPosition++;

        syncStatus = object.getStatus();
        primaryKeyValue = object.getId();

        dataUpload(object);
    }

    private void dataUpload(Object object) {
        ApiPacketRequest dataEntry = new ApiPacketRequest();
        if (object != null) dataEntry.getApiPacket().setPacket(object);
        dataEntry.setTableName(repos[0].getTableName());
        // Status 1 is sent as an update of a record the server already has; any other value is
        // sent as a new record.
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
        // Four outcomes: an HTTP success whose body reports success, an HTTP success whose body
        // reports failure (its status becomes the code), a non-2xx reply (its HTTP code), or no
        // reply at all (code 100).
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
                // 100 matches none of 409, 401 or 403, so a row at Status 0 that never reached the
                // server is set to Status 3.
                setErrorResponse(100, repos);
            }
        });
    }

    private void updateOperation(Repository[] mRepos, ApiResponse response) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            String tableName = mRepos[0].getTableName();
            String condition = " WHERE Id = '" + primaryKeyValue + "' ";

            // status 5 marks the record as synced
            mRepos[0].updateByStatement("UPDATE " + tableName + " SET Status = 5" + condition);

            // A record sent as "add" takes the server's id in place of its local Id. This must
            // come after the Status update, because both statements match the old Id.
            if (syncStatus != 1) {
                mRepos[0].updateByStatement("UPDATE " + tableName + " SET Id = " + response.getServerRecordId() + condition);
            }

            handler.post(() -> {
                // The next row starts only after both writes have run.
                callNextUpload();
            });

        });
        executor.shutdown();
    }

    private void setErrorResponse(int responseCode, Repository[] mRepos) {
        // Counted at once on the calling thread, before the background write, so the final tally
        // in callNextUpload includes it.
        failedCount++;

        String condition = " WHERE Id = '" + primaryKeyValue + "' ";

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(() -> {
            // Only rows at Status 0 get an error status; a failed row at another Status keeps it
            // and, not being 5, is read again on the next run.
            if (syncStatus == 0) {
                // 409 gives Status 2; 401 and 403 set the UnAuthorize preference and give Status
                // 4; every other code, including 100, gives Status 3.
                if (responseCode == 409) {
                    mRepos[0].updateByStatement("UPDATE " + "DatixData" + " SET Status = 2 " + condition);
                } else if (responseCode == 401 || responseCode == 403) {
                    dt.pref.set("UnAuthorize", true);
                    mRepos[0].updateByStatement("UPDATE " + "DatixData" + " SET Status = 4 " + condition);
                } else {
                    mRepos[0].updateByStatement("UPDATE " + "DatixData" + " SET Status = 3 " + condition);
                }
            }
            // The chain goes on after a failure, so one bad row does not stop the rows after it.
            handler.post(() -> {
                callNextUpload();
            });

        });
        executor.shutdown();
    }
}

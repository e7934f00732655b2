package base.library.droidTool.api;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.services.DataFetchService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Response;

import volunteer.management.system.savethechildren.R;
import volunteer.management.system.savethechildren.handlers.FetchPostHandler;
import volunteer.management.system.savethechildren.sync.DataSyncService;

/**
 * Two uses. As dt.api it starts uploads (DataSyncService) and downloads (DataFetchService) and
 * hands out the session token. Inside DataFetchService, fetch() pulls a table page by page,
 * stores every page and reports once.
 */
public class ApiMaster {

    public interface onApiCallFinishListener {
        void onApiCallFinish(ApiResponse response);
    }

    /**
     * The upload or download progress dialog; BroadcastManager hides it when the result arrives.
     */
    public SweetAlertDialog progress;

    DroidTool dt;
    Context context;
    onApiCallFinishListener onApiCallFinishListener = null;

    public ApiMaster() {
    }

    /**
     * Service side: only the context is kept; a DroidTool is made when fetch needs one.
     */
    public ApiMaster apiMaster(Context context) {
        this.context = context;
        return this;
    }

    /**
     * Hub side: the DroidTool under construction is kept, nothing of it is used yet.
     */
    public ApiMaster apiMaster(DroidTool dt) {
        this.dt = dt;
        return this;
    }

    public void setApiCallFinishListener(onApiCallFinishListener onApiCallFinishListener) {
        this.onApiCallFinishListener = onApiCallFinishListener;
    }

    private DroidTool getDt() {
        if (dt == null) {
            dt = new DroidTool(context);
        }
        return dt;
    }

    private Context getContext() {
        return context != null ? context : dt.c;
    }

    /**
     * The Authorization header value stored at login: "Bearer  " + session token.
     */
    public String getToken() {
        return getDt().pref.getString("Authorization");
    }

    /**
     * Starts DataSyncService for one table; its result comes as the "SyncData" broadcast. The
     * packet is not used: the service reads the pending rows itself.
     */
    public void sync(boolean showProgress, String itemName, String packet, String tableName) {
        if (dt.droidNet.hasConnection()) {
            if (showProgress) {
                dt.alert.hideDialog(progress);
                progress = dt.alert.showProgress(dt.gStr(R.string.uploading_dot), itemName + " " + dt.gStr(R.string.data_uploading) + ". " + dt.gStr(R.string.please_stay_upload));
            }
            Intent intent = new Intent(dt.c, DataSyncService.class);
            intent.putExtra("TableName", tableName);
            intent.putExtra("ItemName", itemName);
            dt.c.startService(intent);
        } else {
            dt.droidNet.internetErrorDialog();
        }
    }

    /**
     * Downloads a form table in pages of pageSize rows. The url appender is not used.
     */
    public void fetchList(String tableName, String urlAppender, int itemNameRes, int pageSize, SqlPacket packet) {
        startFetch(tableName, dt.gStr(itemNameRes), pageSize, packet);
    }

    /**
     * Downloads a setup table in one request. With isConfig the third argument is the question
     * shown first, and the download starts only when it is confirmed.
     */
    public void fetchSingle(boolean isConfig, final String tableName, String urlAppender, final String itemName, int itemNameRes, final SqlPacket packet) {
        if (isConfig) {
            dt.alert.showWarning(urlAppender);
            dt.alert.setAlertListener(isCancel -> {
                if (!isCancel) {
                    startFetch(tableName, itemName, 0, packet);
                }
            });
        } else {
            startFetch(tableName, itemName, 0, packet);
        }
    }

    private void startFetch(String tableName, String itemName, int pageSize, SqlPacket packet) {
        if (dt.droidNet.hasConnection()) {
            dt.alert.hideDialog(progress);
            progress = dt.alert.showProgress(dt.gStr(R.string.downloading), itemName + " " + dt.gStr(R.string.data_downloading_no_dot) + ". " + dt.gStr(R.string.please_stay));
            Intent intent = new Intent(dt.c, DataFetchService.class);
            intent.putExtra("TableName", tableName);
            intent.putExtra("ItemName", itemName);
            intent.putExtra("Object", packet);
            intent.putExtra("PageSize", pageSize);
            dt.c.startService(intent);
        } else {
            dt.droidNet.internetErrorDialog();
        }
    }

    /**
     * Called on the main thread. The requests and the storing run on a worker thread; the
     * listener is called once, on the main thread, with Success, Failure (nothing stored),
     * NotSaved (a page could not be stored) or Partial (pages stored, then a failure).
     */
    public void fetch(final String tableName, final int pageSize, final Object packet) {
        final Context ctx = getContext();
        final String token = getToken();
        final Handler handler = new Handler(Looper.getMainLooper());
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            ApiResponse response;
            try {
                response = fetchPages(ctx, tableName, pageSize, packet, token);
            } catch (Exception e) {
                // The service waits for this one answer, so an unexpected error still ends the fetch.
                response = new ApiResponse(false, "Failure");
            }
            final ApiResponse result = response;
            handler.post(() -> {
                if (onApiCallFinishListener != null) {
                    onApiCallFinishListener.onApiCallFinish(result);
                }
            });
        });
        executor.shutdown();
    }

    private ApiResponse fetchPages(Context ctx, String tableName, int pageSize, Object packet, String token) {
        if (tableName == null || !(packet instanceof SqlPacket)) {
            return new ApiResponse(false, "Failure");
        }
        SqlPacket sqlPacket = (SqlPacket) packet;
        int size = Math.max(pageSize, 0);

        Repository<FetchHistory> repoHistory = new Repository<>(ctx, new FetchHistory());
        repoHistory.remove(" TableName = ?", new String[]{tableName});
        FetchHistory history = new FetchHistory();
        history.TableName = tableName;
        repoHistory.add(history);

        ApiInterface apiInterface = ApiClient.getClient(ctx).create(ApiInterface.class);
        int pageNo = 1, storedPages = 0;
        while (true) {
            sqlPacket.PageNo = pageNo;
            sqlPacket.PageSize = size;
            Response<ApiResponse> response;
            try {
                response = apiInterface.fetchPacket("application/json", token, sqlPacket).execute();
            } catch (Exception e) {
                getDt().tools.printLog("API fetch " + tableName, e.getMessage());
                return new ApiResponse(false, storedPages > 0 ? "Partial" : "Failure");
            }

            ApiResponse body = response.body();
            if (!response.isSuccessful() || body == null || !body.isSuccess()) {
                int code = (response.isSuccessful() && body != null) ? body.getStatus() : response.code();
                getDt().tools.printLog("API fetch " + tableName, "status " + code);
                return new ApiResponse(false, storedPages > 0 ? "Partial" : "Failure");
            }

            Object data = body.getApiPacket() != null ? body.getApiPacket().getPacket() : null;
            if (data != null && !(data instanceof List)) {
                return new ApiResponse(false, storedPages > 0 ? "Partial" : "Failure");
            }
            List rows = data != null ? (List) data : new ArrayList();

            if (rows.size() > 0) {
                int saved = new FetchPostHandler<>().OnDataReceived(ctx, tableName, rows, null);
                if (saved == 0) {
                    return new ApiResponse(false, storedPages > 0 ? "Partial" : "NotSaved");
                }
                storedPages++;
            }

            if (size == 0 || rows.size() < size) {
                break;
            }
            pageNo++;
        }
        return new ApiResponse(true, "Success");
    }
}

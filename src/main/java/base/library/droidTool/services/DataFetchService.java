/*
 * Runs one table download as a foreground service: the start intent supplies the table name, a
 * display name, a page size and a serialized object, and these are passed to the API fetch. While
 * the fetch runs, shared preferences hold the item name under "IsDownloading". When the fetch
 * callback reports back, a successful table has its fetch-history rows removed. After a one-second
 * delay the outcome is written to preferences and broadcast locally as "FetchData", and the
 * service stops itself.
 */
package base.library.droidTool.services;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.library.droidTool.api.ApiMaster;
import base.library.droidTool.api.ApiResponse;
import base.library.droidTool.api.FetchHistory;
import base.library.droidTool.database.Repository;
import base.library.droidTool.dtlib.DroidNotification;

import com.microsoft.intune.mam.client.app.MAMService;

import volunteer.management.system.savethechildren.R;

public class DataFetchService extends MAMService {


    ApiMaster apiMaster;
    /**
     * Created when the service is constructed, so its posts run on the thread that constructed the
     * service.
     */
    private Handler handler = new Handler();
    private Object object;
    /**
     * Keeps its previous value when an intent lacks "PageSize", and is zero on a fresh instance.
     */
    private int pageSize;
    int PRIVATE_MODE = 0;
    /**
     * Holds fetch-history rows, which are deleted per table only after a successful fetch.
     */
    Repository<FetchHistory> repoFetch = new Repository<>(this, new FetchHistory());
    String tableName, itemName;

    public DataFetchService() {
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onMAMStartCommand(Intent intent, int flags, int startId) {
        // A restart after the process was killed redelivers the last intent (see the return value),
        // so the fetch resumes with its own table, item name and page size.
        if (intent != null) {
            tableName = intent.getStringExtra("TableName");
            itemName = intent.getStringExtra("ItemName");
            object = intent.getSerializableExtra("Object");
            if (intent.hasExtra("PageSize"))
                pageSize = intent.getIntExtra("PageSize", 0);
        }
        DroidNotification notification = new DroidNotification(this);
        // Notification id 998 ties the foreground notice to this service, and stopForeground(true)
        // removes it again.
        startForeground(998, notification.notify("data_fetch", 998, R.drawable.ic_action_file_download, 0, "", itemName + " "
                + getText(R.string.data_downloading_no_dot), "", false, null, ""));

        apiMaster = new ApiMaster().apiMaster(this);
        apiMaster.setApiCallFinishListener(new ApiMaster.onApiCallFinishListener() {
            @Override
            public void onApiCallFinish(ApiResponse response) {
                doneServerSync(tableName, itemName, response.isSuccess(), response.getMessage());
            }
        });
        // The listener is registered before this call, so a result delivered during the call is
        // still handled.
        apiMaster.fetch(tableName, pageSize, object);
        setPref(true, itemName, false);

        return START_REDELIVER_INTENT;
    }

    public void doneServerSync(final String tableName, final String itemName, final boolean isSuccess, final String message) {
        // A failed fetch leaves its history rows in place.
        if (isSuccess)
            repoFetch.remove(" TableName = ?", new String[]{tableName});

        // The service finishes one second after the callback instead of inside it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopService(tableName, itemName, isSuccess, message);
            }
        }, 1000);
    }

    public void stopService(String tableName, String itemName, boolean isSuccess, String message) {
        // Stores the outcome as a boolean keyed by the table name, then resets "IsDownloading" to
        // an empty string.
        setPref(false, tableName, isSuccess);
        setPref(true, "", isSuccess);
        sendBroadCast(tableName, itemName, isSuccess, message);
        stopForeground(true);
        stopSelf();
    }

    /**
     * When isDownloading is true, name is the string stored under "IsDownloading" and value is
     * ignored; otherwise name is the key and value the boolean, and commit writes synchronously.
     */
    private void setPref(boolean isDownloading, String name, boolean value) {
        SharedPreferences pref = getSharedPreferences("SciPrefVMS", PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        if (isDownloading) {
            editor.putString("IsDownloading", name);
        } else {
            editor.putBoolean(name, value);
        }
        editor.commit();
    }

    private void sendBroadCast(String tableName, String itemName, boolean isSuccess, String message) {
        // Registered receivers get the table, item name, success flag and message.
        Intent intent = new Intent("FetchData");
        intent.putExtra("TableName", tableName);
        intent.putExtra("ItemName", itemName);
        intent.putExtra("IsSuccess", isSuccess);
        intent.putExtra("Message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public IBinder onMAMBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }
}

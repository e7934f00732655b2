/*
 * Runs one table upload as a foreground service. onMAMStartCommand reads the table and item names
 * from the intent, shows an upload notification, hands the table to UploadManager and stores the
 * item name under IsUploading in SciPrefVMS. When the upload reports back, stopService waits one
 * second. It then clears IsUploading, sends a local SyncData broadcast with the result, removes
 * the notification and stops the service.
 */
package volunteer.management.system.savethechildren.sync;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.library.droidTool.dtlib.DroidNotification;

import com.microsoft.intune.mam.client.app.MAMService;

import volunteer.management.system.savethechildren.R;

public class DataSyncService extends MAMService {

    private String tableName;
    String itemName;
    /**
     * Created on the main thread where the service is built, so the delayed stop runs there.
     */
    private Handler handler = new Handler();
    UploadManager uploadManager;
    int PRIVATE_MODE = 0;

    @Override
    public void onCreate() {
        super.onCreate();

    }

    @Override
    public int onMAMStartCommand(Intent intent, int flags, int startId) {



        // A null intent leaves the previous table and item names in place.
        if (intent != null) {
            tableName = intent.getStringExtra("TableName");
            itemName = intent.getStringExtra("ItemName");

        }

        DroidNotification droidNotification = new DroidNotification(this);
        startForeground(999,
                droidNotification.notify(
                        "data_sync",
                        999,
                        R.drawable.ic_action_file_upload,
                        0,
                        "",
                        itemName + " " + getText(R.string.data_uploading),
                        "",
                        false,
                        null,
                        ""));

        uploadManager = new UploadManager(this);
        uploadManager.uploadData(tableName, new UploadManager.uploadCompleteListener() {
            @Override
            public void onComplete(String tableName, boolean isSuccess, String message) {
                stopService(tableName, itemName, isSuccess, message);

            }
        });

        // Even if the upload completes at once, the one-second delay in stopService makes this
        // write land before IsUploading is cleared.
        setPref(itemName);

        // A service restarted after its process was killed gets this same intent again, so the
        // upload resumes for its own table and item name.
        return START_REDELIVER_INTENT;
    }

    public void stopService(String tableName, String itemName, boolean isSuccess, String message) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setPref("");
                sendBroadCast(tableName, itemName, isSuccess, message);
                stopForeground(true);

                stopSelf();
            }
        }, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    private void setPref(String value) {
        SharedPreferences pref = getSharedPreferences("SciPrefVMS", PRIVATE_MODE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("IsUploading", value);
        // commit writes synchronously, so the flag is stored before this returns.
        editor.commit();
    }

    private void sendBroadCast(String tableName, String itemName, boolean isSuccess, String message) {
        Intent intent = new Intent("SyncData");
        intent.putExtra("TableName", tableName);
        intent.putExtra("ItemName", itemName);
        intent.putExtra("IsSuccess", isSuccess);
        intent.putExtra("Message", message);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public IBinder onMAMBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

}

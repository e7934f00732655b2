/*
 * Turns incoming broadcasts into one callback shape: screen name, event type ("Internet",
 * "Notification", "FetchData", "SyncData" or "DownloadContent"), table and item names, a success
 * flag and a display message. Callers construct it with the toolkit, call init to set the screen
 * and handler, register it for chosen actions, and may add a listener with setBroadcastListener.
 * Each recognised event goes to the handler whenever one is set. It goes to the listener only
 * while dt.tools reports the context's activity as running. Any other action produces no callback.
 */
package base.library.droidTool.dtlib;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import base.library.droidTool.DroidTool;

import com.microsoft.intune.mam.client.content.MAMBroadcastReceiver;

import volunteer.management.system.savethechildren.R;

/**
 * Received intents are handled in onMAMReceive, the method this base class calls on delivery.
 */
public class BroadcastManager extends MAMBroadcastReceiver {

    /**
     * Null until init runs, and in that case every handler call is skipped.
     */
    private DroidBroadcastHandler broadcastHandler;
    /**
     * Passed unchanged to every callback, so a shared handler can tell which screen this receiver
     * belongs to.
     */
    private String screen;
    private onBroadcastReceive onBroadcastReceive = null;
    private DroidTool dt;

    public BroadcastManager(DroidTool dt) {
        this.dt = dt;
    }

    public void init(String screen, DroidBroadcastHandler broadcastHandler) {
        this.screen = screen;
        this.broadcastHandler = broadcastHandler;
    }

    @Override
    public void onMAMReceive(Context context, Intent intent) {
        // Defaults for events that carry no extras. Only FetchData and SyncData fill these from
        // the intent.
        boolean isSuccess = false;
        String tableName = "";
        String itemName = "";
        String message = "";

        if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION) || intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            String status = dt.droidNet.getConnectivityStatusString();
            // Only these two status strings, compared ignoring case, count as connected. Any other
            // status is reported with success false and the status text as the message.
            if (status.equalsIgnoreCase("Wifi enabled") || status.equalsIgnoreCase("Mobile data enabled")){
                if (broadcastHandler != null) {
                    broadcastHandler.onHandle(dt, screen, "Internet", "", "", true, status);
                }
                if (dt.tools.isActivityRunning(dt.c)) {
                    if (onBroadcastReceive != null) {
                        onBroadcastReceive.onReceive(screen, "Internet", "", "", true, status);
                    }
                }
            } else {
                if (broadcastHandler != null) {
                    broadcastHandler.onHandle(dt, screen, "Internet", "", "", false, status);
                }
                if (dt.tools.isActivityRunning(dt.c)) {
                    if (onBroadcastReceive != null) {
                        onBroadcastReceive.onReceive(screen, "Internet", "", "", false, status);
                    }
                }
            }
        } else if (intent.getAction().equals("pushNotification")) {
            if (broadcastHandler != null) {
                broadcastHandler.onHandle(dt, screen, "Notification", "", "", true, "new notification");
            }
            if (dt.tools.isActivityRunning(dt.c)) {
                if (onBroadcastReceive != null) {
                    onBroadcastReceive.onReceive(screen, "Notification", "", "", true, "new notification");
                }
            }
        }else if (intent.getAction().equals("FetchData") || intent.getAction().equals("SyncData")) {
            // This chain only gathers the extras and closes the shared API progress dialog once
            // background work reports back. The second chain below builds the text. IsSuccess
            // defaults to false when absent.
            tableName = intent.getStringExtra("TableName");
            itemName = intent.getStringExtra("ItemName");
            isSuccess = intent.getBooleanExtra("IsSuccess", false);
            message = intent.getStringExtra("Message");
            if (dt.api.progress != null) {
                dt.alert.hideDialog(dt.api.progress);
            }
        }

        // The message code picks the text appended to the item name. With IsSuccess true and
        // "Success", item "Tasks" becomes "Tasks " plus fetch_sucess_text. With IsSuccess false
        // and "Partial" it uses fetch_partial_text. With IsSuccess true and "Partial" it falls
        // through to fetch_finished_text.
        if (intent.getAction().equals("FetchData")) {
            String successMessage;
            if (isSuccess) {
                if (message.equals("Success")) {
                    successMessage = itemName + " " + dt.gStr(R.string.fetch_sucess_text);
                } else {
                    successMessage = itemName + " " + dt.gStr(R.string.fetch_finished_text);
                }
            } else {
                if (message.equals("Failure")) {
                    successMessage = itemName + " " + dt.gStr(R.string.fetch_failed_text);
                } else if (message.equals("NotSaved")) {
                    successMessage = itemName + " " + dt.gStr(R.string.fetch_not_saved_text);
                } else if (message.equals("Partial")) {
                    successMessage = itemName + " " + dt.gStr(R.string.fetch_partial_text);
                } else {
                    successMessage = itemName + " " + dt.gStr(R.string.fetch_finished_text);
                }
            }
            if (broadcastHandler != null) {
                broadcastHandler.onHandle(dt, screen, "FetchData", tableName, itemName, isSuccess, successMessage);
            }
            if (dt.tools.isActivityRunning(dt.c)) {
                if (onBroadcastReceive != null) {
                    onBroadcastReceive.onReceive(screen, "FetchData", tableName, itemName, isSuccess, successMessage);
                }
            }
        } else if (intent.getAction().equals("SyncData")) {
            // Unlike FetchData, "Partial" is checked on the success side here. Any failure code
            // other than "Failure" gives upload_finished.
            String successMessage;
            if (isSuccess) {
                if (message.equals("Success")) {
                    successMessage = itemName + " " + dt.gStr(R.string.upload_success);
                } else if (message.equals("Partial")) {
                    successMessage = itemName + " " + dt.gStr(R.string.upload_partial);
                } else {
                    successMessage = itemName + " " + dt.gStr(R.string.upload_finished);
                }
            } else {
                if (message.equals("Failure")) {
                    successMessage = itemName + " " + dt.gStr(R.string.upload_failed);
                } else {
                    successMessage = itemName + " " + dt.gStr(R.string.upload_finished);
                }
            }
            if (broadcastHandler != null) {
                broadcastHandler.onHandle(dt, screen, "SyncData", tableName, itemName, isSuccess, successMessage);
            }
            if (dt.tools.isActivityRunning(dt.c)) {
                if (onBroadcastReceive != null) {
                    onBroadcastReceive.onReceive(screen, "SyncData", tableName, itemName, isSuccess, successMessage);
                }
            }
        } else if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
            if (broadcastHandler != null) {
                broadcastHandler.onHandle(dt, screen, "DownloadContent", "", "", true, "File Downloaded");
            }
            if (dt.tools.isActivityRunning(dt.c)) {
                if (onBroadcastReceive != null) {
                    onBroadcastReceive.onReceive(screen, "DownloadContent", "", "", true, "File Downloaded");
                }
            }
        }
    }

    /**
     * Each action gets its own IntentFilter, all pointing at this same receiver, and a null array
     * registers nothing. Only broadcasts sent through LocalBroadcastManager arrive this way.
     */
    public void registerLocalReceiver(String[] actions) {
        if (actions != null) {
            for (String action : actions) {
                LocalBroadcastManager.getInstance(dt.c).registerReceiver(this, new IntentFilter(action));
            }
        }
    }

    /**
     * Registers through the app context instead, which is how system broadcasts such as
     * connectivity changes and download completion can reach this receiver.
     */
    public void registerPublicReceiver(String[] actions) {
        if (actions != null) {
            for (String action : actions) {
                dt.c.registerReceiver(this, new IntentFilter(action));
            }
        }
    }

    /**
     * Undoes registrations made with registerLocalReceiver, for all of their actions at once.
     */
    public void unregisterReceiver(Context context) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
    }

    /**
     * Passing null stops listener calls; the handler set by init keeps receiving events.
     */
    public void setBroadcastListener(onBroadcastReceive onBroadcastReceive) {
        this.onBroadcastReceive = onBroadcastReceive;
    }

    /**
     * Returns this same instance, the object that each register method registered.
     */
    public BroadcastManager getReceiver () {
        return this;
    }

    /**
     * Receives the same values as the handler, except the toolkit.
     */
    public interface onBroadcastReceive {
        void onReceive(String screen, String type, String tableName, String itemName, boolean isSuccess, String message);
    }

}

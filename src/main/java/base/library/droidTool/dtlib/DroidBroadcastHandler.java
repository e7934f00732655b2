package base.library.droidTool.dtlib;

import base.library.droidTool.DroidTool;

/**
 * Receives every event BroadcastManager handles: the screen given to init, the event type
 * ("Internet", "Notification", "FetchData", "SyncData", "DownloadContent"), the table and item
 * names, success, and the message text.
 */
public interface DroidBroadcastHandler {
    void onHandle(DroidTool tool, String screen, String type, String tableName, String itemName, boolean isSuccess, String message);
}

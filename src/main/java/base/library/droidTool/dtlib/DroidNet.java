/*
 * Reads the device's active network through the system ConnectivityManager. It turns that into a
 * connected flag, a status text, or a warning dialog whose texts come from the app's string
 * resources. Each call asks the system again, and nothing is cached between calls.
 */
package base.library.droidTool.dtlib;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import base.library.droidTool.DroidTool;

import volunteer.management.system.savethechildren.R;

/**
 * Network state of the device.
 */
public class DroidNet {
    private DroidTool dt;

    public DroidNet(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * Null when the connectivity service is unavailable or there is no active network; both public
     * checks then treat the device as offline.
     */
    private NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) dt.c.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }

    public boolean hasConnection() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    /**
     * "Wifi enabled" on a connected Wi-Fi network, "Mobile data enabled" on any other connected
     * network, "Not connected to Internet" otherwise.
     */
    public String getConnectivityStatusString() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return "Not connected to Internet";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "Wifi enabled";
        }
        return "Mobile data enabled";
    }

    /**
     * Shows the alert through the shared DroidTool alert helper. It does not check the connection
     * itself, so callers decide when it is needed.
     */
    public void internetErrorDialog() {
        dt.alert.showWarningWithOneButton(dt.gStr(R.string.sorry),
                dt.gStr(R.string.no_internet_connection));
    }
}

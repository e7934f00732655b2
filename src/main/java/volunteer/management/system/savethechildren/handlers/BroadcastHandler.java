/*
 * Implements the library's broadcast callback with an empty body, so each broadcast, network state
 * and payload passed in is ignored.
 */
package volunteer.management.system.savethechildren.handlers;

import base.library.droidTool.DroidTool;
import base.library.droidTool.dtlib.DroidBroadcastHandler;

public class BroadcastHandler implements DroidBroadcastHandler {

    @Override
    public void onHandle(DroidTool tool, String context, String action, String packageName, String data, boolean isNetAvailable, String ntType) {

    }

}

package base.library.droidTool.dtlib;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import base.library.droidTool.DroidTool;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Checks a set of runtime permissions and requests the missing ones. The request is registered
 * with the activity's result registry under its own key, so the answer comes back here without
 * the activity overriding onRequestPermissionsResult, and at any point of the activity's life.
 */
public class CheckPermission {
    private static final String KEY = "base.library.droidTool.CheckPermission#";
    private static final AtomicInteger nextKey = new AtomicInteger();

    DroidTool dt;

    public CheckPermission(DroidTool dt) {
        this.dt = dt;
    }

    public interface permissionCheckListener {
        void onChecked(boolean status);
    }

    /**
     * Reports true at once when every permission is granted. Otherwise the missing ones are
     * requested and the listener learns whether all of them were granted. Without an activity to
     * ask from, it reports false.
     */
    public void initPermissionListener(String[] permissions, final permissionCheckListener listener) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || allGranted(permissions)) {
            report(listener, true);
            return;
        }
        if (!(dt.c instanceof ComponentActivity)) {
            report(listener, false);
            return;
        }
        final ActivityResultLauncher<?>[] launcher = new ActivityResultLauncher<?>[1];
        ActivityResultLauncher<String[]> request = ((ComponentActivity) dt.c).getActivityResultRegistry().register(
                KEY + nextKey.incrementAndGet(),
                new ActivityResultContracts.RequestMultiplePermissions(),
                new ActivityResultCallback<Map<String, Boolean>>() {
                    @Override
                    public void onActivityResult(Map<String, Boolean> result) {
                        launcher[0].unregister();
                        report(listener, result != null && !result.isEmpty() && !result.containsValue(false));
                    }
                });
        launcher[0] = request;
        request.launch(permissions);
    }

    private boolean allGranted(String[] permissions) {
        if (permissions == null) {
            return true;
        }
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(dt.c, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void report(permissionCheckListener listener, boolean status) {
        if (listener != null) {
            listener.onChecked(status);
        }
    }
}

package base.library.droidTool.dtlib;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import base.library.droidTool.DroidTool;

/**
 * Starts screens and clears form fields. Started from a context that is not an Activity, the new
 * screen gets its own task.
 */
public class ActivityCaller {
    /**
     * Key of the default extra, read back by dt.extra().
     */
    public static final String DEFAULT_EXTRA = "base.library.droidTool.Extra";

    DroidTool dt;

    public ActivityCaller(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * Starts activity with extra as the default extra and finishes the current activity.
     */
    public void call(Class<?> activity, String extra) {
        Intent intent = new Intent(dt.c, activity);
        intent.putExtra(DEFAULT_EXTRA, extra);
        start(intent, true);
    }

    /**
     * keyValues holds key, value pairs put as String extras. A lone last element becomes the
     * default extra, so call(false, X.class, "") passes "" that way.
     */
    public void call(boolean finishCurrent, Class<?> activity, String... keyValues) {
        Intent intent = new Intent(dt.c, activity);
        if (keyValues != null) {
            int i = 0;
            for (; i + 1 < keyValues.length; i += 2) {
                intent.putExtra(keyValues[i], keyValues[i + 1]);
            }
            if (i < keyValues.length) {
                intent.putExtra(DEFAULT_EXTRA, keyValues[i]);
            }
        }
        start(intent, finishCurrent);
    }

    private void start(Intent intent, boolean finishCurrent) {
        if (!(dt.c instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        dt.c.startActivity(intent);
        if (finishCurrent && dt.c instanceof Activity) {
            ((Activity) dt.c).finish();
        }
    }

    /**
     * Empties text fields, moves spinners to their first item, clears radio groups and unticks
     * checkboxes. Ids without a view are skipped.
     */
    public void clearUiComponent(int[] viewIds) {
        if (viewIds == null) {
            return;
        }
        for (int id : viewIds) {
            View view = dt.ui.find(id);
            if (view instanceof CompoundButton) {
                ((CompoundButton) view).setChecked(false);
            } else if (view instanceof TextView) {
                ((TextView) view).setText("");
            } else if (view instanceof Spinner) {
                if (((Spinner) view).getCount() > 0) {
                    ((Spinner) view).setSelection(0);
                }
            } else if (view instanceof RadioGroup) {
                ((RadioGroup) view).clearCheck();
            }
        }
    }
}

package base.library.droidTool.dtlib;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.text.TextUtils;
import android.util.Log;

import base.library.droidTool.DroidTool;
import base.library.droidTool.database.Repository;
import base.library.droidTool.model.InternetDataUsages;
import base.library.droidTool.services.DataFetchService;

import com.google.gson.Gson;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicLong;

import volunteer.management.system.savethechildren.sync.DataSyncService;

/**
 * General helpers: app version, local ids, service and activity state, logging, traffic usage and
 * date conversion on model fields.
 */
public class Tools {
    private DroidTool dt;

    /**
     * Last id handed out in this process; ids only ever grow, so two calls never return the same
     * value.
     */
    private static final AtomicLong lastUniqueId = new AtomicLong(0);

    /**
     * Traffic reading (MB) taken at the previous saveInternetUsagesHistory run.
     */
    private static final String KEY_LAST_READING = "AppDataUsagesReading";

    public Tools(DroidTool dt) {
        this.dt = dt;
    }

    public String getAppVersionName() {
        try {
            return dt.c.getPackageManager().getPackageInfo(dt.c.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Milliseconds times 1000 plus a counter: only decimal digits, 16 of them today, well inside
     * the long range, so Long.parseLong reads it back.
     */
    public String getUniqueId() {
        long candidate = System.currentTimeMillis() * 1000;
        while (true) {
            long last = lastUniqueId.get();
            long next = Math.max(candidate, last + 1);
            if (lastUniqueId.compareAndSet(last, next)) {
                return String.valueOf(next);
            }
        }
    }

    /**
     * True while this app's download service or upload service is running.
     */
    public boolean apiServiceRunning() {
        ActivityManager manager = (ActivityManager) dt.c.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (!dt.c.getPackageName().equals(service.service.getPackageName())) {
                continue;
            }
            String className = service.service.getClassName();
            if (DataFetchService.class.getName().equals(className) || DataSyncService.class.getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public boolean isActivityRunning(Context ctx) {
        if (ctx instanceof Activity) {
            Activity activity = (Activity) ctx;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return false;
    }

    public void printLog(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public void printErrorLog(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    public void printJson(String tag, Object obj) {
        try {
            Log.d(tag, new Gson().toJson(obj));
        } catch (Exception e) {
            Log.d(tag, String.valueOf(obj));
        }
    }

    /**
     * Bytes this app sent and received since the device started, in MB with two decimals (a dot,
     * never a minus sign).
     */
    public String getAppDataUsages() {
        return formatMb(readAppDataUsages());
    }

    private double readAppDataUsages() {
        int uid = dt.c.getApplicationInfo().uid;
        long rx = TrafficStats.getUidRxBytes(uid);
        long tx = TrafficStats.getUidTxBytes(uid);
        long bytes = Math.max(rx, 0) + Math.max(tx, 0);
        return bytes / (1024.0 * 1024.0);
    }

    private String formatMb(double mb) {
        return String.format(Locale.US, "%.2f", Math.max(mb, 0));
    }

    private double parseMb(String value) {
        try {
            return TextUtils.isEmpty(value) ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Adds the traffic since the previous run to today's row (created when missing) and to the
     * running total. A reading lower than the previous one means the counters restarted with the
     * device, so the whole reading is new traffic.
     */
    public void saveInternetUsagesHistory() {
        Repository<InternetDataUsages> repo = new Repository<>(dt.c, new InternetDataUsages());
        String today = dt.dateTime.getSqlCurrentDate();
        double reading = readAppDataUsages();

        InternetDataUsages[] newest = repo.get("", null, "", " RecordId DESC ", " 1 ", InternetDataUsages[].class);
        InternetDataUsages[] todayRows = repo.get(" DataCollectionDate = ? ", new String[]{today}, "", " RecordId DESC ", " 1 ", InternetDataUsages[].class);

        InternetDataUsages row;
        if (newest == null || newest.length < 1) {
            row = new InternetDataUsages();
            row.TodayAppDataUsages = formatMb(reading);
            row.TotalAppDataUsages = formatMb(reading);
        } else {
            String lastReadingText = dt.pref.getString(KEY_LAST_READING);
            double lastReading = TextUtils.isEmpty(lastReadingText) ? parseMb(newest[0].TotalAppDataUsages) : parseMb(lastReadingText);
            double delta = reading >= lastReading ? reading - lastReading : reading;

            boolean hasToday = todayRows != null && todayRows.length > 0;
            row = hasToday ? todayRows[0] : new InternetDataUsages();
            double todayUsage = hasToday ? parseMb(row.TodayAppDataUsages) : 0;
            row.TodayAppDataUsages = formatMb(todayUsage + delta);
            row.TotalAppDataUsages = formatMb(parseMb(newest[0].TotalAppDataUsages) + delta);
        }

        row.DataCollectionDate = today;
        row.DataCollectionTime = dt.dateTime.getCurrentSqlTime();
        row.UserId = dt.pref.getInt("UserId");

        if (row.RecordId > 0) {
            repo.update(row, " RecordId = ? ", new String[]{String.valueOf(row.RecordId)});
        } else {
            repo.add(row);
        }
        dt.pref.set(KEY_LAST_READING, formatMb(reading));
    }

    /**
     * Total number of rows in the tables of the given model classes. A class that cannot be
     * instantiated counts 0.
     */
    public int repoCount(Class[] modelClasses) {
        int count = 0;
        if (modelClasses == null) {
            return count;
        }
        for (Class cls : modelClasses) {
            try {
                count += new Repository(dt.c, cls.newInstance()).getDataCount("", null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return count;
    }

    /**
     * Display dates (dd-MMM-yyyy) in the named public String fields become SQLite dates
     * (yyyy-MM-dd). Empty values, and values that are not dates, are left unchanged.
     */
    public void setSqlDate(Object model, String[] fieldNames) {
        convertDateFields(model, fieldNames, true);
    }

    /**
     * SQLite or ISO dates in the named public String fields become display dates (dd-MMM-yyyy).
     */
    public void setFineFormatDate(Object model, String[] fieldNames) {
        convertDateFields(model, fieldNames, false);
    }

    private void convertDateFields(Object model, String[] fieldNames, boolean toSql) {
        if (model == null || fieldNames == null) {
            return;
        }
        for (String fieldName : fieldNames) {
            try {
                Field field = model.getClass().getField(fieldName);
                Object value = field.get(model);
                if (value == null || TextUtils.isEmpty(value.toString())) {
                    continue;
                }
                String converted = toSql
                        ? dt.dateTime.sqliteDateFromString(value.toString())
                        : dt.dateTime.fineFormatDateFromString(value.toString());
                if (!TextUtils.isEmpty(converted)) {
                    field.set(model, converted);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

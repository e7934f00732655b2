package base.library.droidTool;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Toast;

import base.library.droidTool.api.ApiMaster;
import base.library.droidTool.dtlib.ActivityCaller;
import base.library.droidTool.dtlib.AppUpdate;
import base.library.droidTool.dtlib.BroadcastManager;
import base.library.droidTool.dtlib.CheckPermission;
import base.library.droidTool.dtlib.DateTimeManager;
import base.library.droidTool.dtlib.DroidJobScheduler;
import base.library.droidTool.dtlib.DroidNet;
import base.library.droidTool.dtlib.DynamicMethod;
import base.library.droidTool.dtlib.FileManager;
import base.library.droidTool.dtlib.LanguageSettings;
import base.library.droidTool.dtlib.Mapper;
import base.library.droidTool.dtlib.PopupDialog;
import base.library.droidTool.dtlib.Pref;
import base.library.droidTool.dtlib.SpinnerDateTimeManager;
import base.library.droidTool.dtlib.SweetAlert;
import base.library.droidTool.dtlib.Threading;
import base.library.droidTool.dtlib.Tools;
import base.library.droidTool.dtlib.Ux;
import base.library.droidTool.dtlib.Validation;

import java.util.HashMap;

import volunteer.management.system.savethechildren.sync.AzureFileUploader;

/**
 * The helpers bound to one Context. Any Context works (Activity, Service or Application); the
 * constructor only builds the helper objects, so it is cheap and touches no view, database or
 * network. Helpers that need an Activity cast c when they are used.
 */
public class DroidTool {
    /**
     * Application context of the first DroidTool, used by the static getStr.
     */
    private static Context appContext;

    public Context c;
    public Pref pref;
    public LanguageSettings languageSettings;
    public Ux ui;
    public SweetAlert alert;
    public ActivityCaller activity;
    public Tools tools;
    public DateTimeManager dateTime;
    public BroadcastManager broadcast;
    public ApiMaster api;
    public DynamicMethod dynamic;
    public Mapper mapper;
    public Validation validation;
    public FileManager file;
    public DroidNet droidNet;
    public SpinnerDateTimeManager spinnerDateTime;
    public AzureFileUploader azureFileUploader;
    public Threading threading;
    public PopupDialog popup;
    public AppUpdate appUpdate;
    public DroidJobScheduler scheduler;
    public CheckPermission permission;

    public DroidTool(Context c) {
        this.c = c;
        if (appContext == null && c != null) {
            appContext = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
        pref = new Pref(this);
        languageSettings = new LanguageSettings(this);
        ui = new Ux(this);
        alert = new SweetAlert(this);
        activity = new ActivityCaller(this);
        tools = new Tools(this);
        dateTime = new DateTimeManager(this);
        broadcast = new BroadcastManager(this);
        api = new ApiMaster().apiMaster(this);
        dynamic = new DynamicMethod(this);
        mapper = new Mapper(this);
        validation = new Validation(this, new HashMap<>());
        file = new FileManager(this);
        droidNet = new DroidNet(this);
        spinnerDateTime = new SpinnerDateTimeManager(this);
        azureFileUploader = new AzureFileUploader(this);
        threading = new Threading(this);
        popup = new PopupDialog(this);
        appUpdate = new AppUpdate(this);
        scheduler = new DroidJobScheduler(this);
        permission = new CheckPermission(this);
    }

    public String gStr(int resId) {
        return c.getString(resId);
    }

    public static String getStr(int resId) {
        return appContext.getString(resId);
    }

    /**
     * Later dt.ui lookups search inside view; null sends them back to the activity.
     */
    public void setModalView(View view) {
        ui.rootView = view;
    }

    /**
     * The default extra that dt.activity.call put on the Intent that started this activity, or ""
     * when there is none.
     */
    public String extra() {
        return extra(ActivityCaller.DEFAULT_EXTRA);
    }

    /**
     * A String extra of the Intent that started this activity; never null.
     */
    public String extra(String key) {
        if (c instanceof Activity && ((Activity) c).getIntent() != null) {
            String value = ((Activity) c).getIntent().getStringExtra(key);
            if (value != null) {
                return value;
            }
        }
        return "";
    }

    public void msg(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public void msgError(String text) {
        toast(text, Toast.LENGTH_LONG);
    }

    public void msgInfo(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public void msgSuccess(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public void msgWarning(String text) {
        toast(text, Toast.LENGTH_LONG);
    }

    /**
     * Shown at once on the main thread, posted to the main looper from any other thread.
     */
    private void toast(String text, final int length) {
        final String message = text == null ? "" : text;
        final Context context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, length).show();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, length).show();
                }
            });
        }
    }
}

/*
 * Checks Google Play for the newest published version of this app and stores it, with the
 * installed version name, in preferences. checkUpdate later compares that stored pair and may show
 * an update dialog. getUpdate must finish first, because checkUpdate reads only the
 * "LatestVersion" and "CurrentVersion" preferences and never asks the store itself. The dialog's
 * update button leads to goToPlayStore.
 */
package base.library.droidTool.dtlib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import base.library.droidTool.DroidTool;

import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.AppUpdaterError;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.github.javiersantos.appupdater.objects.Update;

import volunteer.management.system.savethechildren.R;

public class AppUpdate {

    /**
     * Shared toolkit supplying the context, preferences, network helper and string lookup used by
     * every method here.
     */
    DroidTool dt;

    public AppUpdate(DroidTool dt) {
        this.dt = dt;
    }

    /**
     * Asynchronous: the listener hears the result later, from the AppUpdaterUtils callback. A null
     * listener means only the preferences get updated.
     */
    public void getUpdate(onGetUpdate listener) {
        new AppUpdaterUtils(dt.c)
                .setUpdateFrom(UpdateFrom.GOOGLE_PLAY)
                .withListener(new AppUpdaterUtils.UpdateListener() {
                    @Override
                    public void onSuccess(Update update, Boolean isUpdateAvailable) {
                        String latestVersion = update.getLatestVersion();
                        String currentVersion = dt.tools.getAppVersionName();
                        // Stored before the listener fires, so a following checkUpdate sees the
                        // same pair this result was based on.
                        dt.pref.set("LatestVersion", latestVersion);
                        dt.pref.set("CurrentVersion", currentVersion);
                        if (TextUtils.isEmpty(latestVersion) || latestVersion.equals("0.0.0.0")) {
                            if (listener != null) {
                                listener.onResult(true);
                            }
                        } else {
                            if (listener != null) {
                                listener.onResult(latestVersion.equals(currentVersion));
                            }
                        }
                    }

                    // After any lookup failure the listener still hears true, so a failed check
                    // never leads a caller to prompt for an update.
                    @Override
                    public void onFailed(AppUpdaterError error) {
                        dt.msgError("App Updater Error: Something went wrong!");
                        if (listener != null) {
                            listener.onResult(true);
                        }
                    }
                }).start();
    }

    /**
     * Returns false only when a usable latest version is stored and differs from the stored
     * current version, and true otherwise. A dialog appears when they differ, or when updateDialog
     * is true and a usable latest version exists. With no usable stored version, nothing is shown.
     */
    public boolean checkUpdate(boolean updateDialog, boolean cancelable) {
        String latestVersion = dt.pref.getString("LatestVersion");
        String currentVersion = dt.pref.getString("CurrentVersion");
        boolean latest = true;
        Dialog mPopupDialogNoTitle;
        if (!TextUtils.isEmpty(latestVersion) && !latestVersion.equals("0.0.0.0")) {
            if (!latestVersion.equals(currentVersion)) {
                latest = false;
            }
            if (!latest || updateDialog) {
                View updateView = View.inflate(dt.c, R.layout.dialog_popup_app_update, null);
                AlertDialog.Builder builder1 = new AlertDialog.Builder(dt.c);
                builder1.setTitle("")
                        .setView(updateView)
                        .setCancelable(cancelable);
                mPopupDialogNoTitle = builder1.create();
                // Must be requested before show, since the window content is built when the dialog
                // is first shown. The transparent background lets the inflated layout draw its own
                // frame.
                mPopupDialogNoTitle.requestWindowFeature(Window.FEATURE_NO_TITLE);
                mPopupDialogNoTitle.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                mPopupDialogNoTitle.show();
                mPopupDialogNoTitle.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
                TextView btnCancel = updateView.findViewById(R.id.btnCancel);
                TextView btnOk = updateView.findViewById(R.id.btnOk);
                btnCancel.setText(dt.gStr(R.string.do_cancel));
                btnOk.setText(dt.gStr(R.string.to_do_Update));
                TextView title = updateView.findViewById(R.id.title);
                TextView version = updateView.findViewById(R.id.version);
                TextView message = updateView.findViewById(R.id.message);
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPopupDialogNoTitle.dismiss();
                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToPlayStore(mPopupDialogNoTitle);
                    }
                });
                // Reached in the up-to-date case only when updateDialog forced the dialog, so the
                // update button is hidden and the installed version is shown instead.
                if (latestVersion.equals(currentVersion)) {
                    btnOk.setVisibility(View.GONE);
                    btnCancel.setVisibility(View.VISIBLE);
                    title.setText(dt.gStr(R.string.no_update_available));
                    version.setText(dt.gStr(R.string.no_update_version) + " " + currentVersion);
                    message.setText("");
                } else {
                    btnOk.setVisibility(View.VISIBLE);
                    // A non-cancelable prompt also hides the cancel button, leaving update as the
                    // only control.
                    if (cancelable) {
                        btnCancel.setVisibility(View.VISIBLE);
                    } else {
                        btnCancel.setVisibility(View.GONE);
                    }
                    title.setText(dt.gStr(R.string.update_available));
                    version.setText(dt.gStr(R.string.update_available_version_1) + " " + latestVersion + " " + dt.gStr(R.string.update_available_version_2));
                    message.setText(dt.gStr(R.string.update_available));
                }
            }
        }
        return latest;
    }

    /**
     * dt.c must be an Activity, because it is cast in order to finish it. Without a connection the
     * dialog stays open and an internet error dialog is shown.
     */
    private void goToPlayStore (Dialog dialog) {
        String appPackageName = dt.c.getPackageName();
        if (dt.droidNet.hasConnection()) {
            dialog.dismiss();
            try {
                ((Activity) dt.c).finish();
                // The market scheme opens the store app. If no activity handles that scheme, the
                // catch opens the web listing for the same package name.
                dt.c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (ActivityNotFoundException anfe) {
                ((Activity) dt.c).finish();
                dt.c.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } else {
            dt.droidNet.internetErrorDialog();
        }
    }

    /**
     * isLatest is also true when the check failed or the store returned no usable version.
     */
    public interface onGetUpdate {
        void onResult(boolean isLatest);
    }

}

package base.library.droidTool.dtlib;

import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;

import base.library.droidTool.DroidTool;

import volunteer.management.system.savethechildren.R;

/**
 * Progress, warning and success dialogs shown on dt.c, which must be an Activity. One listener is
 * kept: every show call clears it, callers set it right after showing, and the buttons read it
 * when they are clicked. The cancel button reports true, the confirm button false.
 */
public class SweetAlert {
    DroidTool dt;
    private AlertListener listener = null;

    /**
     * The last dialog made by showProgress.
     */
    public SweetAlertDialog progress;
    /**
     * The last warning or success dialog shown.
     */
    public SweetAlertDialog alert;

    public SweetAlert(DroidTool dt) {
        this.dt = dt;
    }

    public interface AlertListener {
        void onAlertClick(boolean isCancel);
    }

    public void setAlertListener(AlertListener listener) {
        this.listener = listener;
    }

    public SweetAlertDialog showProgress(String text) {
        return showProgress(text, null);
    }

    public SweetAlertDialog showProgress(String title, String message) {
        listener = null;
        progress = new SweetAlertDialog(dt.c, SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(title)
                .setContentText(message);
        progress.setCancelable(false);
        progress.show();
        return progress;
    }

    /**
     * Null-safe, and does nothing for a dialog already closed.
     */
    public void hideDialog(SweetAlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * A warning with confirm and cancel buttons; both close it.
     */
    public void showWarning(String message) {
        listener = null;
        alert = new SweetAlertDialog(dt.c, SweetAlertDialog.WARNING_TYPE)
                .setContentText(message)
                .setConfirmText(dt.gStr(R.string.yes))
                .setCancelText(dt.gStr(R.string.no))
                .showCancelButton(true)
                .setConfirmClickListener(confirmClick)
                .setCancelClickListener(cancelClick);
        alert.show();
    }

    public void showWarningWithOneButton(String message) {
        showWarningWithOneButton(null, message);
    }

    /**
     * A warning with a single button that closes it.
     */
    public void showWarningWithOneButton(String title, String message) {
        listener = null;
        alert = new SweetAlertDialog(dt.c, SweetAlertDialog.WARNING_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText(dt.gStr(android.R.string.ok))
                .showCancelButton(false)
                .setConfirmClickListener(confirmClick);
        alert.show();
    }

    /**
     * Its one button reports false to the listener, then closes it.
     */
    public void showSuccess(String title, String message, String confirmText) {
        listener = null;
        alert = new SweetAlertDialog(dt.c, SweetAlertDialog.SUCCESS_TYPE)
                .setTitleText(title)
                .setContentText(message)
                .setConfirmText(confirmText)
                .showCancelButton(false)
                .setConfirmClickListener(confirmClick);
        alert.setCancelable(false);
        alert.show();
    }

    private final SweetAlertDialog.OnSweetClickListener confirmClick = new SweetAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(SweetAlertDialog dialog) {
            AlertListener current = listener;
            dialog.dismiss();
            if (current != null) {
                current.onAlertClick(false);
            }
        }
    };

    private final SweetAlertDialog.OnSweetClickListener cancelClick = new SweetAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(SweetAlertDialog dialog) {
            AlertListener current = listener;
            dialog.dismiss();
            if (current != null) {
                current.onAlertClick(true);
            }
        }
    };
}

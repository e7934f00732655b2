/*
 * Inflates a layout into a title-less AlertDialog with a transparent window background, shows it
 * and returns the inflated view for the caller to fill. The dialog is kept in mPopupDialogNoTitle
 * for dismissal, and each call overwrites that field.
 */
package base.library.droidTool.dtlib;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

import base.library.droidTool.DroidTool;

public class PopupDialog {
    DroidTool dt;

    public PopupDialog(DroidTool dt) {
        this.dt = dt;
    }

    public Dialog mPopupDialogNoTitle;

    public View popupDialogWithoutTitle(int layoutID, boolean isCancelable) {
        View view = View.inflate(dt.c, layoutID, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(dt.c);
        builder.setTitle("")
                .setView(view)
                .setCancelable(isCancelable);

        mPopupDialogNoTitle = builder.create();
        // Window features must be requested before show() adds the content.
        mPopupDialogNoTitle.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mPopupDialogNoTitle.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupDialogNoTitle.show();
        mPopupDialogNoTitle.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return view;
    }
}

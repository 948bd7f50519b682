/*
 * Builds a single-button prompt dialog from layout_version_dialog, setting its message, button
 * text and click handler. The dialog is returned unshown, and the single instance keeps only the
 * most recently built dialog.
 */
package utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.juzi.secondwatch.R;

public class UpdateAlertDialog {

    private static UpdateAlertDialog updateAlertDialog = null;

    /**
     * Overwritten on each create call, so it holds the latest dialog; nothing here dismisses it.
     */
    private Dialog alertDialog;

    public static UpdateAlertDialog getInstance() {
        if (updateAlertDialog == null) {
            updateAlertDialog = new UpdateAlertDialog();
        }
        return updateAlertDialog;
    }

    public Dialog createAlertUpDateDialog(Context context, String msg,String sureBtnMsg,
                                          View.OnClickListener surelistener) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_version_dialog, null);
        RelativeLayout layout = (RelativeLayout) v.findViewById(R.id.alertdialog);
        TextView tv_title = (TextView) v.findViewById(R.id.tvPromptMsg);
        Button btnSure = (Button) v.findViewById(R.id.btnSure);

        btnSure.setText(sureBtnMsg);
        tv_title.setText(msg);
        btnSure.setOnClickListener(surelistener);
        alertDialog = new Dialog(context, R.style.textDialogStyle);
        // Neither the back key nor an outside touch closes it, so the button's listener decides
        // what happens next, including dismissal.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setContentView(layout);
        return alertDialog;
    }
}

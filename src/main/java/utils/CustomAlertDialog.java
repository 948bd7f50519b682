/*
 * Builds a modal two-button prompt from the update-dialog layout and keeps the latest one in a
 * single shared instance, so any caller can dismiss it later. Callers take the instance from
 * getInstance(), call createAlertDialog with the message, button texts and click listeners, show
 * the returned Dialog themselves, and close it through cancelAlertDialog.
 */
package utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.juzi.secondwatch.R;

/**
 * A message with two buttons; the caller shows the dialog and closes it with cancelAlertDialog().
 */
public class CustomAlertDialog {

    private static CustomAlertDialog customAlertDialog = null;

    /**
     * Holds only the most recently created dialog; calling createAlertDialog again before
     * cancelling overwrites this reference, and cancelAlertDialog then dismisses only the newer
     * dialog.
     */
    private Dialog alertDialog;

    public static CustomAlertDialog getInstance() {
        if (customAlertDialog == null) {
            customAlertDialog = new CustomAlertDialog();
        }
        return customAlertDialog;
    }

    public Dialog createAlertDialog(Context context, String msg, String leftText, String rightText,
                                    View.OnClickListener leftListener, View.OnClickListener rightListener) {
        View v = LayoutInflater.from(context).inflate(R.layout.layout_update_dialog, null);
        TextView tvMsg = (TextView) v.findViewById(R.id.tvPromptMsg);
        Button btnLeft = (Button) v.findViewById(R.id.btnCancle);
        Button btnRight = (Button) v.findViewById(R.id.btnSure);

        tvMsg.setText(msg);
        btnLeft.setText(leftText);
        btnRight.setText(rightText);
        btnLeft.setOnClickListener(leftListener);
        btnRight.setOnClickListener(rightListener);
        alertDialog = new Dialog(context, R.style.textDialogStyle);
        // With both cancel flags off, neither the back key nor a touch outside closes the dialog;
        // it stays until code dismisses it, for example through cancelAlertDialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.setContentView(v);
        return alertDialog;
    }

    public void cancelAlertDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
            // Clearing the field makes a second cancel call do nothing.
            alertDialog = null;
        }
    }
}

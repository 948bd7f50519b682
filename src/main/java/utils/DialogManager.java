/*
 * Builds a loading dialog that shows a message and keeps the latest one in a shared, lazily
 * created instance, so code elsewhere can dismiss it with cancelDialog. The caller shows the
 * returned Dialog.
 */
package utils;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.juzi.secondwatch.R;

/**
 * A spinner with a message; the caller shows the dialog and closes it with cancelDialog().
 */
public class DialogManager {

    private static DialogManager dialogManager = null;

    /**
     * Only the latest dialog is kept; a second createLoadingDialog before cancelDialog overwrites
     * it.
     */
    private Dialog loadingDialog;

    public static DialogManager getInstance() {
        if (dialogManager == null) {
            dialogManager = new DialogManager();
        }
        return dialogManager;
    }

    public Dialog createLoadingDialog(Context context, String msg) {
        View v = LayoutInflater.from(context).inflate(R.layout.progressdialog_no_deal, null);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        tipTextView.setText(msg);
        loadingDialog = new Dialog(context, R.style.loading_dialog);
        // With cancelable off, neither the back key nor a touch outside closes the dialog.
        loadingDialog.setCancelable(false);
        loadingDialog.setContentView(v);
        return loadingDialog;
    }

    public void cancelDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }
}

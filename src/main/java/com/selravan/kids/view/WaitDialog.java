package com.selravan.kids.view;

import android.app.Dialog;
import android.content.Context;

import com.selravan.kids.R;

/**
 * Busy indicator shown while a request is running.
 */
public class WaitDialog extends Dialog {

    public WaitDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.selravan_dialog_wait);
    }
}

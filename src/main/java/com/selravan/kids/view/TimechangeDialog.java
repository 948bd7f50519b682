/*
 * Dialog that shows the selravan_timechange_dialog layout, centred and almost as wide as
 * GlobalParams.widowWidth, over a transparent window background. The layout is inflated in the
 * constructor and only attached in onCreate, so callers can reach its views through getCustomView
 * before the dialog is shown.
 */
package com.selravan.kids.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;

public class TimechangeDialog extends Dialog {
    Context context;
    private View customView;

    public TimechangeDialog(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        customView = inflater.inflate(R.layout.selravan_timechange_dialog, null);
    }

    public TimechangeDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        customView = inflater.inflate(R.layout.selravan_timechange_dialog, null);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(customView);
        setDialogAttributes();
    }

    public void setDialogAttributes() {
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        // Leaves 20 pixels of total margin, so a width of 1080 gives 1060.
        lp.width = GlobalParams.widowWidth - 20;
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
        // A transparent window background leaves only the layout's own drawing visible.
        this.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public View findViewById(int id) {
        return super.findViewById(id);
    }

    /**
     * Returns the view inflated at construction, so it exists before onCreate runs; the dialog's
     * findViewById only finds its children after that.
     */
    public View getCustomView() {
        return customView;
    }


}

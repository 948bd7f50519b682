/*
 * Shows an offer to update the app, filled from a GetNewAppResult: version, file size, release
 * time and a message rendered from HTML. onCreate removes the title, sets the layout, sizes the
 * window and only then looks up and fills the views, since requestWindowFeature must come before
 * setContentView and findViewById needs the content in place. Each of the two buttons reports to
 * the UpdateCommitDialogCallBack when the finger lifts and then dismisses the dialog.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.net.GetNewAppResult;

public class MyUpdateCommitDialog extends Dialog {
    private UpdateCommitDialogCallBack callBack;
    private GetNewAppResult appInfo;

    public MyUpdateCommitDialog(Context context, GetNewAppResult appInfo, UpdateCommitDialogCallBack callBack) {
        super(context);
        this.callBack = callBack;
        this.appInfo = appInfo;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selravan_dialog_update_app);
        setDialogAttributes();
        initDialogView();
    }

    public void setDialogAttributes() {
        Window dialogWindow = getWindow();
        // Taps outside the dialog do not close it; the back key is not blocked here.
        setCanceledOnTouchOutside(false);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();
        dialogWindow.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The window is the screen width less 30 dp as converted by DensityUtil.dip2px; if that
        // gives 90px, a 1080px screen yields a 990px dialog.
        lp.width = (dm.widthPixels - DensityUtil.dip2px(getContext(), 30));
        dialogWindow.setAttributes(lp);
        // A transparent window background lets the layout's own background show instead of the
        // default dialog frame.
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void initDialogView() {
        TextView app_version_tv = (TextView) findViewById(R.id.app_version_tv);
        app_version_tv.setText("版本: V" + appInfo.ver);
        TextView app_size_tv = (TextView) findViewById(R.id.app_size_tv);
        // size must hold a whole byte count as text; anything Long.parseLong cannot read throws
        // here before the dialog is filled.
        app_size_tv.setText("大小: " + Formatter.formatFileSize(getContext(), Long.parseLong(appInfo.size)));
        TextView app_release_time_tv = (TextView) findViewById(R.id.app_release_time_tv);
        app_release_time_tv.setText("发布日期: " + appInfo.time);
        TextView dialog_msg_tv = (TextView) findViewById(R.id.dialog_msg_tv);

        // content is parsed as HTML, so its tags become styled text rather than showing literally.
        dialog_msg_tv.setText(Html.fromHtml(appInfo.content));


        // Acting only on ACTION_UP fires once per tap; returning false leaves the touch unconsumed
        // so the button still shows its pressed state.
        findViewById(R.id.sureBtn).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    callBack.onCommit();
                    dismiss();
                }

                return false;
            }
        });

        // Mirrors the confirm button but calls onCancel, again before dismissing.
        findViewById(R.id.cancelBtn).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    callBack.onCancel();
                    dismiss();
                }

                return false;
            }
        });
    }
}

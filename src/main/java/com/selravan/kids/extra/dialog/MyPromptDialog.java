/*
 * Shows a title and a message with a single confirm button. Pressing it calls
 * CommitDialogCallBack.onCommit and then dismisses the dialog, and onCancel is never called. The
 * window setup and the message choice match the two-button confirmation dialog, but with the
 * prompt layout.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;

public class MyPromptDialog extends Dialog {
	private CommitDialogCallBack callBack;
	/**
	 * Only one of msg1 and msg2 is set, by the chosen constructor. msg1 is shown when non-null,
	 * otherwise msg2.
	 */
	private SpannableStringBuilder msg1;
	private String msg2;
	private String title;
	
	public MyPromptDialog(Context context, String title, SpannableStringBuilder msg, CommitDialogCallBack callBack) {
		super(context);
		this.callBack = callBack;
		this.title = title;
		msg1 = msg;
	}
	
	public MyPromptDialog(Context context, String title, String msg, CommitDialogCallBack callBack) {
		super(context);
		this.callBack = callBack;
		this.title = title;
		msg2 = msg;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selravan_dialog_prompt);
		setDialogAttributes();
		initDialogView();
	}
	
	public void setDialogAttributes() {
        Window dialogWindow = getWindow();
        // A tap outside the window does not close the dialog, so that path never skips onCommit.
        setCanceledOnTouchOutside(false);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = GlobalParams.dialogWidth;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
	
	public void initDialogView() {
		TextView myTerminal = (TextView) MyPromptDialog.this.findViewById(R.id.myTerminal);
    	myTerminal.setText(title);
    	TextView dialog_msg_tv = (TextView) MyPromptDialog.this.findViewById(R.id.dialog_msg_tv);
    	if(msg1 != null)
    		dialog_msg_tv.setText(msg1);
    	else
    		dialog_msg_tv.setText(msg2);

    	findViewById(R.id.sureBtn).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					// The callback runs before dismiss, so it executes while the dialog is still
					// showing.
					callBack.onCommit();
					MyPromptDialog.this.dismiss();
				}
				// Not consuming the event lets the button still run its own touch handling.
				return false;
			}
    	});
	}
	
}

/*
 * Shows a confirmation dialog with a title, a message and confirm and cancel buttons, and reports
 * the choice to a CommitDialogCallBack. onCreate builds it in a fixed order: drop the title bar,
 * inflate the layout, size and centre the window, then fill the views and attach the listeners.
 * Each button calls its callback method first and dismisses the dialog afterwards, so the callback
 * runs while the dialog is still showing.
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

public class MyCommitDialog extends Dialog {
	private CommitDialogCallBack callBack;
	/**
	 * Only one of msg1 and msg2 is set, depending on which constructor ran. initDialogView shows
	 * msg1 when it is non-null and otherwise falls back to msg2.
	 */
	private SpannableStringBuilder msg1;
	private String msg2;
	private String title;
	
	public MyCommitDialog(Context context, String title, SpannableStringBuilder msg, CommitDialogCallBack callBack) {
		super(context);
		this.callBack = callBack;
		this.title = title;
		msg1 = msg;
	}
	
	public MyCommitDialog(Context context, String title, String msg, CommitDialogCallBack callBack) {
		super(context);
		this.callBack = callBack;
		this.title = title;
		msg2 = msg;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selravan_dialog_cancelterminal);
		setDialogAttributes();
		initDialogView();
	}
	
	public void setDialogAttributes() {
        Window dialogWindow = getWindow();
        // A tap outside the window does not close the dialog, so that kind of close never skips
        // the callbacks.
        setCanceledOnTouchOutside(false);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Every dialog in this package uses the same shared width, so they all appear at one size.
        lp.width = GlobalParams.dialogWidth;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
	
	public void initDialogView() {
		TextView myTerminal = (TextView) MyCommitDialog.this.findViewById(R.id.myTerminal);
    	myTerminal.setText(title);
    	TextView dialog_msg_tv = (TextView) MyCommitDialog.this.findViewById(R.id.dialog_msg_tv);
    	if(msg1 != null)
    		dialog_msg_tv.setText(msg1);
    	else
    		dialog_msg_tv.setText(msg2);

    	findViewById(R.id.sureBtn).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					callBack.onCommit();
					MyCommitDialog.this.dismiss();
				}
				// Returning false does not consume the event, so the button still runs its own
				// touch handling after the callback.
				return false;
			}
    	});
    	
    	findViewById(R.id.cancelBtn).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					callBack.onCancel();
					MyCommitDialog.this.dismiss();
				}
				return false;
			}
    	});
	}
	
	/**
	 * findViewById only finds the button after onCreate has inflated the layout, so call this
	 * after show().
	 */
	public void hideCancelBtn() {
		findViewById(R.id.cancelBtn).setVisibility(View.GONE);
	}
}

/*
 * Offers one to three action buttons under a title. Each button calls its own MultiDialogCallBack
 * method and then dismisses the dialog. A separate dismiss view closes the dialog without any
 * callback. btnCount decides how many buttons are wired and shown, and setBtnName supplies their
 * labels.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;

public class MyMultiDialog extends Dialog{
	private MultiDialogCallBack callBack;
	private String name1, name2, name3;
	private String title;
	/**
	 * 1 shows only the first button and 2 the first two. Any other value, including 0 or 3, shows
	 * all three, because the checks are "!= 1" and then "!= 2".
	 */
	private int btnCount;
	
	public MyMultiDialog(Context context, String title, MultiDialogCallBack callBack, int btnCount) {
		super(context);
		this.callBack = callBack;
		this.title = title;
		this.btnCount = btnCount;
	}
	
	/**
	 * The labels are read only in initDialogView, so this must be called before show(). Later
	 * calls do not change the buttons.
	 */
	public void setBtnName(String name1, String name2, String name3) {
		this.name1 = name1;
		this.name2 = name2;
		this.name3 = name3;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selravan_dialog_multi);
		setDialogAttributes();
		initDialogView();
	}
	
	public void setDialogAttributes() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = GlobalParams.dialogWidth;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
	
	public void initDialogView() {
		TextView myTerminal = (TextView) MyMultiDialog.this.findViewById(R.id.myTerminal);
    	myTerminal.setText(title);
    	
    	// The only way out of the dialog here that triggers no MultiDialogCallBack method.
    	findViewById(R.id.dialog_dismiss).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					MyMultiDialog.this.dismiss();
				}
				return false;
			}
		});
    	
    	Button btn1 = (Button) MyMultiDialog.this.findViewById(R.id.dialog_btn1);
    	btn1.setText(name1);
    	btn1.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					callBack.onClick1();
					MyMultiDialog.this.dismiss();
				}
				return false;
			}
		});
    	if(btnCount != 1) {
    		Button btn2 = (Button) MyMultiDialog.this.findViewById(R.id.dialog_btn2);
        	// Buttons beyond the chosen count are never touched, so they keep whatever visibility
        	// the layout gives them.
        	btn2.setVisibility(View.VISIBLE);
        	btn2.setText(name2);
        	btn2.setOnTouchListener(new View.OnTouchListener() {
    			public boolean onTouch(View v, MotionEvent event) {
    				if(event.getAction() == MotionEvent.ACTION_UP) {
    					callBack.onClick2();
    					MyMultiDialog.this.dismiss();
    				}
    				return false;
    			}
    		});
        	// With btnCount 3 both checks pass and the third button is added. With 2 the chain
        	// stops here.
        	if(btnCount != 2) {
        		Button btn3 = (Button) MyMultiDialog.this.findViewById(R.id.dialog_btn3);
            	btn3.setVisibility(View.VISIBLE);
            	btn3.setText(name3);
            	btn3.setOnTouchListener(new View.OnTouchListener() {
        			public boolean onTouch(View v, MotionEvent event) {
        				if(event.getAction() == MotionEvent.ACTION_UP) {
        					callBack.onClick3();
        					MyMultiDialog.this.dismiss();
        				}
        				return false;
        			}
        		});
        	}
    	}
	}
	
}

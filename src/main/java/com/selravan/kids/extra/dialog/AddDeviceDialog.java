/*
 * Asks for a device number in a dialog and hands it to an EditDialogCallBack once it is exactly 15
 * digits. onCreate sets up the window, builds the views and then opens the soft keyboard on the
 * number field. Confirming with a valid number hides the keyboard and dismisses; an invalid number
 * shows a toast and keeps the dialog open.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.PromptManager;

public class AddDeviceDialog extends Dialog {
	private EditText myEdit;
	private EditDialogCallBack callBack;
	private InputMethodManager inputMethodManager;

	public AddDeviceDialog(Context context, EditDialogCallBack callBack) {
		super(context);
		this.callBack = callBack;
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because Android rejects window features requested after
		// the content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selravan_dialog_myedit);
		setDialogAttributes();
		initDialogView();
		// Runs after initDialogView because myEdit is assigned there; SHOW_FORCED opens the
		// keyboard without a prior tap.
		inputMethodManager.showSoftInput(myEdit, InputMethodManager.SHOW_FORCED);
	}

	public void setDialogAttributes() {
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = GlobalParams.dialogWidth;
		dialogWindow.setAttributes(lp);
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void initDialogView() {
		TextView titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText("添加手表");
		
		myEdit = (EditText) findViewById(R.id.myEdit);
		myEdit.setHint("请输入15位WID号码");
		myEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		// The numeric input type and the 15-character cap limit what can be typed, but the regex
		// check on confirm is still what gates the callback.
		myEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
		
		findViewById(R.id.cancelBtn).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					dismiss();
				}
				// Returning false leaves the touch event to the button's normal handling.
				return false;
			}
		});
		findViewById(R.id.sureBtn).setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					String deviceNumber = myEdit.getText().toString().trim();
					// Trimmed text must be exactly 15 digits; a 14-digit entry fails the check and
					// only shows a toast.
					if(deviceNumber.matches("\\d{15}")){
						callBack.inputOver(deviceNumber);
						inputMethodManager.hideSoftInputFromWindow(myEdit.getWindowToken() ,0);
						dismiss();
					}else{
						PromptManager.toast(getContext(), "WID号码格式不正确");
					}
				}
				return false;
			}
		});
	}
}

/*
 * Asks for one line of text, a relation to the named terminal, prefilled with existing content,
 * and passes the trimmed value to EditDialogCallBack.inputOver. onCreate inflates and wires the
 * views and then forces the soft keyboard up for the edit field. Both buttons hide the keyboard
 * again before dismissing. Confirm keeps the dialog open and shows a toast instead when the
 * trimmed text is empty.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.PromptManager;

public class MyEditDialog extends Dialog {
	private EditDialogCallBack callBack;
	private InputMethodManager inputMethodManager;
	private EditText myEdit;
	private String title;
	private String content;
	private String terminalName;
	
	public MyEditDialog(Context context, String title, String terminalName, EditDialogCallBack callBack, String content) {
		super(context);
		this.callBack = callBack;
		this.terminalName = terminalName;
		this.title = title;
		this.content = content;
		// Looked up from the constructor's context so it is ready before onCreate, where it raises
		// the keyboard.
		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selravan_dialog_myedit1);
		setDialogAttributes();
		initDialogView();
		// Must follow initDialogView, because myEdit is only assigned there.
		inputMethodManager.showSoftInput(myEdit, InputMethodManager.SHOW_FORCED);
	}

	public void setDialogAttributes() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = GlobalParams.dialogWidth;
        dialogWindow.setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void initDialogView() {
    	TextView titleText = (TextView) MyEditDialog.this.findViewById(R.id.titleText);
        titleText.setText(title);
        myEdit = (EditText) MyEditDialog.this.findViewById(R.id.myEdit);
        myEdit.setText(content);
        // content must be non-null. Its length puts the cursor at the end, so "aunt" sets the
        // selection to 4.
        myEdit.setSelection(content.length());
        myEdit.setHint("与" + terminalName + "的亲属关系");
        // setFilters replaces the whole filter array, so any filters given to the field by the
        // layout are dropped in favour of MyInputFilter alone.
        myEdit.setFilters(new InputFilter[] { new MyInputFilter() });
        findViewById(R.id.cancelBtn).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					// The window token from myEdit tells the input manager which window's keyboard
					// to close.
					inputMethodManager.hideSoftInputFromWindow(myEdit.getWindowToken(), 0);
					MyEditDialog.this.dismiss();
				}
				return false;
			}
        });
        findViewById(R.id.sureBtn).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					String relation = myEdit.getText().toString().trim();
					// Because the text is trimmed first, input made only of spaces counts as empty
					// and is rejected.
					if (!"".equals(relation)) {
						callBack.inputOver(relation);
						inputMethodManager.hideSoftInputFromWindow(myEdit.getWindowToken(), 0);
						MyEditDialog.this.dismiss();
					} else {
						PromptManager.toast(MyEditDialog.this.getContext(), "输入不能为空");
					}
				}
				return false;
			}
        });
    }
}

/*
 * Collects a relation, a name and a phone number and hands them to EditDialogCallBack2.inputOver.
 * The name is optional. If it is blank on confirm, ContactUtils looks it up from the phone before
 * validation, and whatever it returns is passed on. The contact picker button is wired at creation
 * and sends its result to the owning Activity with request code 100. setContent fills the fields,
 * and with addWatch it hides that button and makes the confirm label follow whether the name field
 * is empty.
 */
package com.selravan.kids.extra.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.ContactUtils;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.PromptManager;

public class MyEditDialog3 extends Dialog{
	private EditDialogCallBack2 callBack;
	/**
	 * mEdit1 holds the relation, mEdit2 the name and mEdit3 the phone, in the same order as
	 * inputOver's arguments.
	 */
	private EditText mEdit1, mEdit2, mEdit3;
	private View getContactInfo_btn;
	private Button sureBtn;
	private InputMethodManager inputMethodManager;
	private String title;
	private Activity mContext;

	public MyEditDialog3(Activity context, String title, EditDialogCallBack2 callBack, InputMethodManager inputMethodManager) {
		super(context);
		this.callBack = callBack;
		this.title = title;
		this.inputMethodManager = inputMethodManager;
		mContext = context;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selravan_dialog_myedit3);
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
		TextView titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(title);
		mEdit1 = (EditText) findViewById(R.id.myEdit);
		mEdit2 = (EditText) findViewById(R.id.myEdit2);
		mEdit3 = (EditText) findViewById(R.id.myEdit3);
		
		findViewById(R.id.cancelBtn).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					inputMethodManager.hideSoftInputFromWindow(mEdit1.getWindowToken(), 0);
					MyEditDialog3.this.dismiss();
				}
				return false;
			}
        });
		sureBtn = (Button)findViewById(R.id.sureBtn);
        sureBtn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					String phone = mEdit3.getText().toString().trim();
					String name  = mEdit2.getText().toString().trim();
					String relation = mEdit1.getText().toString().trim();
					// The lookup runs before validation, so it also runs for a phone that then
					// fails the check.
					if(TextUtils.isEmpty(name))	name = ContactUtils.getContactName(getContext(), phone);//通过号码获得姓名
					// The name is not required here. Only the phone and the relation must be
					// non-empty after trimming.
					if(phone.length() != 0 && relation.length() != 0) {
						// The whole string must be 3 to 16 ASCII digits, so "0123" passes and
						// "012-345" fails.
						if(phone.matches("\\d{3,16}")) {
							callBack.inputOver(relation, name, phone);
							inputMethodManager.hideSoftInputFromWindow(mEdit1.getWindowToken(), 0);
							MyEditDialog3.this.dismiss();
						} else {
							PromptManager.toast(getContext(), "号码格式不正确");
						}
					} else {
						PromptManager.toast(getContext(), "输入不能为空");
					}
				}
				return false;
			}
        });
        getContactInfo_btn = findViewById(R.id.getContactInfo_btn);
        getContactInfo_btn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					Intent intent = new Intent(Intent.ACTION_PICK);
					intent.setData(ContactsContract.Contacts.CONTENT_URI);
					// The picked contact comes back to mContext's onActivityResult under request
					// code 100, not to this dialog.
					mContext.startActivityForResult(intent, 100);
				}
				return false;
			}
		});
	}
	
	/**
	 * Needs onCreate to have run, because the fields and buttons are assigned in initDialogView. A
	 * null relation leaves that field untouched, while the name and phone are always overwritten.
	 */
	public void setContent(String relation, String name, String phone, boolean addWatch) {
		if(relation != null) {
			mEdit1.setText(relation);
			// Puts the cursor after the text, so "uncle" sets the selection to 5.
			mEdit1.setSelection(relation.length());
		}
		mEdit2.setText(name);
		mEdit3.setText(phone);
		mEdit1.requestFocus();
		
		if(addWatch) {
			getContactInfo_btn.setVisibility(View.INVISIBLE);
			// The label is set here because the watcher is added after setText(name) and never
			// sees that initial value. A non-empty name keeps the layout's label.
			if(TextUtils.isEmpty(name))
				sureBtn.setText("同步电话本");
			mEdit2.addTextChangedListener(new TextWatcher() {
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					
				}
				
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				// Runs after every edit of the name field. Clearing it switches the button to the
				// sync label, and typing anything switches it back to the confirm label.
				public void afterTextChanged(Editable s) {
					if(s.length() == 0) {
						sureBtn.setText("同步电话本");
					} else {
						sureBtn.setText("确定");
					}
				}
			});
		}
	}

}

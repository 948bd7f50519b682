/*
 * Collects a relation and a phone number and hands them to EditDialogCallBack2.inputOver, with
 * null as the name. Confirm requires both trimmed fields to be non-empty and the phone to be 3 to
 * 16 digits. Otherwise it shows a toast and stays open. When the title is exactly the add-member
 * text, a button starts the contacts picker through the owning Activity with request code 100. The
 * result goes to that Activity, and setContent is the way the picked values reach the fields.
 */
package com.selravan.kids.extra.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.InputFilter;
import android.text.TextUtils;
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
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.PromptManager;

public class MyEditDialog2 extends Dialog {
	private EditDialogCallBack2 callBack;
	private EditText mEdit1, mEdit2;
	private View getContactInfo_btn;
	private Button sureBtn;
	private InputMethodManager inputMethodManager;
	private String terminalName, title;
	private Activity mContext;
	
	/**
	 * The caller supplies the InputMethodManager. The Activity is kept because only it can receive
	 * the contact picker's result.
	 */
	public MyEditDialog2(Activity context, EditDialogCallBack2 callBack, InputMethodManager inputMethodManager, String terminalName, String title) {
		super(context);
		this.callBack = callBack;
		this.inputMethodManager = inputMethodManager;
		this.mContext = context;
		this.terminalName = terminalName;
		this.title = title;
	}
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selravan_dialog_myedit2);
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
    	TextView dialog_title_tv = ((TextView) findViewById(R.id.dialog_title_tv));
    	dialog_title_tv.setText(title);
    	mEdit1 = (EditText) findViewById(R.id.myEdit1);
    	mEdit1.setHint("与" + terminalName + "的亲属关系");
        // Only the relation field gets MyInputFilter, so the phone field keeps whatever filters
        // the layout gives it.
        mEdit1.setFilters(new InputFilter[] {new MyInputFilter()});
        mEdit2 = (EditText) findViewById(R.id.myEdit2);
        findViewById(R.id.cancelBtn).setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					inputMethodManager.hideSoftInputFromWindow(mEdit1.getWindowToken(), 0);
					MyEditDialog2.this.dismiss();
				}
				return false;
			}
        });
        sureBtn = (Button)findViewById(R.id.sureBtn);
        sureBtn.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				if(event.getAction() == MotionEvent.ACTION_UP) {
					String phone = mEdit2.getText().toString().trim();
					String relation = mEdit1.getText().toString().trim();
					if(phone.length() != 0 && relation.length() != 0) {
						// matches must cover the whole string with 3 to 16 ASCII digits. "12"
						// fails as too short, "13800138000" passes, and "+8613800138000" or "138
						// 0013" fail because of the plus sign or the inner space.
						if(phone.matches("\\d{3,16}")) {
							// The name argument is null because this dialog has no name field.
							callBack.inputOver(relation, null, phone);
							inputMethodManager.hideSoftInputFromWindow(mEdit1.getWindowToken(), 0);
							MyEditDialog2.this.dismiss();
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
        // The picker button is kept only for this exact title. INVISIBLE hides it but keeps its
        // space, so the layout does not shift.
        if (!"添加成员".equals(title))
        	getContactInfo_btn.setVisibility(View.INVISIBLE);
        else {
        	getContactInfo_btn.setOnTouchListener(new View.OnTouchListener() {
    			public boolean onTouch(View v, MotionEvent event) {
    				if(event.getAction() == MotionEvent.ACTION_UP) {
    					Intent intent = new Intent(Intent.ACTION_PICK);
    					intent.setData(ContactsContract.Contacts.CONTENT_URI);
    					// The result returns to mContext's onActivityResult under request code
    					// 100, not to this dialog.
    					mContext.startActivityForResult(intent, 100);
    				}
    				return false;
    			}
    		});
        }
    }
    
    /**
     * Only usable after show() has run onCreate, since the fields are assigned in initDialogView.
     * The phone is always replaced, but the relation only when non-empty, so a relation the user
     * already typed survives a pick that carries none.
     */
    public void setContent(String relation, String phone) {
    	mEdit2.setText(phone);
    	if(!TextUtils.isEmpty(relation)) 
    		mEdit1.setText(relation);
    	//赋值时输入栏获取焦点
    	mEdit1.requestFocus();
    }
    
}

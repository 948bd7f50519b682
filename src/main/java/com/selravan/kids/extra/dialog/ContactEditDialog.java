/*
 * Edits a contact name in a dialog and returns the result through an EditDialogCallBack. The field
 * is prefilled with the given content, and the confirm button's label changes with whether the
 * field is empty. Confirming with text passes the trimmed text. Confirming with an empty field
 * passes ContactUtils.getContactName for the given phone instead. Both paths then dismiss the
 * dialog.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.ContactUtils;
import com.selravan.kids.extra.GlobalParams;

public class ContactEditDialog extends Dialog {
	private EditText mEdit;
	private EditDialogCallBack callBack;
	private String title;
	private String content;
	private Button sureBtn;
	private String phone;

	/**
	 * content prefills the field; phone is used only for the empty-field fallback on confirm.
	 */
	public ContactEditDialog(Context context, String title, EditDialogCallBack callBack, String content, String phone) {
		super(context);
		this.callBack = callBack;
		this.title = title;
		this.content = content;
		this.phone = phone;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selravan_dialog_contact_edit);
		setDialogAttributes();
		initDialogView();
	}

	private void setDialogAttributes() {
		Window dialogWindow = this.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = GlobalParams.dialogWidth;
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public void initDialogView() {
		TextView titleText = (TextView) findViewById(R.id.titleText);
		titleText.setText(title);
		findViewById(R.id.cancelBtn).setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					dismiss();
				}
				return false;
			}
		});
		sureBtn = (Button) findViewById(R.id.sureBtn);
		sureBtn.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					// mEdit is assigned later in initDialogView, but it is read only here at touch
					// time, after that assignment.
					String name = mEdit.getText().toString().trim();
					if(!TextUtils.isEmpty(name)){
						callBack.inputOver(name);
						dismiss();
					}else{
						// An empty field passes the name that ContactUtils looks up for phone, not
						// an empty string.
						callBack.inputOver(ContactUtils.getContactName(getContext(), phone));
						dismiss();
					}
				}
				return false;
			}
		});
		mEdit = (EditText) findViewById(R.id.mEdit);
		// Sets the starting label to match the prefilled state, since the TextWatcher only fires
		// on later edits. The cursor is placed at the end of the prefilled text.
		if(!TextUtils.isEmpty(content)){
			mEdit.setText(content);
			mEdit.setSelection(content.length());
		}else{
			sureBtn.setText("同步电话本");
		}
		mEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the confirm label in step with the field: the empty-field label marks the
				// phone-book fallback, the other marks a plain confirm.
				if(s.length()==0){
					sureBtn.setText("同步电话本");
				}else{
					sureBtn.setText("确定");
				}
			}
		});
	}
}

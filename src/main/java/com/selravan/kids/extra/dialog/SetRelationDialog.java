/*
 * Edits a text label together with a picture and writes the confirmed label into a caller's
 * TextView. The picture path is loaded from the file system when a file exists there, otherwise
 * from the app assets. Taps on the picture go to the caller's CallBack, which can call display
 * with a new path once the dialog is showing. Confirming requires non-blank text, writes it,
 * reports the current picture path through inputOver and closes.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.PromptManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class SetRelationDialog extends Dialog {

    /**
     * Serves both as the picture's click listener and as the receiver of the final picture path on
     * confirm.
     */
    public interface CallBack extends View.OnClickListener
    {
        public void inputOver(String inputFilePath);
    }
    private TextView raletion_tv;
    /**
     * Either a file path or an asset path; replaced by each call to display.
     */
    private String picPath;
    private EditText mEdit;
    private ImageView header_iv;
    private CallBack callBack;

    public SetRelationDialog(Context context, TextView raletion_tv, String picPath, CallBack callBack) {
        super(context);
        this.raletion_tv = raletion_tv;
        this.picPath = picPath;
        this.callBack = callBack;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selravan_dialog_set_relation);
        setDialogAttributes();
        initDialogView();
    }

    private void setDialogAttributes() {

        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = GlobalParams.dialogWidth;
        dialogWindow.setAttributes(lp);
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Requires initDialogView to have run, since header_iv is only assigned there; otherwise this
     * call throws.
     */
    public void display(String picPath)
    {
        this.picPath = picPath;
        if (new File(picPath).exists()) {
            header_iv.setImageBitmap(BitmapFactory.decodeFile(picPath));
        } else {

            // When no file exists at the path it is opened as an asset; an IOException is printed
            // and the current image stays.
            try (InputStream in = getContext().getAssets().open(picPath)) {

                header_iv.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }
    private void initDialogView() {
        mEdit = (EditText) findViewById(R.id.mEdit);

        mEdit.setFilters(new InputFilter[] { new MyInputFilter() });


        // Prefills the box with the current label and puts the cursor after its last character.
        String currentRelation = raletion_tv.getText().toString();
        if (currentRelation.length() != 0) {
            mEdit.setText(currentRelation);
            mEdit.setSelection(currentRelation.length());
        }
        header_iv = (ImageView) findViewById(R.id.header_iv);
        // Picture taps go to the caller's onClick, not handled by the dialog.
        header_iv.setOnClickListener(callBack);
        // Same lookup order as display: a file at the path first, then the asset.
        if (new File(picPath).exists()) {
            header_iv.setImageBitmap(BitmapFactory.decodeFile(picPath));
        } else {

            try (InputStream in = getContext().getAssets().open(picPath)) {

                header_iv.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        findViewById(R.id.cancelBtn).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }

                return false;
            }
        });

        findViewById(R.id.sureBtn).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Trimmed text is checked, so input of only spaces counts as empty.
                    String relation = mEdit.getText().toString().trim();
                    if (0 == relation.length()) {
                        PromptManager.toast(getContext(), "输入不能为空");
                        // Empty input shows a toast and leaves the dialog open with nothing
                        // written.
                        return false;
                    }

                    raletion_tv.setText(relation);
                    // Reports the path last passed to display, or the constructor's path if
                    // display was never called.
                    callBack.inputOver(picPath);
                    dismiss();
                }

                return false;
            }
        });
    }
}

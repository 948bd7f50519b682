/*
 * Lets the user pick one of two radio options and writes the chosen label into a TextView owned by
 * the caller. onCreate sizes the window to the shared GlobalParams.dialogWidth, then spaces the
 * two radio buttons across that width and preselects one from the incoming code. Confirming writes
 * the label, notifies the CommitDialogCallBack and closes; cancelling only closes, so the TextView
 * keeps its old text.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.GlobalParams;

/**
 * Description:选择性别
 */
public class SetGenderDialog extends Dialog {

    /**
     * Caller's view that receives the chosen label directly; no value is returned to the caller.
     */
    private TextView resultTv;
    /**
     * Only the value 1 preselects the boy button; every other value, 0 included, preselects the
     * girl button.
     */
    private int currentGender;
    private CommitDialogCallBack callback;
    private RadioButton setgender_boy_radio_btn;
    private RadioButton setgender_girl_radio_btn;

    public SetGenderDialog(Context context, int currentGender, TextView resultTv, CommitDialogCallBack callback) {
        super(context);
        this.resultTv = resultTv;
        this.currentGender = currentGender;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selravan_dialog_setgender);
        setDialogAttributes();
        initDialogView();
    }

    private void initDialogView() {
        setgender_girl_radio_btn = (RadioButton) findViewById(R.id.setgender_girl_radio_btn);
        RadioGroup.LayoutParams layoutParams = (RadioGroup.LayoutParams) setgender_girl_radio_btn.getLayoutParams();
        // The width left after 264 dp of buttons is split into three equal gaps; with dialogWidth
        // 900 and 264 dp at 792px, each margin is (900 - 792) / 3 = 36px.
        layoutParams.leftMargin = (GlobalParams.dialogWidth - DensityUtil.dip2px(getContext(), 264)) / 3;
        setgender_girl_radio_btn.setLayoutParams(layoutParams);

        setgender_boy_radio_btn = (RadioButton) findViewById(R.id.setgender_boy_radio_btn);
        RadioGroup.LayoutParams layoutParams2 = (RadioGroup.LayoutParams) setgender_boy_radio_btn.getLayoutParams();
        // Giving the boy button the same left margin keeps the two gaps equal.
        layoutParams2.leftMargin = layoutParams.leftMargin;
        setgender_boy_radio_btn.setLayoutParams(layoutParams2);

        if (currentGender == 1) {
            setgender_boy_radio_btn.setChecked(true);
        } else {
            setgender_girl_radio_btn.setChecked(true);
        }
        findViewById(R.id.cancel_btn).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }

                return false;
            }
        });

        findViewById(R.id.sure_btn).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // The stored result is the label text, not the numeric code, so the caller has
                    // to map the text back if it needs the code.
                    resultTv.setText(setgender_boy_radio_btn.isChecked() ? "男" : "女");
                    callback.onCommit();
                    dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Uses the same GlobalParams.dialogWidth that the radio margins are computed from, so the
     * spacing fits the actual window.
     */
    public void setDialogAttributes() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = GlobalParams.dialogWidth;
        dialogWindow.setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
}

/*
 * Picks a weight in kilograms from a horizontal scrolling ruler where each kilogram is 7 dp. The
 * scroll offset maps to a weight as the number of whole cells scrolled plus 5, so offset 0 reads 5
 * and scrolling right raises the value. The initial scroll is posted until after layout, and the
 * listener that tracks the value is attached only after it. Confirming writes the value plus "kg"
 * to the caller's TextView and notifies the CommitDialogCallBack.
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
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.view.MyHorizontalScrollView;

public class SetWeightDialog extends Dialog {

    private MyHorizontalScrollView weight_hsv;
    private TextView resultTv;
    private int currentWeight;
    private CommitDialogCallBack callback;
    private TextView weight_number_tv;
    /**
     * Pixels per kilogram of ruler: 7 dp times the screen density, e.g. 21px at density 3.
     */
    private float cell;

    public SetWeightDialog(Context context, int currentWeight, TextView resultTv, CommitDialogCallBack callback) {
        super(context);
        this.resultTv = resultTv;
        this.currentWeight = currentWeight;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selravan_dialog_setweight);
        setDialogAttributes();
        initDialogView();
    }

    private void initDialogView() {
        cell = transfer(7);
        weight_number_tv = (TextView) findViewById(R.id.weight_number_tv);
        weight_number_tv.setText(String.valueOf(currentWeight));
        View weight_iv = findViewById(R.id.weight_iv);
        // Side padding is half of GlobalParams.widowWidth less 46 dp; with 1080px and 46 dp as
        // 138px, that is 540 - 138 = 402px on each side.
        int weightIvPadding = GlobalParams.widowWidth / 2 - DensityUtil.dip2px(getContext(), 46);
        weight_iv.setPadding(weightIvPadding, 0, weightIvPadding, 0);
        weight_hsv = (MyHorizontalScrollView) findViewById(R.id.weight_hsv);
        // Posting defers the scroll until the view has been laid out, so it has measured content
        // to scroll within.
        weight_hsv.post(new Runnable() {

            @Override
            public void run() {
                // Inverse of convertToWeight: 30 kg with a 21px cell scrolls to 21 * 25 = 525px.
                weight_hsv.scrollTo((int) (cell * (currentWeight - 5) + 0.5f), 0);
                // Attached after the initial scrollTo, so only later scrolling changes
                // currentWeight.
                weight_hsv.setScrollChangedListener(new MyHorizontalScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
                        // Only horizontal movement changes the value; a repeated offset is
                        // ignored.
                        if (x != oldx){
                            currentWeight = convertToWeight(x);
                            weight_number_tv.setText(String.valueOf(currentWeight));
                        }
                    }
                });
            }
        });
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
                    // If the ruler was never moved, this is the weight passed to the constructor.
                    resultTv.setText(currentWeight + "kg");
                    callback.onCommit();
                    dismiss();
                }
                return false;
            }
        });
    }

    public void setDialogAttributes() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = GlobalParams.dialogWidth;
        dialogWindow.setAttributes(lp);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    private float transfer(float source) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return source * density;
    }

    /**
     * Rounds to the nearest cell and adds the 5 kg at offset 0: x = 525 with a 21px cell gives 25
     * + 5 = 30.
     */
    private int convertToWeight(int x) {
        return (int) (x / cell + 0.5f) + 5;
    }
}

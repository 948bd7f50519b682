/*
 * Picks a height in centimetres from a vertical scrolling ruler where each centimetre is 7 dp. The
 * scroll offset maps to a height as 200 minus the number of whole cells scrolled, so offset 0
 * reads 200 and scrolling further lowers the value. The initial scroll is posted until after
 * layout, and the listener that tracks the value is attached only after it. Confirming writes the
 * value plus "cm" to the caller's TextView and notifies the CommitDialogCallBack.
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
import com.selravan.kids.extra.view.MyScrollView;

/**
 * Description:选择身高
 */
public class SetHeightDialog extends Dialog {

    private TextView resultTv;
    private int currentHeight;
    private CommitDialogCallBack callback;
    private MyScrollView height_sv;
    /**
     * Pixels per centimetre of ruler: 7 dp times the screen density, e.g. 21px at density 3.
     */
    private float cell;
    private TextView height_number_tv;

    public SetHeightDialog(Context context, int currentHeight, TextView resultTv, CommitDialogCallBack callback) {
        super(context);
        this.resultTv = resultTv;
        this.currentHeight = currentHeight;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.selravan_dialog_setheight);
        setDialogAttributes();
        initDialogView();
    }

    private void initDialogView() {
        cell = transfer(7);
        height_number_tv = (TextView) findViewById(R.id.height_number_tv);
        height_number_tv.setText(String.valueOf(currentHeight));
        View height_iv = findViewById(R.id.height_iv);
        // Padding is 51 dp less five cells; if dip2px gives 153px at density 3, that is 153 - 105
        // = 48px above and below.
        int heightIvPadding = DensityUtil.dip2px(getContext(), 51) - (int) (cell * 5 + 0.5f);
        height_iv.setPadding(0, heightIvPadding, 0, heightIvPadding);
        height_sv = (MyScrollView) findViewById(R.id.height_sv);
        // Posting defers the scroll until the view has been laid out, so it has measured content
        // to scroll within.
        height_sv.post(new Runnable() {

            @Override
            public void run() {
                // Inverse of convertToHeight: height 120 with a 21px cell scrolls to 21 * 80 =
                // 1680px.
                height_sv.scrollTo(0, (int) (cell * (200 - currentHeight) + 0.5f));
                // Attached after the initial scrollTo, so only later scrolling changes
                // currentHeight.
                height_sv.setScrollChangedListener(new MyScrollView.ScrollViewListener() {
                    @Override
                    public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
                        // Only vertical movement changes the value; a repeated offset is ignored.
                        if (y != oldy){
                            currentHeight = convertToHeight(y);
                            height_number_tv.setText(String.valueOf(currentHeight));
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
                    // If the ruler was never moved, this is the height passed to the constructor.
                    resultTv.setText(currentHeight + "cm");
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
     * Rounds to the nearest cell: y = 1680 with a 21px cell gives 80 cells, so 200 - 80 = 120.
     */
    private int convertToHeight(int y) {
        return 200 - (int) (y / cell + 0.5f);
    }
}

package com.selravan.kids.extra.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;

import com.selravan.kids.extra.DensityUtil;

/**
 * The view of PromptManager's toasts: white text on a dark rounded box.
 */
public class ToastPage extends TextView {

    public ToastPage(Context context) {
        super(context);
        int padding = DensityUtil.dip2px(context, 12);
        setPadding(padding, padding, padding, padding);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(16);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(DensityUtil.dip2px(context, 8));
        setBackground(background);
    }
}

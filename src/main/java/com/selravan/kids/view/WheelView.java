package com.selravan.kids.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Only the type that listener/OnWheelChangedListener and OnWheelScrollListener name; the wheels
 * on screen are extra.datepicker.WheelView.
 */
public class WheelView extends View {

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

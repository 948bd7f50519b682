/*
 * Stacks an inflated switching panel at its natural height above an empty view that fills the rest
 * of the height in a vertical layout. Callers can attach a click handler to that empty area alone,
 * so taps below the panel are handled apart from taps on the panel.
 */
package com.selravan.kids.extra.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.selravan.kids.R;

/**
 * 切换轨迹界面,顶部为切换布局,其余部分为透明区域
 */
public class TrackChangeLayout extends LinearLayout {

    private View bottomTransparentView;

    public TrackChangeLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.VERTICAL);
        // Inflating with a null parent drops the layout root's own size attributes, so the params
        // given to addView below set the panel's size.
        View view = LayoutInflater.from(context).inflate(R.layout.selravan_track_change_layout, null);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, params);

        // A MATCH_PARENT height after a WRAP_CONTENT sibling makes this view take whatever height
        // the panel leaves over.
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        bottomTransparentView = new View(context);
        addView(bottomTransparentView, bottomParams);
    }


    /**
     * 设置除了顶部布局外的布局点击事件
     */
    public void setOnClickBottomListener(OnClickListener onClickListener) {
        bottomTransparentView.setOnClickListener(onClickListener);
    }
}

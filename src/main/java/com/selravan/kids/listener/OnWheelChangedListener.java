package com.selravan.kids.listener;

import com.selravan.kids.view.WheelView;

/**
 * Reports item changes only; the start and end of scrolling go through OnWheelScrollListener.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

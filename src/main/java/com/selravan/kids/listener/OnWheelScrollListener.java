package com.selravan.kids.listener;

import com.selravan.kids.view.WheelView;

/**
 * Reports only when scrolling starts and ends; item changes go through OnWheelChangedListener
 * instead.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}

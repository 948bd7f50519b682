/*
 * Callback that reports only the position of a clicked item.
 */
package com.selravan.kids.listener;

public interface OnItemClickListener {
    void onclick(int position);
}

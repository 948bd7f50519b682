/*
 * One-method callback, loadDataComplete, taking no arguments and returning nothing.
 */
package com.selravan.kids.extra.push;

public interface RefreshListener {
    void loadDataComplete();
}

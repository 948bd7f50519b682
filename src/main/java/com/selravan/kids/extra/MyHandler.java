/*
 * Handler that carries a public isDestroy flag for its owner to set and read.
 */
package com.selravan.kids.extra;

import android.os.Handler;

public class MyHandler extends Handler{
	public boolean isDestroy;
}

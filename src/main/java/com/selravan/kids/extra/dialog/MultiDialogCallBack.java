/*
 * Callback with one method for each of three dialog choices.
 */
package com.selravan.kids.extra.dialog;

public interface MultiDialogCallBack {
	void onClick1();
	void onClick2();
	void onClick3();
}

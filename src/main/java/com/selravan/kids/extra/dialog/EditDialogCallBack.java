/*
 * Delivers one string entered in a dialog.
 */
package com.selravan.kids.extra.dialog;

public interface EditDialogCallBack {
	void inputOver(String input);
}

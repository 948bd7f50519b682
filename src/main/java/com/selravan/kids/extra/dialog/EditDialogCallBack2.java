package com.selravan.kids.extra.dialog;

/**
 * Receives three strings from one dialog's input.
 */
public interface EditDialogCallBack2 {
	void inputOver(String str1,String str2,String str3);
}

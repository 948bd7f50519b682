/*
 * Delivers a relation, name and phone entered together.
 */
package com.selravan.kids.extra.dialog;

public interface EditDialogCallBack2 {
	void inputOver(String relation,String name,String phone);
}

/*
 * Callback pair for a dialog's commit and cancel actions.
 */
package com.selravan.kids.extra.dialog;

public interface CommitDialogCallBack {
	void onCommit();
	void onCancel();
}

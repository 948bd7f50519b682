/*
 * Confirm and cancel callbacks for the update dialog, plus a checked-change listener.
 */
package com.selravan.kids.extra.dialog;

import android.widget.CompoundButton;

public interface UpdateCommitDialogCallBack extends CompoundButton.OnCheckedChangeListener {
    public void onCommit();
    public void onCancel();
}

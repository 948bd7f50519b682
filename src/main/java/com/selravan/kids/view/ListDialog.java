/*
 * Platform Dialog built with a given theme resource and no behaviour of its own.
 */
package com.selravan.kids.view;

import android.app.Dialog;
import android.content.Context;

public class ListDialog extends Dialog {

    public ListDialog(Context context, int theme) {
        super(context, theme);
    }
}

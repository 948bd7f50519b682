package com.selravan.kids.extra.dialog;

import android.text.InputFilter;
import android.text.Spanned;

public class MyInputFilter implements InputFilter {

    // Names and relations: keep letters (Chinese included) and digits, drop symbols, spaces and emoji.
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        StringBuilder kept = new StringBuilder();
        for (int i = start; i < end; i++) {
            char c = source.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                kept.append(c);
            }
        }
        return kept.length() == end - start ? null : kept;
    }
}

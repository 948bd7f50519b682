/*
 * Download callback for e: it writes each returned bitmap into the owner's c and b under the key
 * of the matching pending URI, then hands the wrapped callback a lookup of every original URI.
 */
package com.baidu.android.pushservice.a.a;

import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

class f implements a.a_2 {
    final e d;
    final List a;
    final a.a_2 b;
    final Uri[] c;

    f(e owner, List pendingUris, a.a_2 callback,
            Uri[] uris) {
        this.d = owner;
        this.a = pendingUris;
        this.b = callback;
        this.c = uris;
    }

    @Override
    public void a(Bitmap... bitmaps) {
        if (bitmaps != null) {
            for (int i = 0; i < bitmaps.length; i++) {
                // The bitmap at position i is paired with the pending URI at position i, so both
                // must be in the same order.
                String key = g.a(((Uri)a.get(i)).toString());
                d.c.a(key, bitmaps[i]);
                d.b.a(key, bitmaps[i]);
            }
        }
        b.a(e.cachedBitmaps(d, c));
    }

}

// Stand-in for the Baidu push SDK: memory image cache holding the most recently used bitmaps.
package com.baidu.android.pushservice.a.a;

import android.graphics.Bitmap;

import java.util.LinkedHashMap;
import java.util.Map;

class h {

    private final Map<String, Bitmap> a;

    h(final int maxCount) {
        a = new LinkedHashMap<String, Bitmap>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Bitmap> eldest) {
                return size() > maxCount;
            }
        };
    }

    synchronized Bitmap a(String key) {
        return a.get(key);
    }

    synchronized void a(String key, Bitmap bitmap) {
        if (bitmap != null) {
            a.put(key, bitmap);
        }
    }
}

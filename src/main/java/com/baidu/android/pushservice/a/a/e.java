/*
 * Singleton that turns image URIs into bitmaps by looking each one up, under a key g.a derives
 * from its string, first in b and then in c. The public a(Context, callback, Uri...) collects the
 * URIs found in neither and hands them to a new a thread together with an f callback. When that
 * callback fires, f stores the results, and the callback then receives a fresh lookup of every
 * original URI. If nothing is missing, the callback gets that lookup at once.
 */
package com.baidu.android.pushservice.a.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public class e {

    /**
     * Created lazily by a(); every later call returns this same instance.
     */
    private  static e e;

    h b;

    c c;

    /**
     * 图片缓存目录
     */
    public static final String a = Environment.getExternalStorageDirectory().getPath()
            + "/baidu/pushservice/imagecache/";
    
    /**
     * This value, 2,073,600, is passed both to c's constructor and to every download thread a.
     */
    private int d = 1920 * 1080;

    private e() {
        b = new h(20);
        c = new c(a, 1, d, b);
    }

    public static e a() {
        if (e == null) {
            e = new e();
        }
        return e;
    }

    // 供 f 调用私有的 a(Uri...)
    static Bitmap[] cachedBitmaps(e owner, Uri[] uris) {
        return owner.a(uris);
    }

    /**
     * The result is index-aligned with uris; slot i stays null when g.a rejects uris[i] or when
     * neither b nor c holds its key.
     */
    private Bitmap[] a(Uri... uris) {
        Bitmap[] bitmaps = new Bitmap[uris.length];
        for (int i = 0; i < bitmaps.length; i++) {
            if (!g.a(uris[i])) {
                bitmaps[i] = null;
                continue;
            }
            String key = g.a(uris[i].toString());
            bitmaps[i] = b.a(key);
            if (bitmaps[i] == null) {
                bitmaps[i] = c.a(key);
            }
        }
        return bitmaps;
    }

    /**
     * A null or empty uris calls callback.a() with no bitmaps and starts nothing.
     */
    public void a(Context context, a.a_2 callback, Uri... uris) {
        if (uris == null || uris.length < 1) {
            callback.a();
            return;
        }
        //收集内存和磁盘缓存中都没有的图片,交给下载
        List imgUris = new ArrayList();
        for (int i = 0; i < uris.length; i++) {
            if (!g.a(uris[i])) {
                continue;
            }
            String key = g.a(uris[i].toString());
            if (b.a(key) == null 
                    && c.a(key) == null) { 
                imgUris.add(uris[i]);
            }
        }
        // For example, with three URIs and one missing, the thread gets one URI, while f keeps all
        // three so the callback sees a full-length array.
        if (!imgUris.isEmpty()) {
            new a(d, new f(this, imgUris, 
                    callback, uris), 
                (Uri[]) imgUris.toArray(new Uri[imgUris.size()])).start();
        } else {
            callback.a(a(uris));
        }
    }
}

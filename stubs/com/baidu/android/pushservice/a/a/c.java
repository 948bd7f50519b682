// Stand-in for the Baidu push SDK: disk image cache, one PNG file per key.
package com.baidu.android.pushservice.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class c {

    private final File a;
    private final int b;
    private final h c;

    /**
     * Files live in dir/v{version}/; a bitmap read back is capped at maxPixels and also put in memory.
     */
    c(String dir, int version, int maxPixels, h memory) {
        this.a = new File(dir, "v" + version);
        this.b = maxPixels;
        this.c = memory;
    }

    Bitmap a(String key) {
        File file = new File(a, key);
        if (!file.isFile()) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), opts);
        int sample = 1;
        while ((long) (opts.outWidth / sample) * (opts.outHeight / sample) > b) {
            sample *= 2;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(file.getPath(), opts);
        c.a(key, bitmap);
        return bitmap;
    }

    void a(String key, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        a.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(a, key));
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

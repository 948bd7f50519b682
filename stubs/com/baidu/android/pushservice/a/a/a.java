// Stand-in for the Baidu push SDK: downloads the given images on its own thread.
package com.baidu.android.pushservice.a.a;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class a extends Thread {

    public interface a_2 {
        void a(Bitmap... bitmaps);
    }

    private final int b;
    private final a_2 c;
    private final Uri[] d;

    public a(int maxPixels, a_2 callback, Uri[] uris) {
        this.b = maxPixels;
        this.c = callback;
        this.d = uris;
    }

    /**
     * One bitmap per Uri, by index; a failed download or decode gives null there.
     */
    @Override
    public void run() {
        Bitmap[] bitmaps = new Bitmap[d.length];
        for (int i = 0; i < d.length; i++) {
            try {
                bitmaps[i] = a(d[i]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        c.a(bitmaps);
    }

    private Bitmap a(Uri uri) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(uri.toString()).openConnection();
        try {
            if (conn.getResponseCode() / 100 != 2) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            byte[] data = out.toByteArray();
            // Halve the size until the picture fits in b pixels.
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int sample = 1;
            while ((long) (opts.outWidth / sample) * (opts.outHeight / sample) > b) {
                sample *= 2;
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } finally {
            conn.disconnect();
        }
    }
}

/*
 * Static helpers for copying one stream into another and for closing streams, readers and writers
 * quietly. Nothing here opens a stream, so the caller owns every stream it passes in.
 */
package com.selravan.kids.extra;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public class IOUtils {

    private IOUtils() {
    }

    // 流对流进行操作
    public static void in2out(InputStream in, OutputStream out)
            throws IOException {
        byte[] b = new byte[1024 * 16];
        int len = 0;
        // Copies in chunks of up to 16 KiB until read returns -1. Neither stream is flushed or
        // closed here.
        while ((len = in.read(b)) != -1) {
            out.write(b, 0, len);

        }

    }

    /**
     * A null argument does nothing. An IOException from close is printed, not rethrown, and the
     * other overloads behave the same way.
     */
    public static void close(InputStream in) {
        try {
            if (in != null) {
                in.close();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void close(Writer out) {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void close(Reader in) {
        try {
            if (in != null) {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void close(OutputStream out) {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}

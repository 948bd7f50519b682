/*
 * Turns a bitmap into a circular PNG file. It draws an anti-aliased circle, paints the centred
 * square of the source through SRC_IN so that only pixels inside the circle survive, and writes
 * the result to disk.
 */
package com.selravan.kids.extra;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.File;
import java.io.FileOutputStream;

public class MyBitMapUtils {

	/**
	 * Crops the centre square of bitmap to a circle (transparent corners) and writes it as PNG to
	 * path. Errors are printed and leave no file behind.
	 */
	public static void roundAndSaveBitmap(Bitmap bitmap, String path) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		int size = Math.min(w, h);
		Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// The circle must be drawn before the mode is set, since SRC_IN keeps source pixels only
		// where the canvas is already opaque.
		canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// Centres the crop: for a 300x200 bitmap, size is 200, left is 50 and top is 0.
		int left = (w - size) / 2;
		int top = (h - size) / 2;
		canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);

		File file = new File(path);
		FileOutputStream out = null;
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			out = new FileOutputStream(file);
			output.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
			file.delete();
		} finally {
			IOUtils.close(out);
		}
		// Frees only the circular copy, and runs even when writing failed; the caller's bitmap is
		// left alone.
		output.recycle();
	}
}

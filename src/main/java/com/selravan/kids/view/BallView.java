/*
 * Draws a half-transparent red circle that follows the finger and remembers where the last touch
 * was lifted. Touch events move the centre and request a redraw, and onDraw clamps the centre
 * before drawing.
 */
package com.selravan.kids.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BallView extends View {

	private int EndX;
	private int EndY;
	private Paint paint;
	private float cx = 50;
	private float cy = 50;
	private int radius = 20;

	public BallView(Context context) {
		super(context);
		initPaint();
	}
	public BallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}
	private void initPaint() {
		paint = new Paint();
		paint.setAntiAlias(true);
		int opacity = 127;
		int intColor = Color.argb(opacity, 255, 0, 0);
		paint.setColor(intColor);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int opacity = 0;
		int intColor = Color.argb(opacity, 255, 0, 0);
		canvas.drawColor(intColor);
		revise();
		canvas.drawCircle(cx, cy, radius, paint);
	}
	/**
	 * Clamps only the left and top edges, so cx 5 with radius 20 becomes 20; the right and bottom
	 * edges aren't limited.
	 */
	private void revise() {
		if (cx <= radius)
			cx = radius;
		if (cy <= radius)
			cy = radius;
	}
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			cx = (int) event.getX();
			cy = (int) event.getY();
			postInvalidate();
			break;
		case MotionEvent.ACTION_MOVE:
			cx = (int) event.getX();
			cy = (int) event.getY();
			postInvalidate();
			break;
		case MotionEvent.ACTION_UP:
			cx = (int) event.getX();
			cy = (int) event.getY();
			// Only a lift updates the end point, so getLocation returns 0, 0 until the first
			// ACTION_UP.
			EndX = (int) event.getX();
			EndY = (int) event.getY();
			postInvalidate();
			break;
		}
		// Returning true claims the gesture, which is needed to keep receiving MOVE and UP after
		// DOWN.
		return true;
	}
	public int[] getLocation() {
		int[] location = { EndX, EndY };
		return location;
	}
}

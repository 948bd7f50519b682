/*
 * Lifts the selected child and pushes the others down and back with a Camera transform, and draws
 * the selected child on top of its neighbours. Offsets scale with the window width relative to
 * 1080 px.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.selravan.kids.extra.GlobalParams;

public class CustomGallery extends Gallery {
	private Camera camera;
	private int offsetY1;// 中心终端图片Y轴偏移
	private int offsetY2;// 两边终端图片Y轴偏移
	
	public CustomGallery(Context context) {
		super(context);
		setStaticTransformationsEnabled(true);
		setChildrenDrawingOrderEnabled(true);
		camera = new Camera();
		// At 720 px width offsetY1 is -32 and offsetY2 is 20.
		offsetY1 = (int) (GlobalParams.widowWidth / 1080f * -48);
		offsetY2 = (int) (GlobalParams.widowWidth / 1080f * 30);
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int currIndex) {

		// selectedIndex counts among the visible children; a negative value keeps the default
		// order. Example: 5 children with selectedIndex 2 are drawn as 0, 1, 4, 3, 2.
		int selectedIndex = getSelectedItemPosition() - getFirstVisiblePosition();
		if (selectedIndex < 0 ) {
			return currIndex;
		}
		
		if (currIndex < selectedIndex) {
			return currIndex;
		}
		

		// children from the selected one onwards are drawn in reverse, so the selected child comes last
		return childCount - 1 - currIndex + selectedIndex;
	}

	@Override
	protected boolean getChildStaticTransformation(View child,
			Transformation t) {
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);

		camera.save();
		if (getSelectedView() == child) {
			camera.translate(0, offsetY1, 0);
		} else {
			// The z of 150 moves side children away from the camera, so they draw smaller.
			camera.translate(0, offsetY2, 150);
		}
		Matrix matrix = t.getMatrix();
		camera.getMatrix(matrix);

		// Translating by half the child size before and after applies the camera transform about
		// the child's centre rather than its top-left.
		matrix.preTranslate(-child.getWidth() / 2, -child.getHeight() / 2);
		matrix.postTranslate(child.getWidth() / 2, child.getHeight() / 2);
		camera.restore();
		return true;
	}

	private int getGalleryCenterPoint() {
		return getWidth() / 2;
	}

	private int getviewCenterPoint(View v) {
		return v.getWidth() / 2 + v.getLeft();
	}

}

/*
 * Static helpers that start one-shot Android view animations for popping, sliding and rotating
 * views, plus a staggered menu entrance. Most build View animations (AnimationSet, Translate,
 * Scale, Rotate, Alpha), which only change how the view is drawn, and use fillAfter to hold the
 * end state. rotateAnimation instead drives the rotation property through a nineoldandroids
 * ObjectAnimator. No state is kept between calls: each method creates fresh animations and starts
 * them at once on the given views, which must be non-null.
 */
package com.selravan.kids.extra;

import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

import com.selravan.kids.extra.chooseterminalgallery.ChooseTerminalGallery;
import com.selravan.kids.resideMenu.MenuItem;
import com.nineoldandroids.animation.ObjectAnimator;

public class AnimationUtils {
	public static void popShowAnimation(final View v, float fromDegrees, float toDegrees) {
		// Grows the view from nothing to full size about its centre over 400 ms.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0F, 0,
				1.0F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
		scaleAnimation.setDuration(400);
		// The pivot is the horizontal centre and bottom edge, and the duration is zero, so the
		// view takes toDegrees at once instead of turning visibly. For example, 0 to 45 tilts it
		// 45 degrees about its base before it grows.
		RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees,
				toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
				RotateAnimation.RELATIVE_TO_SELF, 1.0F);
		rotateAnimation.setDuration(0);
		// The fade lasts 1000 ms, longer than the 400 ms scale, so the view is still partly
		// transparent after it reaches full size.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(1000);

		// Passing true makes all children share the overshoot interpolator set below, so the scale
		// bounces past full size before it settles. fillAfter keeps the final scale, alpha and
		// angle after the set ends.
		AnimationSet as = new AnimationSet(true);
		as.setInterpolator(new OvershootInterpolator());
		as.setFillAfter(true);
		as.addAnimation(scaleAnimation);
		as.addAnimation(alphaAnimation);
		as.addAnimation(rotateAnimation);
		v.startAnimation(as);
	}

	public static void wingShowAnimation(final View v, boolean right) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.0F, 0,
				1.0F, ScaleAnimation.RELATIVE_TO_SELF, 0.5F,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
		scaleAnimation.setDuration(400);
		TranslateAnimation translateAnimation;
		// With right true the view starts one own-width to the left and one own-height up;
		// otherwise it starts one width to the right and one height up. In both cases it slides
		// back to its laid-out place while it grows.
		if (right) {
			translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, -1.0F,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1.0F,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
		} else {
			translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 1.0F,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1.0F,
					TranslateAnimation.RELATIVE_TO_SELF, 0);
		}
		translateAnimation.setDuration(400);

		AnimationSet as = new AnimationSet(true);
		as.setInterpolator(new OvershootInterpolator());
		as.setFillAfter(true);
		// The offset is set on the shared set, so it delays the scale and the slide together by
		// 500 ms.
		as.setStartOffset(500);
		as.addAnimation(scaleAnimation);
		as.addAnimation(translateAnimation);
		v.startAnimation(as);
	}

	public static void wingHideAnimation(View v, boolean right) {
		TranslateAnimation translateAnimation;
		// This reverses wingShowAnimation's start points: the view speeds up toward up-left (right
		// true) or up-right over 300 ms. fillAfter leaves it drawn off its place, and its
		// visibility is not changed.
		if (right) {
			translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1.0F,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1.0F);
		} else {
			translateAnimation = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, 1.0F,
					TranslateAnimation.RELATIVE_TO_SELF, 0,
					TranslateAnimation.RELATIVE_TO_SELF, -1.0F);
		}
		translateAnimation.setDuration(300);
		translateAnimation.setInterpolator(new AccelerateInterpolator());

		translateAnimation.setFillAfter(true);
		v.startAnimation(translateAnimation);
	}

	public static void popHideAnimation(final View v, float fromDegrees,
			float toDegrees) {
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 0, 1.0F, 0,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5F,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
		scaleAnimation.setDuration(300);
		RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees,
				toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
				RotateAnimation.RELATIVE_TO_SELF, 1.0F);
		rotateAnimation.setDuration(0);

		AnimationSet as = new AnimationSet(true);
		as.setInterpolator(new AccelerateInterpolator());
		as.setFillAfter(true);
		// The 400 ms offset comes before the 300 ms shrink, so the view is gone about 700 ms after
		// the call.
		as.setStartOffset(400);
		as.addAnimation(scaleAnimation);
		as.addAnimation(rotateAnimation);
		as.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clearing removes the held zero-size transform from the view. Setting INVISIBLE
				// in the same callback stops it from being drawn at full size again once that
				// transform is gone.
				v.clearAnimation();
				v.setVisibility(View.INVISIBLE);
			}
		});
		v.startAnimation(as);
	}

	public static void rotateAnimation(View view, float fromDegrees,
			float toDegrees, long duration) {
		// Unlike the View animations here, this changes the view's rotation property itself, so
		// the end angle stays without fillAfter.
		ObjectAnimator coreAnim = ObjectAnimator.ofFloat(view, "rotation",
				fromDegrees, toDegrees);
		coreAnim.setDuration(duration);
		coreAnim.start();
	}

	public static void rotateAnimation2(final View v, float fromDegrees,
			float toDegrees, long duration) {
		// Uses the same base-centre pivot as popShowAnimation, but turns over the given duration
		// with acceleration and keeps the end angle through fillAfter.
		RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees,
				toDegrees, RotateAnimation.RELATIVE_TO_SELF, 0.5F,
				RotateAnimation.RELATIVE_TO_SELF, 1.0F);
		rotateAnimation.setDuration(duration);
		rotateAnimation.setInterpolator(new AccelerateInterpolator());
		rotateAnimation.setFillAfter(true);
		v.startAnimation(rotateAnimation);
	}

	public static void menuAnimation(View v1, View v2, View v3, View v4,
			View gallery) {
		// A single interpolator with tension 2 serves all five animations.
		OvershootInterpolator interpolator = new OvershootInterpolator(2F);
		// The four slides are alike: each starts one own-width to the right and lasts 500 ms. They
		// differ only in start offset (0, 100, 200 and 300 ms), so v1 lands at 500 ms and v4 at
		// 800 ms.
		TranslateAnimation translateAnimation1 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 1.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
		translateAnimation1.setDuration(500);
		translateAnimation1.setInterpolator(interpolator);

		TranslateAnimation translateAnimation2 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 1.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
		translateAnimation2.setDuration(500);
		translateAnimation2.setStartOffset(100);
		translateAnimation2.setInterpolator(interpolator);

		TranslateAnimation translateAnimation3 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 1.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
		translateAnimation3.setDuration(500);
		translateAnimation3.setStartOffset(200);
		translateAnimation3.setInterpolator(interpolator);

		TranslateAnimation translateAnimation4 = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 1.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
		translateAnimation4.setDuration(500);
		translateAnimation4.setStartOffset(300);
		translateAnimation4.setInterpolator(interpolator);

		// The gallery grows from its centre starting at 300 ms and finishing at 600 ms, while v3
		// and v4 are still sliding.
		ScaleAnimation scaleAnimation5 = new ScaleAnimation(0, 1.0F, 0, 1.0F,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5F,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5F);
		scaleAnimation5.setDuration(300);
		scaleAnimation5.setStartOffset(300);
		scaleAnimation5.setInterpolator(interpolator);

		v1.startAnimation(translateAnimation1);
		v2.startAnimation(translateAnimation2);
		v3.startAnimation(translateAnimation3);
		v4.startAnimation(translateAnimation4);
		gallery.startAnimation(scaleAnimation5);
	}

	public static void animationDismiss(View menuButton) {
		// An alpha of 0 to 0 held by fillAfter draws the view fully transparent from the first
		// frame, while it stays in the layout with its visibility unchanged.
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 0);
		alphaAnimation.setFillAfter(true);
		menuButton.startAnimation(alphaAnimation);
	}

	public static void menuAnimation2(MenuItem custodyLayout, MenuItem safezoneLayout,
                                      MenuItem numbersetLayout, MenuItem myalarmLayout,
			ChooseTerminalGallery choose_terminal_gallery) {
		// Items are started in the order myalarm, numberset, safezone, custody, each with argument
		// 0.
		myalarmLayout.startMenuOpenAnimation(0);
		numbersetLayout.startMenuOpenAnimation(0);
		safezoneLayout.startMenuOpenAnimation(0);
		custodyLayout.startMenuOpenAnimation(0);
	}
}

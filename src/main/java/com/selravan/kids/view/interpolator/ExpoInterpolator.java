/*
 * Exponential easing for Android animations, with the direction chosen by an EasingType code given
 * at construction.
 */
package com.selravan.kids.view.interpolator;

import android.view.animation.Interpolator;

public class ExpoInterpolator implements Interpolator {
	private int type;

	public ExpoInterpolator(int type) {
		this.type = type;
	}

	@Override
	public float getInterpolation(float t) {
		// A code other than IN, OUT or INOUT makes every call return 0.
		return (type == EasingType.IN) ? in(t)
				: (type == EasingType.OUT) ? out(t) : (type == EasingType.INOUT) ? inout(t)
						: 0;
	}

	private float in(float t) {
		// t = 0 is special-cased because 2^-10 isn't 0; t = 0.5 gives 2^-5 = 0.03125.
		return (float) ((t == 0) ? 0.0 : Math.pow(2.0, 10.0f * (t - 1.0f)));
	}

	private float out(float t) {
		return (float) ((t >= 1.0f) ? 1.0 : -Math.pow(2.0, -10.0f * t) + 1.0);
	}

	private float inout(float t) {
		float r = 0.0f;
		if (t == 0) {
			r = 0;
		} else if (t >= 1) {
			r = 1;
		} else {
			// Doubles t so each half reuses one curve: t = 0.25 becomes 0.5 and yields 0.5 · 2^-5
			// ≈ 0.0156.
			if ((t *= 2.0) < 1) {
				r = (float) (0.5 * Math.pow(2.0, 10.0f * (t - 1.0f)));
			} else {
				r = (float) (0.5 * (-Math.pow(2.0, -10.0f * (t - 1.0f)) + 2.0));
			}
		}
		return r;
	}

}

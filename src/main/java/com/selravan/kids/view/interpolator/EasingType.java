/*
 * Integer codes that ExpoInterpolator uses to pick ease-in, ease-out or both.
 */
package com.selravan.kids.view.interpolator;

public class EasingType {


	public static final int IN = 0;
	public static final int OUT = 1;
	public static final int INOUT = 2;



}

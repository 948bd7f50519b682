/*
 * Static estimates from height, weight and step count: calories from a linear formula floored at
 * zero, and distance in kilometres using a stride factor chosen by height band.
 */
package com.selravan.kids.extra.pedometer;

public class PedometerUtils {
	private PedometerUtils(){
		
	}
	public static float getCalorie(int height,int weight,int step){
		// Zero steps returns 0 early, before the constant terms are applied.
		if(step == 0)
			return 0;
		float calorie = 0.53f * height + 0.58f * weight + 0.04f * step - 135f;
		return calorie<0? 0 : calorie;
	}
	/** 返回千米   */
	public static float getDistance(float height, int step){
		float distance = 0.0f;
		if (height < 154f){
			distance = (step * height * 16f / 42f + height/7f) / 100000.0f;
		}else if(height > 174f){
			distance = (step * height * 17f / 42f + height/7f) / 100000.0f;
		}else {
			distance = (step * height * 11f / 28f + height/7f) / 100000.0f;
		}
		return distance;
	}
}

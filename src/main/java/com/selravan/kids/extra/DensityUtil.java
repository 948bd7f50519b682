package com.selravan.kids.extra;

import android.content.Context;

public class DensityUtil {

	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return Math.round(dpValue * scale);
	}

	/**
	 * Text size in pixels for the wheel pickers, scaled to GlobalParams.widowWidth
	 * (1/18 of the width, at least 14 while the width is not known yet).
	 */
	public static int adjustFontSize() {
		return Math.max(GlobalParams.widowWidth / 18, 14);
	}
}

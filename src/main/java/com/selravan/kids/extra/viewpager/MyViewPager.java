package com.selravan.kids.extra.viewpager;

import android.content.Context;
import android.util.AttributeSet;

public class MyViewPager extends LazyViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

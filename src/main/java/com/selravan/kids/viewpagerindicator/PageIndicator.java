/*
 * Contract for a ViewPager indicator that also listens for page changes and can forward them to
 * another listener.
 */
package com.selravan.kids.viewpagerindicator;

import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;

public interface PageIndicator extends OnPageChangeListener {
	void setViewPager(ViewPager view);

	void setViewPager(ViewPager view, int initialPosition);

	void setCurrentItem(int item);

	void setOnPageChangeListener(OnPageChangeListener listener);

	void notifyDataSetChanged();
}

/*
 * Adapter contract giving the page count and an icon resource id for each page index.
 */
package com.selravan.kids.viewpagerindicator;

public interface IconPagerAdapter {
	int getCount();

	int getIconResId(int index);
}

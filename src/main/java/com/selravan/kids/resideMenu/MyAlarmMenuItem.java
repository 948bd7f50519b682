/*
 * Defines one home-menu tile: a MenuItem with a fixed title, a centered icon and a screen position
 * scaled from the window size in GlobalParams.
 */
package com.selravan.kids.resideMenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;

public class MyAlarmMenuItem extends MenuItem {
	private ImageView icon_iv;
	
	public MyAlarmMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initLayout() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		// At 1080 by 1920 this gives (int)442.8 = 442 and (int)1324.8 = 1324 px; the cast needs a
		// RelativeLayout parent with params already set.
		layoutParams.leftMargin = (int) (GlobalParams.widowWidth * 0.41f);
		layoutParams.topMargin = (int) (GlobalParams.widowHeight * 0.69f);
		setLayoutParams(layoutParams);
	}

	@Override
	public String getTitle() {
		return "手表工具＞";
	}
	
	@Override
	public void initAnimateView(RelativeLayout animate_rl) {
		// Runs from the MenuItem constructor; icon_iv has no field initializer, so this assignment
		// is kept. At width 1080 the icon is (int)151.2 = 151 px square.
		int size =  (int) (GlobalParams.widowWidth * 0.14f);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		icon_iv = new ImageView(getContext());
		icon_iv.setBackgroundResource(R.drawable.selravan_myalarm_menu_icon);
		animate_rl.addView(icon_iv,params);
	}

	@Override
	public void startOnClickAnimation() {
	}
}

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

public class CustodyMenuItem extends MenuItem {
	private ImageView icon_iv;

	public CustodyMenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initLayout() {
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
		// Margins are fractions of the window size, so at 1080 by 1920 they are (int)51.84 = 51
		// and (int)495.36 = 495 px; the cast needs a RelativeLayout parent with params already
		// set.
		layoutParams.leftMargin = (int) (GlobalParams.widowWidth * 0.048f);
		layoutParams.topMargin = (int) (GlobalParams.widowHeight * 0.258f);
		setLayoutParams(layoutParams);
	}

	@Override
	public String getTitle() {
		return "信息中心＞";
	}
	
	@Override
	public void initAnimateView(RelativeLayout animate_rl) {
		// Runs from the MenuItem constructor; icon_iv has no field initializer, so this assignment
		// is kept.
		int size =  (int) (GlobalParams.widowWidth * 0.14f);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		icon_iv = new ImageView(getContext());
		icon_iv.setBackgroundResource(R.drawable.selravan_custody_menu_icon);
		animate_rl.addView(icon_iv,params);
	}
	
	@Override
	public void startOnClickAnimation() {
		
	}
	

}

/*
 * Base view for the home-menu tiles: a vertical LinearLayout with a square container, filled by
 * the subclass with its icon, above a white title. Subclasses supply the icon, title and margins.
 * Callers use startMenuOpenAnimation to pop the container in, and startOnClickAnimation to grow a
 * ripple view over the tile and then start an Activity. A static flag shared by every tile lets
 * only one ripple run at a time.
 */
package com.selravan.kids.resideMenu;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public abstract class MenuItem extends LinearLayout {
	private TextView title_tv;
	public static final int ANIMATION_DURATION = 400;
	private View ring;
	private RelativeLayout animate_rl;
	private Intent intent;
	/**
	 * Shared by all tiles: cleared when a ripple starts and set again 1000 ms after it ends, so
	 * taps in that span are ignored.
	 */
	public static boolean can_start_animation = true;
	
	public MenuItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Calls the abstract initAnimateView and getTitle before the subclass constructor body
		// runs, so they must not rely on subclass field initializers.
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		// The square container is 23.2% of the window width, e.g. (int)250.56 = 250 px at width
		// 1080.
		int size = (int) (GlobalParams.widowWidth * 0.232f);
		LayoutParams params = new LayoutParams(size, size);
		animate_rl = new RelativeLayout(context);
		animate_rl.setBackgroundResource(R.drawable.selravan_selector_menu_item_bg);
		initAnimateView(animate_rl);
		addView(animate_rl,params);
		
		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		titleParams.gravity = Gravity.CENTER_HORIZONTAL;
		title_tv = new TextView(context);
		title_tv.setTextColor(Color.WHITE);
		title_tv.setTextSize(16);
		title_tv.setText(getTitle());
		addView(title_tv,titleParams);
	}

	/**
	 * 主页菜单动画
	 */
	public void startMenuOpenAnimation(int delay){
		AnimatorSet as = new AnimatorSet();
		as.playTogether(ObjectAnimator.ofFloat(animate_rl, "alpha", 0,1),
				ObjectAnimator.ofFloat(animate_rl, "scaleX", 0,1),
				ObjectAnimator.ofFloat(animate_rl, "scaleY", 0,1));
		// The container grows from nothing to full size over 600 ms; different delays let callers
		// stagger the tiles.
		as.setDuration(600).setStartDelay(delay);
		as.start();
	}
	
	/**
	 * 导航菜单点击水纹效果
	 * @param ring 水纹的view
	 */
	@SuppressWarnings("deprecation")
	public void startOnClickAnimation(View ring, Intent intent) {
		if(can_start_animation){
			can_start_animation = false;
			this.ring = ring;
			this.intent = intent;
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getLayoutParams();
			// Centers the 100 px ring on the container using this tile's margins: with leftMargin
			// 51 and width 250, left is 51 + 125 - 50 = 126, so the ring spans 126 to 226.
			int left = params.leftMargin + animate_rl.getWidth()/2 - 50;
			int top = params.topMargin + animate_rl.getHeight()/2 - 50;
			ring.layout(left, top, left + 100, top + 100);
			float scale = getScale(GlobalParams.widowWidth);
			ViewPropertyAnimator.animate(ring).scaleX(scale).scaleY(scale)
				.alpha(1).setDuration(ANIMATION_DURATION)
				.setInterpolator(new AccelerateDecelerateInterpolator()).setListener(listener).start();
		}
	}

	/**
	 * Maps exact window widths to ring growth: 1080 gives 8, which turns the 100 px ring into 800
	 * px. Any width not listed gets 5.
	 */
	private float getScale(int widowWidth) {
		float scale_factor;
		switch (widowWidth) {
		case 1080:
			scale_factor = 8f;
			break;
		case 720:
			scale_factor = 5f;
			break;
		case 540:
			scale_factor = 4f;
			break;
		case 480:
			scale_factor = 3.5f;
			break;
		default:
			scale_factor = 5f;
			break;
		}
		return scale_factor;
	}
	
	private Animator.AnimatorListener listener = new Animator.AnimatorListener() {
		
		@Override
		public void onAnimationStart(Animator animation) {
			
		}
		
		@Override
		public void onAnimationRepeat(Animator animation) {
			
		}
		
		@Override
		public void onAnimationEnd(Animator animation) {
			if (ring != null) {
				if(intent != null)
					getContext().startActivity(intent);
				// After the launch, the ring goes back to base size and becomes invisible, so the
				// next tap starts from the same state.
				ViewHelper.setScaleX(ring, 1);
				ViewHelper.setScaleY(ring, 1);
				ViewHelper.setAlpha(ring, 0);
			}
			if(animation != null)
				animation.removeAllListeners();
			postDelayed(new Runnable() {
				public void run() {
					can_start_animation = true;
				}
			}, 1000);
		}
		
		@Override
		public void onAnimationCancel(Animator animation) {
			
		}
	};

	public abstract void startOnClickAnimation();

	public abstract void initLayout();
	
	public abstract void initAnimateView(RelativeLayout animate_rl);

	public abstract String getTitle();
}

/*
 * Stacks a highlight image over a horizontally centred CustomGallery, both sized as fractions of
 * the GlobalParams window dimensions. Selection changes reach an OnTerminalChangedListener, and a
 * touch that ends on a different item than it began on triggers the AnimationHandler.
 * startOnClickAnimation grows a ring view over the highlight and opens an Intent when it finishes,
 * using the static MenuItem.can_start_animation flag so only one such animation runs at a time,
 * with a one-second cool-down. setAdapter must come before notifyDataSetChanged, which reads the
 * stored adapter.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.resideMenu.MenuItem;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.util.List;

public class ChooseTerminalGallery extends RelativeLayout {
	private Context mContext;
	private CustomGallery customGallery;
	private ImageView bg_iv;
	private OnTerminalChangedListener listener;
	private AnimationHandler handler;
	private Intent intent;
	
	public interface OnTerminalChangedListener {
		public void OnTerminalChanged(int postion);
	}

	public interface AnimationHandler {
		public void startTerminalChangeAnimation();
	}
	
	/**
	 * Attached only while the adapter holds more than one item, so a single item never reports a
	 * change.
	 */
	private AdapterView.OnItemSelectedListener mOnItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if (listener != null) {
				listener.OnTerminalChanged(position);
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {

		}
	};
	private MyGalleryAdapter mAdapter;

	public ChooseTerminalGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}

	private void initView() {
		bg_iv = new ImageView(mContext);
		bg_iv.setBackgroundResource(R.drawable.selravan_menu_terminal_bg_pressed);
		// The highlight is 26.3% of window width by 21.1% of height, placed 22.5% in from the left
		// and 3.8% down; on a 1080 px wide screen that is 284 px wide at left margin 243.
		LayoutParams lp = new LayoutParams(
				(int) (GlobalParams.widowWidth * 0.263f),
				(int) (GlobalParams.widowHeight * 0.211f));
		lp.topMargin = (int) (GlobalParams.widowHeight * 0.038f);
		lp.leftMargin = (int) (GlobalParams.widowWidth * 0.225f);
		addView(bg_iv,lp);
		
		customGallery = new CustomGallery(mContext);
		LayoutParams params = new LayoutParams(
				(int) (GlobalParams.widowWidth * 0.6f),
				(int) (GlobalParams.widowHeight * 0.172f));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		customGallery.setPadding((int) (GlobalParams.widowWidth * 0.013f), 0, 0, 0);
		addView(customGallery, params);
	}
	
	public int getSelectedItemIndex() {
		return customGallery.getSelectedItemPosition();
	}
	
	public void setAdapter(MyGalleryAdapter adapter) {
		this.mAdapter = adapter;
		if (adapter.getCount() > 1) {
			customGallery.setOnItemSelectedListener(mOnItemSelectedListener);
		}
		customGallery.setAdapter(adapter);
	}

	public void setOnTerminalChangedListener(OnTerminalChangedListener listener) {
		this.listener = listener;
		// The handler is read at touch time, so setAnimationHandler may be called before or after
		// this. Returning false leaves the event to the gallery's own scrolling.
		customGallery.setOnTouchListener(new View.OnTouchListener() {
			private int downTouchedPosition;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (handler == null) {
					return false;
				}
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downTouchedPosition = customGallery
							.getSelectedItemPosition();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					// Compares after 100 ms, giving the gallery time to update its selection from
					// this touch before checking it against the ACTION_DOWN position.
					postDelayed(new Runnable() {
						
						@Override
						public void run() {
							if (customGallery.getSelectedItemPosition() != downTouchedPosition) {
								handler.startTerminalChangeAnimation();
							}
						}
					}, 100);
					break;
				}
				return false;
			}
		});
	}

	public void setAnimationHandler(AnimationHandler handler) {
		this.handler = handler;
	}

	public void choose(int choosedItem) {
		customGallery.setSelection(choosedItem);
	}

	public void setOnGalleryClickListener(
			final AdapterView.OnItemClickListener listener) {
		customGallery.setOnItemClickListener(listener);
		// Tapping the highlight acts as a click on the selected item; the parent and view passed
		// are null and id is 0, so the listener must not rely on them.
		bg_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onItemClick(null, null, customGallery.getSelectedItemPosition(), 0);
			}
		});
	}

	/**
	 * Re-checks the item count so the selection listener is removed when the list shrinks to one
	 * item and restored when it grows.
	 */
	public void notifyDataSetChanged(List<String> list) {
		
		mAdapter.changeImages(list);
		if(mAdapter.getCount()>1)
			customGallery.setOnItemSelectedListener(mOnItemSelectedListener);
		else
			customGallery.setOnItemSelectedListener(null);
		mAdapter.notifyDataSetChanged();
	}
	
	private View ring;
	public void startOnClickAnimation(final View ring, Intent intent){
		// Static gate shared with MenuItem; it is closed here and reopened one second after the
		// animation ends, so calls in between are ignored.
		if (MenuItem.can_start_animation) {
			MenuItem.can_start_animation = false;
			this.ring = ring;
			this.intent = intent;
			// Lays the ring out as a 100 px square centred at 35.5% of width and 11.5% of height,
			// then scales it and fades it in over 400 ms.
			int x = (int) ((GlobalParams.widowWidth * 0.355f) - 50);
			int y = (int) ((GlobalParams.widowHeight * 0.115f) - 50);
			ring.layout(x, y, x + 100, y + 100);
			float scale = getScale(GlobalParams.widowWidth);
			ViewPropertyAnimator.animate(ring).scaleX(scale).scaleY(scale)
					.alpha(1).setDuration(400).setListener(animationListener).start();
		}
	}
	
	private Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
		@Override
		public void onAnimationStart(Animator animation) {
		}

		@Override
		public void onAnimationRepeat(Animator animation) {
		}

		@Override
		public void onAnimationEnd(Animator animation) {
			// Resetting scale to 1 and alpha to 0 hides the ring and leaves it ready for the next
			// call.
			if (ring != null) {
				if (intent != null) {
					getContext().startActivity(intent);
				}
				ViewHelper.setScaleX(ring, 1);
				ViewHelper.setScaleY(ring, 1);
				ViewHelper.setAlpha(ring, 0);
			}
			if (animation != null) {
				animation.removeAllListeners();
			}
			postDelayed(new Runnable() { 
				
				@Override
				public void run() {
					MenuItem.can_start_animation = true; 
				}
			}, 1000);
		}

		@Override
		public void onAnimationCancel(Animator animation) {
		}
	};
	
	/**
	 * Matches common widths exactly; any other width, for example 800, falls back to 5.0.
	 */
	private float getScale(int windowWidth) {
		float scale;
		switch (windowWidth) {
		case 480:
			scale = 3.5f;
			break;
		case 540:
			scale = 4.0f;
			break;
		case 720:
			scale = 5.0f;
			break;
		case 1080:
			scale = 8.0f;
			break;
		default:
			scale = 5.0f;
			break;
		}
		return scale;
	}
}

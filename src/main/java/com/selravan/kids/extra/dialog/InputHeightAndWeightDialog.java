/*
 * Two-page dialog that picks a height, then a weight, by scrolling rulers and returns both through
 * InputOverCallBack. Each ruler maps scroll offset to value in steps of one cell, 7dp in pixels.
 * Height uses a vertical scroll view and weight a horizontal one. The two buttons decide what to
 * do from their current label, and the page switches rewrite those labels. The weight ruler is
 * built lazily on the first move to the weight page.
 */
package com.selravan.kids.extra.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.view.MyHorizontalScrollView;
import com.selravan.kids.extra.view.MyScrollView;

public class InputHeightAndWeightDialog extends Dialog {
	private InputOverCallBack callback;
	private View setWeight_rl;
	private Button right_btn;
	private Button left_btn;
	private int currentWeight;
	private View setHeight_rl;
	private int currentHeight;
	private TextView weight_number_tv;
	private MyHorizontalScrollView weight_hsv;
	private TextView height_number_tv;
	private MyScrollView height_sv;
	private TextView titleText;
	/**
	 * Pixel size of one unit on either ruler, set in initDialogView before any layout code reads
	 * it.
	 */
	private float cell;

	public InputHeightAndWeightDialog(Context context, int currentHeight,int currentWeight, InputOverCallBack callback) {
		super(context);
		this.callback = callback;
		this.currentHeight = currentHeight; 
		this.currentWeight = currentWeight;
	}

	private void initDialogView() {
		cell = transfer(7);
		titleText = (TextView) findViewById(R.id.titleText);
		setHeight_rl = findViewById(R.id.setHeight_rl);
		setWeight_rl = findViewById(R.id.setWeight_rl);
		initHeightLayout();
		left_btn = (Button) findViewById(R.id.left_btn);
		left_btn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					// The left button's role comes from its label: on the height page it
					// dismisses, on the weight page it returns to the height page and restores the
					// height-page labels.
					if("取消".equals(left_btn.getText().toString())){
						dismiss();
					}else{
						setWeight_rl.setVisibility(View.INVISIBLE);
						setHeight_rl.setVisibility(View.VISIBLE);
						left_btn.setText("取消");
						right_btn.setText("下一步");
						titleText.setText("身高");
					}
				}
				return false;
			}
		});
		right_btn = (Button) findViewById(R.id.right_btn);
		right_btn.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_UP){
					// On the height page the right button shows the weight page; otherwise it
					// confirms.
					if("下一步".equals(right_btn.getText().toString())){
						setHeight_rl.setVisibility(View.INVISIBLE);
						setWeight_rl.setVisibility(View.VISIBLE);
						initWeightLayout();
						left_btn.setText("上一步");
						right_btn.setText("确定");
						titleText.setText("体重");
					}else{
						// Passes the values last set by the scroll listeners, or the constructor
						// values if a ruler was never moved.
						callback.intputOver(currentHeight, currentWeight);
						dismiss();
					}
				}
				return false;
			}
		});
	}

	private void initHeightLayout() {
		height_number_tv = (TextView) findViewById(R.id.height_number_tv);
		height_number_tv.setText(String.valueOf(currentHeight));
		View height_iv = findViewById(R.id.height_iv);
		// Vertical padding is 51dp minus five cells, rounded to whole pixels.
		int padding = DensityUtil.dip2px(getContext(), 51) - (int) (cell*5+0.5f);
		height_iv.setPadding(0, padding, 0, padding);
		height_sv = (MyScrollView) findViewById(R.id.height_sv);
		// Posted so the scroll happens after layout, when the content has a size; the listener is
		// attached only after the initial scroll.
		height_sv.post(new Runnable() {
			@Override
			public void run() {
				// With density 2, cell is 14px, and a height of 120 scrolls to 14 × (200 − 120) =
				// 1120px.
				height_sv.scrollTo(0, (int) (cell*(200-currentHeight)+0.5f));
				height_sv.setScrollChangedListener(new MyScrollView.ScrollViewListener() {
					@Override
					public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx,int oldy) {
						if(y!=oldy){
							currentHeight = convertToHeight(y);
							height_number_tv.setText(String.valueOf(currentHeight));
						}
					}
				});
			}
		});
	}

	private void initWeightLayout() {
		// Builds the weight ruler only once, so going back and then forward again keeps its scroll
		// position and currentWeight.
		if(weight_number_tv==null){
			weight_number_tv = (TextView) findViewById(R.id.weight_number_tv);
			weight_number_tv.setText(String.valueOf(currentWeight));
			View weight_iv = findViewById(R.id.weight_iv);
			int padding = GlobalParams.widowWidth/2 - DensityUtil.dip2px(getContext(), 46);
			weight_iv.setPadding(padding, 0, padding, 0);
			weight_hsv = (MyHorizontalScrollView) findViewById(R.id.weight_hsv);
			weight_hsv.post(new Runnable() {
				@Override
				public void run() {
					// With a cell of 14px, a weight of 25 scrolls to 14 × (25 − 5) = 280px.
					weight_hsv.scrollTo((int) (cell*(currentWeight-5)+0.5f), 0);
					weight_hsv.setScrollChangedListener(new MyHorizontalScrollView.ScrollViewListener() {
						@Override
						public void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
							if(x!=oldx){
								currentWeight =	convertToWeight(x);
								weight_number_tv.setText(String.valueOf(currentWeight));
							}
						}
					});
				}
			});
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.selravan_dialog_input_height_weight);
		setDialogAttributes();
		initDialogView();
	}

	public void setDialogAttributes() {
		Window dialogWindow = this.getWindow();
		// Not cancelable, so the back key does not close the dialog; the left button on the height
		// page does.
		this.setCancelable(false);
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.width = GlobalParams.dialogWidth;
		dialogWindow.setAttributes(lp);
		dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}
	
	/**
	 * Converts dp to pixels by multiplying by the display density.
	 */
	private float transfer(float value){
		float density = getContext().getResources().getDisplayMetrics().density;
		return density*value;
	}
	
	/**
	 * Inverse of the initial height scroll, rounded to the nearest cell: y = 1120 with a 14px cell
	 * gives 200 − 80 = 120.
	 */
	private int convertToHeight(int value){
		return 200-(int)((value/cell)+0.5f);
	}
	/**
	 * Inverse of the weight scroll: x = 280 with a 14px cell gives 20 + 5 = 25.
	 */
	private int convertToWeight(int value){
		return (int)((value/cell)+0.5f)+5;
	}

	public interface InputOverCallBack{
		void intputOver(int height,int weight);
	}
}

/*
 * Walks the user through a five-page child profile wizard (gender, weight, height, relation, then
 * nickname and phone) and returns the collected UserInfo to the caller as the "userinfo" extra
 * with RESULT_OK. The field step holds the current page. Each click handler moves it and calls
 * initViewByStep, whose hide and show switches fade the old page's views out and the new page's
 * views in. Weight and height come from two scrolling rulers, whose scroll offsets convertToWeight
 * and convertToHeight turn into numbers. A global layout listener rearranges the screen whenever
 * the soft keyboard appears or disappears.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.adapter.SetRelationAdapter;
import com.selravan.kids.entity.RelationShip;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.extra.dialog.MyInputFilter;
import com.selravan.kids.extra.register.UserInfo;
import com.selravan.kids.extra.view.MyHorizontalScrollView;
import com.selravan.kids.extra.view.MyScrollView;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

public class SetWeightAndHeightActivity extends BaseActivity implements View.OnClickListener{

	private View setWeight_rl,setHeight_rl;
	private MyHorizontalScrollView weight_hsv;
	private MyScrollView height_sv;
	private ImageView kid_iv;
	/**
	 * Pixel width of one ruler division (7dp); both rulers map one division to one unit, kg on the
	 * weight page and cm on the height page.
	 */
	private float cell;
	private View title_save_btn;
	
	/**
	 * Current wizard page: 0 is gender, 1 weight, 2 height, 3 relation, and 4 nickname and phone.
	 */
	private int step;
	private View setting_number_ll;
	private TextView setting_number_tv1,setting_number_tv2;
	private View setGender_ll;
	private View gender_girl_iv,gender_boy_iv;
	private View input_rl;
	private EditText 	nick_name_et,phone_number_et;
	private UserInfo userinfo;
	private View root_view;
	/**
	 * True while the keyboard-open layout is applied, so the global layout listener acts only when
	 * the keyboard state changes, not on every layout pass.
	 */
	private boolean isShowSoftInput;
	/**
	 * Translations in px for kid_iv: 1 is the weight-page position, 2 the height-page position,
	 * and 0 the start position set on a gender tap.
	 */
	private float targetX1;
	private float targetY1;
	private float targetX2;
	private float targetY2;
	private float targetX0;
	private float targetY0;
	private Button pre_btn;
	private Button next_btn;
	private GridView	set_relation_gv;
	private TextView 	set_relation_desc_tv;
	private SetRelationAdapter setRelationAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_setweightandheight);
		// Must be set before initView, whose height-ruler padding and initial scroll offsets are
		// measured in cells.
		cell = dpToPx(7f);
		initView();
		initData();
	}
	
	/**
	 * Runs after initView, but the ruler listeners that write into userinfo are installed in
	 * posted runnables, so userinfo exists before they can fire. The defaults of 140 and 40 match
	 * the rulers' initial scroll positions.
	 */
	private void initData() {
		String imei = getIntent().getStringExtra("imei");
		
		userinfo = new UserInfo();
		userinfo.imei = imei;
		userinfo.height = 140;
		userinfo.weight = 40;
		
		// The image's left edge sits 56dp left of screen center on the weight page and 110dp left
		// of it on the height page.
		targetX1 = GlobalParams.widowWidth/2-DensityUtil.dip2px(this, 56);
		targetY1 = DensityUtil.dip2px(this, 70);
		targetX2 = GlobalParams.widowWidth/2-DensityUtil.dip2px(this, 110);
		targetY2 = DensityUtil.dip2px(this, 180);
	}

	private void initView() {

		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		((TextView)findViewById(R.id.title_bar_title_tv)).setText("宝贝资料");
		
		pre_btn = (Button) findViewById(R.id.pre_btn);
		pre_btn.setOnClickListener(this);
		
		next_btn = (Button) findViewById(R.id.next_btn);
		next_btn.setOnClickListener(this);
		
		kid_iv = (ImageView) findViewById(R.id.kid_iv);
		
		targetX0 = GlobalParams.widowWidth/2-DensityUtil.dip2px(getApplicationContext(), 56);
		
		View weight_iv = findViewById(R.id.weight_iv);
		// Each side is padded by half the window width, less the rule margin and 31dp; the right
		// side gets one extra px.
		int padding = GlobalParams.widowWidth/2-(int)getResources().getDimension(R.dimen.selravan_weight_rule_margin)-DensityUtil.dip2px(getApplicationContext(), 31);
		weight_iv.setPadding(padding, 0, padding+1, 0);
		
		setWeight_rl = findViewById(R.id.setWeight_rl);
		weight_hsv = (MyHorizontalScrollView) findViewById(R.id.weight_hsv);
		// Posted so it runs after layout, when the scroll range is known. An offset of 35 cells
		// gives convertToWeight 35 + 5 = 40, the default weight. The listener is attached after
		// this scroll, so only later user scrolls update userinfo.weight and the shown number.
		weight_hsv.post(new Runnable() {
			
			@Override
			public void run() {
				weight_hsv.scrollTo((int)(35*cell+0.5f), 0);
				weight_hsv.setScrollChangedListener(new MyHorizontalScrollView.ScrollViewListener() {
					
					@Override
					public void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y, int oldx, int oldy) {
						if(x!=oldx){
							userinfo.weight = convertToWeight(x);
							setting_number_tv1.setText(String.valueOf(userinfo.weight));
						}
					}
				});
			}
		});
				
		View height_iv = findViewById(R.id.height_iv);
		// Top padding is 85dp minus 5 cells and bottom padding is 251dp minus 9 cells; together
		// they set the vertical ruler's scroll range.
		int top = DensityUtil.dip2px(getApplicationContext(), 85) -(int)(5*cell+0.5f);
		int bottom = DensityUtil.dip2px(this, 251) -(int)(9*cell+0.5f);
		height_iv.setPadding(0, top, 0, bottom);
		
		setHeight_rl = findViewById(R.id.setHeight_rl);
		height_sv = (MyScrollView) findViewById(R.id.height_sv);
		// An offset of 60 cells gives convertToHeight 200 - 60 = 140, the default height; as with
		// weight, the listener is attached after this first scroll.
		height_sv.post(new Runnable() {
			
			@Override
			public void run() {
				height_sv.scrollTo(0, (int)(60*cell+0.5f));
				height_sv.setScrollChangedListener(new MyScrollView.ScrollViewListener() {
					
					@Override
					public void onScrollChanged(MyScrollView scrollView, int x, int y, int oldx, int oldy) {
						if(y!=oldy){
							userinfo.height = convertToHeight(y);
							setting_number_tv1.setText(String.valueOf(userinfo.height));
						}
						
					}
				});
			}
		});
		
		setting_number_ll = findViewById(R.id.setting_number_ll);
		setting_number_tv1 = (TextView) findViewById(R.id.setting_number_tv1);
		setting_number_tv2 = (TextView) findViewById(R.id.setting_number_tv2);
		
		setGender_ll = findViewById(R.id.setGender_ll);
		gender_girl_iv = findViewById(R.id.gender_girl_iv);
		gender_girl_iv.setOnClickListener(this);
		gender_boy_iv = findViewById(R.id.gender_boy_iv);
		gender_boy_iv.setOnClickListener(this);
		
		input_rl = findViewById(R.id.input_rl);
		nick_name_et = (EditText) findViewById(R.id.nick_name_et);
		phone_number_et = (EditText) findViewById(R.id.phone_number_et);
		nick_name_et.setFilters(new InputFilter[]{new MyInputFilter()});
		
		title_save_btn = findViewById(R.id.title_save_btn);
		title_save_btn.setOnClickListener(this);
		root_view = findViewById(R.id.root);
		root_view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				// a large height difference means the soft keyboard is showing
				int heightDiff = root_view.getRootView().getHeight()-root_view.getHeight();
	            // The threshold of 100 is in dp, above the status and navigation bars together.
	            if(heightDiff>DensityUtil.dip2px(getApplicationContext(), 100)){
	            	// While the keyboard is up, the kid image and step buttons are hidden and the
	            	// input block drops 60dp through a negative bottom margin. The title save
	            	// button appears so the form can still be submitted.
	            	if(!isShowSoftInput){
	            		animateHide(kid_iv);
	            		pre_btn.setVisibility(View.INVISIBLE);
	            		next_btn.setVisibility(View.INVISIBLE);
	            		
	            		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) input_rl.getLayoutParams();
	            		int px = DensityUtil.dip2px(getApplicationContext(), 60);
	            		layoutParams.bottomMargin = -px;
	            		input_rl.setLayoutParams(layoutParams);
	            		
	            		title_save_btn.setVisibility(View.VISIBLE);
						isShowSoftInput = true;
	            	}
	            }else{
	            	// Undoes each change made when the keyboard appeared.
	            	if(isShowSoftInput){
	            		animateShow(kid_iv, 0);
	            		pre_btn.setVisibility(View.VISIBLE);
	            		next_btn.setVisibility(View.VISIBLE);
	            		
	            		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) input_rl.getLayoutParams();
	            		layoutParams.bottomMargin = 0;
	            		input_rl.setLayoutParams(layoutParams);
	            		title_save_btn.setVisibility(View.INVISIBLE);
	            		isShowSoftInput = false;
	            	}
	            }
			}
		});
		
		set_relation_gv = (GridView) findViewById(R.id.set_relation_gv);
		setRelationAdapter = new SetRelationAdapter(this);
		set_relation_gv.setAdapter(setRelationAdapter);
		set_relation_desc_tv = (TextView) findViewById(R.id.set_relation_desc_tv);
		
		// The selection is kept in the adapter, and inputOver reads it back with getSelectedOne.
		set_relation_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setRelationAdapter.setSelectedOne(position);
			}
		});
	}
	
	/**
	 * Returns a float rather than the int that DensityUtil.dip2px yields, so the cell-based ruler
	 * math keeps its fraction.
	 */
	private float dpToPx(float dp) {
		float density = getResources().getDisplayMetrics().density;
		return dp*density;
	}
	
	// each ruler cell is one unit; the weight ruler starts at 5
	private int convertToWeight(int x){
		// Rounds to the nearest cell. With cell = 14px (7dp at density 2), x = 497 gives 35.5 +
		// 0.5 = 36, so the weight is 41.
		return (int)(x/cell+0.5f)+5;
	}
	
	// the height ruler counts down from 200
	private int convertToHeight(int y){
		// A larger y means a smaller height. y = 0 gives 200, and with cell = 14px, y = 840 gives
		// 200 - 60 = 140.
		return 200-(int)(y/cell+0.5f);
	}
	
	private long lastClickTimeMillis;
	
	/**
	 * Accepts a click only if 500 ms have passed since the last accepted one, and only accepted
	 * clicks move the timestamp. For example, after a click accepted at 1000 ms, a tap at 1300 is
	 * refused and a tap at 1500 is accepted.
	 */
	private boolean canClick(){
		boolean canClick = true;
		long currentTimeMillis = System.currentTimeMillis();
		if(currentTimeMillis - lastClickTimeMillis<500){
			canClick = false;
		}else{
			lastClickTimeMillis = currentTimeMillis;
		}
		return canClick;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.title_bar_left_iv){
			finish();
		}else if(id==R.id.gender_girl_iv){
			// Gender can be chosen only on page 0. The kid image is placed at once at that
			// gender's start position before the wizard moves to page 1.
			if(step==0&&canClick()){
				userinfo.gender = 0;
				
				kid_iv.setImageResource(R.drawable.selravan_s_girl);
				targetY0 = DensityUtil.dip2px(getApplicationContext(), 130);
				ViewHelper.setTranslationX(kid_iv, targetX0);
				ViewHelper.setTranslationY(kid_iv, targetY0);
				
				// Java evaluates arguments left to right, so old receives the current step and
				// current receives the incremented one, as in initViewByStep(0, 1).
				initViewByStep(step, ++step);
			}
		}else if(id==R.id.gender_boy_iv){
			if(step==0&&canClick()){
				userinfo.gender = 1;
				
				kid_iv.setImageResource(R.drawable.selravan_s_boy);
				targetY0 = DensityUtil.dip2px(getApplicationContext(), 295);
				ViewHelper.setTranslationX(kid_iv, targetX0);
				ViewHelper.setTranslationY(kid_iv, targetY0);
				
				initViewByStep(step, ++step);
			}
		}else if(id==R.id.pre_btn){
			if(canClick()){
				initViewByStep(step, --step);
			}
		}else if(id==R.id.next_btn){
			if(canClick()){
				// On the last page, next submits instead of advancing.
				if(step==4){
					inputOver();
				}else{
					initViewByStep(step, ++step);
				}
			}
		}else if(id==R.id.title_save_btn){
			// This button is visible only while the keyboard is up, and it submits directly.
			inputOver();
		}
	}
	
	/**
	 * Gender, weight and height are already in userinfo from the gender tap and the rulers; here
	 * the text fields are read and checked. If either field is empty, or the phone number does not
	 * match the regex string resource, it only shows a toast and stays on the page.
	 */
	private void inputOver(){
		userinfo.nickName = nick_name_et.getText().toString().trim();
		userinfo.phoneNumber = phone_number_et.getText().toString().trim();
		
		if("".equals(userinfo.nickName)||"".equals(userinfo.phoneNumber)){
			PromptManager.toast(getApplicationContext(), getString(R.string.selravan_input_empty));
			return;
		}
		if(!userinfo.phoneNumber.matches(getString(R.string.selravan_regex_terminal_phonenumber))){
			PromptManager.toast(getApplicationContext(), getString(R.string.selravan_error_phonenumber_input));
			return;
		}
		// The relation name and picture come from the grid's selection at submit time.
		RelationShip relationShip = setRelationAdapter.getSelectedOne();
		userinfo.relation = relationShip.name;
		userinfo.picPath = relationShip.picPath;
		
		Intent data = new Intent();
		data.putExtra("userinfo", userinfo);
		setResult(RESULT_OK, data);
		finish();
	}
	
	/**
	 * hide gets the page being left and show gets the page being entered; each is a switch with
	 * one case per page, 0 to 4.
	 */
	private void initViewByStep(int old,int current){
		hide(old);
		show(current);
	}
	
	private void show(int step){
		switch (step){
			case 0:{
				animateAndHideKidIv();
				
				animateHide(next_btn);
				animateHide(pre_btn);
				
				animateHide(setting_number_ll);
				break;
			}case 1:{
				animateShow(setWeight_rl, 0);
				
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) setting_number_ll.getLayoutParams();
				// The number display is repositioned for each page: 270dp down for weight and
				// 110dp down for height.
				layoutParams.topMargin = DensityUtil.dip2px(getApplicationContext(), 270);
				layoutParams.leftMargin = GlobalParams.widowWidth/2-DensityUtil.dip2px(this, 70);
				setting_number_ll.setLayoutParams(layoutParams);
				
				setting_number_tv1.setText(String.valueOf(userinfo.weight));
				setting_number_tv2.setText("kg");
				
				// Delayed by 300 ms, unlike the height page, which shows it at once.
				animateShow(setting_number_ll, 300);
				break;
			}case 2:{
				animateShow(setHeight_rl, 0);
				// The kid image slides from its weight-page spot to its height-page spot, and
				// hide(2) slides it back.
				animateKidIv(targetX2,targetY2);
				
				RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) setting_number_ll.getLayoutParams();
				layoutParams.topMargin = DensityUtil.dip2px(getApplicationContext(), 110);
				layoutParams.leftMargin = (GlobalParams.widowWidth-DensityUtil.dip2px(this, 240))/2;
				setting_number_ll.setLayoutParams(layoutParams);
				
				setting_number_tv1.setText(String.valueOf(userinfo.height));
				setting_number_tv2.setText("cm");
				animateShow(setting_number_ll, 0);
				
				break;
			}case 3:{
				// The relation page hides the kid image, and hide(3) brings it back when the user
				// returns to page 2.
				animateHide(kid_iv);
				animateHide(setting_number_ll);
				
				animateShow(set_relation_gv, 0);
				set_relation_desc_tv.setText("我是宝贝的");
				animateShow(set_relation_desc_tv, 0);
				break;
			}case 4:{
				animateShow(input_rl, 0);
				// The next button's label changes for the last page, and hide(4) restores it.
				next_btn.setText("完成");
				break;
			}
		}
	}

	private void hide(int step) {
		switch (step){
			case 0:
				// On leaving the gender page, the gender icons go and the kid image, already
				// placed by the gender tap, slides to targetY1.
				animateAndShowKidIv();
				
				animateShow(next_btn, 0);
				animateShow(pre_btn, 0);
				break;
			case 1:
				animateHide(setWeight_rl);
				break;
			case 2:
				animateHide(setHeight_rl);
				animateKidIv(targetX1,targetY1);
				break;
			case 3:
				animateShow(kid_iv, 0);
				
				animateHide(set_relation_gv);
				animateHide(set_relation_desc_tv);
				break;
			case 4:
				animateHide(input_rl);
				next_btn.setText("下一步");
				break;
		}
	}
	
	/**
	 * Fades alpha to 0 over 200 ms and sets INVISIBLE only when the fade ends.
	 */
	private void animateHide(final View v) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 0f);
		animator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				v.setVisibility(View.INVISIBLE);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animator.setDuration(200).start();
	}
	
	/**
	 * Fades alpha to 1 over 200 ms after an optional start delay, which is skipped when delay is 0
	 * or less, and sets VISIBLE when the fade ends.
	 */
	private void animateShow(final View v,long delay){
		ObjectAnimator animator = ObjectAnimator.ofFloat(v, "alpha", 1f);
		if(delay>0){
			animator.setStartDelay(delay);
		}
		animator.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animator animation) {
			}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				v.setVisibility(View.VISIBLE);
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
		animator.setDuration(200).start();
	}
	
	private void animateKidIv(float x,float y){
		ViewPropertyAnimator.animate(kid_iv).translationX(x).translationY(y).setDuration(500).start();
	}
	
	/**
	 * Back on the gender page, the kid image is hidden. The chosen icon slides from the offset set
	 * by animateAndShowKidIv back to 0, and the other icon fades in.
	 */
	private void animateAndHideKidIv(){
		animateShow(setGender_ll, 0);
		kid_iv.setVisibility(View.INVISIBLE);
		if(userinfo.gender==0){
			gender_girl_iv.setVisibility(View.VISIBLE);
			ObjectAnimator.ofFloat(gender_girl_iv, "translationY", 0).setDuration(500).start();
			animateShow(gender_boy_iv, 0);
		}else{
			gender_boy_iv.setVisibility(View.VISIBLE);
			ObjectAnimator.ofFloat(gender_boy_iv, "translationY", 0).setDuration(500).start();
			animateShow(gender_girl_iv, 0);
		}
	}
	
	/**
	 * While hidden, the chosen icon is moved up (-60dp for girl, -225dp for boy), so a return to
	 * page 0 can slide it down into place.
	 */
	private void animateAndShowKidIv(){
		animateHide(setGender_ll);
		
		gender_girl_iv.setVisibility(View.INVISIBLE);
		gender_boy_iv.setVisibility(View.INVISIBLE);
		
		kid_iv.setVisibility(View.VISIBLE);
		ObjectAnimator.ofFloat(kid_iv, "translationY", targetY1).setDuration(500).start();
		if(userinfo.gender==0){
			ViewHelper.setTranslationY(gender_girl_iv, DensityUtil.dip2px(this, -60));
		}else{
			ViewHelper.setTranslationY(gender_boy_iv, DensityUtil.dip2px(this, -225));
		}
	}
}

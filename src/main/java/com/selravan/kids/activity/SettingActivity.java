/*
 * Shows the system settings screen: back closes it, and one row opens the offline map screen. A
 * four-button notification choice is read from and written to preferences under "notify_setting"
 * as a value from 1 to 4.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AnimationUtils;
import com.selravan.kids.extra.SPUtils;

/**
 * 
 * @description 用户设置界面
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener{

	private RadioGroup notify_detail_group;
	private ImageView notify_right_iv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_setting);
		initView();
	}
	
	private void initView() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		((TextView)findViewById(R.id.title_bar_title_tv)).setText("系统设置");
		
		findViewById(R.id.Offline_maps_layout).setOnClickListener(this);
		
		notify_detail_group = (RadioGroup) findViewById(R.id.notify_detail_group);
		notify_right_iv = (ImageView) findViewById(R.id.notify_right_iv);
		findViewById(R.id.show_notify_detail_rl).setOnClickListener(this);
		notify_detail_group.setOnCheckedChangeListener(this);
		// Runs after the checked-change listener is set, so checking the stored button also writes
		// the same value back.
		initRadioGroup();
	}
	
	private void initRadioGroup() {
		// Defaults to 1 when nothing is stored; a stored value outside 1 to 4 leaves checkedId at
		// 0.
		int notify_setting = SPUtils.getInt(getApplicationContext(), "notify_setting", 1);
		int checkedId = 0;
		switch(notify_setting){
			case 1:
				checkedId = R.id.notify_radioBtn1;
				break;
			case 2:
				checkedId = R.id.notify_radioBtn2;
				break;
			case 3:
				checkedId = R.id.notify_radioBtn3;
				break;
			case 4:
				checkedId = R.id.notify_radioBtn4;
				break;
		}
		notify_detail_group.check(checkedId);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id==R.id.title_bar_left_iv){
			finish();
		}else if(id==R.id.Offline_maps_layout){
			startActivity(new Intent(this,MapOfflineActivity.class));
		}else if(id==R.id.show_notify_detail_rl){
			// Toggles the expanded list. Over 200 ms, the arrow turns from 0° to 90° on expand and
			// back on collapse.
			int visibility = notify_detail_group.getVisibility();
			if(visibility==View.VISIBLE){
				notify_detail_group.setVisibility(View.GONE);
				AnimationUtils.rotateAnimation(notify_right_iv, 90f, 0f, 200);
			}else{
				notify_detail_group.setVisibility(View.VISIBLE);
				AnimationUtils.rotateAnimation(notify_right_iv, 0f, 90f, 200);
			}
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps each button to its stored number; every change is saved at once, with no separate
		// save step.
		if(checkedId==R.id.notify_radioBtn1){
			SPUtils.saveInt(getApplicationContext(), "notify_setting", 1);
		}else if(checkedId==R.id.notify_radioBtn2){
			SPUtils.saveInt(getApplicationContext(), "notify_setting", 2);
		}else if(checkedId==R.id.notify_radioBtn3){
			SPUtils.saveInt(getApplicationContext(), "notify_setting", 3);
		}else if(checkedId==R.id.notify_radioBtn4){
			SPUtils.saveInt(getApplicationContext(), "notify_setting", 4);
		}
	}

}

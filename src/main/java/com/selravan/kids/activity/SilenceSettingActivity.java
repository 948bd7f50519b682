/*
 * Edits one silence period for a terminal and sends it to the server: a start and end time chosen
 * on four wheels, plus a set of weekdays held as a bit mask. The record arrives through the
 * launching Intent and initView displays it. It is then changed in place as checkboxes toggle and
 * again when Save is pressed. Save builds a create request when the record has no silenceid and an
 * update request otherwise. mHandler closes the screen with result code 99 once the server reports
 * success.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.MyHandler;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.extra.TimeUtils;
import com.selravan.kids.extra.datepicker.NumericWheelAdapter;
import com.selravan.kids.extra.datepicker.WheelView;
import com.selravan.kids.extra.net.QuerySilenceResult;
import com.selravan.kids.extra.net.SaveSilenceParams;
import com.selravan.kids.extra.net.UpdateSilenceParams;
import com.selravan.kids.view.WaitDialog;

public class SilenceSettingActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * Shared record edited in place: onCheckedChanged keeps its week mask in step with the day
	 * checkboxes, and its times are rewritten only on Save.
	 */
	private QuerySilenceResult silenceResult;
	private String terminalid;
	/**
	 * Start hour and minute wheels; the variants ending in 2 hold the end time.
	 */
	private WheelView wheelView_changeHour;
	private WheelView wheelView_changeMinute;
	private WheelView wheelView_changeHour2;
	private WheelView wheelView_changeMinute2;
	private CheckBox checkbox_allweek, checkbox_monday, checkbox_tuesday,
			checkbox_wednesday, checkbox_thursday, checkbox_firday,
			checkbox_saturday, checkbox_sunday;
	private WaitDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_silence_setting);
		Intent intent = getIntent();
		terminalid = intent.getStringExtra("terminalid");
		// initView dereferences this record at once, so the caller must supply it with begintime
		// and endtime in hour:minute form.
		silenceResult = intent.getParcelableExtra("silenceResult");
		waitDialog = new WaitDialog(this, R.style.selravan_wait_dialog);
		initView();

	}

	private void initView() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		((TextView) findViewById(R.id.title_bar_title_tv)).setText("设置静默");
		int textSize = DensityUtil.adjustFontSize();
		String[] timeArray1 = silenceResult.begintime.split(":");
		wheelView_changeHour = (WheelView) findViewById(R.id.wheelView_changeHour);
		wheelView_changeMinute = (WheelView) findViewById(R.id.wheelView_changeMinute);
		// The adapter starts at 0, so an item index equals the hour itself; "07:30" selects item 7
		// here and item 30 on the minute wheel.
		wheelView_changeHour.setAdapter(new NumericWheelAdapter(0, 23));
		wheelView_changeHour.setCyclic(true);
		wheelView_changeHour.setCurrentItem(Integer.parseInt(timeArray1[0]));
		wheelView_changeHour.setLabel("时");
		wheelView_changeHour.setTextSizeAndItemCount(textSize, 3);

		wheelView_changeMinute.setAdapter(new NumericWheelAdapter(0, 59));
		wheelView_changeMinute.setCyclic(true);
		wheelView_changeMinute.setLabel("分");
		wheelView_changeMinute.setCurrentItem(Integer.parseInt(timeArray1[1]));
		wheelView_changeMinute.setTextSizeAndItemCount(textSize, 3);

		String[] timeArray2 = silenceResult.endtime.split(":");
		wheelView_changeHour2 = (WheelView) findViewById(R.id.wheelView_changeHour2);
		wheelView_changeMinute2 = (WheelView) findViewById(R.id.wheelView_changeMinute2);
		wheelView_changeHour2.setAdapter(new NumericWheelAdapter(0, 23));
		wheelView_changeHour2.setCyclic(true);
		wheelView_changeHour2.setCurrentItem(Integer.parseInt(timeArray2[0]));
		wheelView_changeHour2.setLabel("时");
		wheelView_changeHour2.setTextSizeAndItemCount(textSize, 3);

		wheelView_changeMinute2.setAdapter(new NumericWheelAdapter(0, 59));
		wheelView_changeMinute2.setCyclic(true);
		wheelView_changeMinute2.setLabel("分");
		wheelView_changeMinute2.setCurrentItem(Integer.parseInt(timeArray2[1]));
		wheelView_changeMinute2.setTextSizeAndItemCount(textSize, 3);

		checkbox_allweek = (CheckBox) findViewById(R.id.checkbox_allweek);
		checkbox_monday = (CheckBox) findViewById(R.id.checkbox_monday);
		checkbox_tuesday = (CheckBox) findViewById(R.id.checkbox_tuesday);
		checkbox_wednesday = (CheckBox) findViewById(R.id.checkbox_wednesday);
		checkbox_thursday = (CheckBox) findViewById(R.id.checkbox_thursday);
		checkbox_firday = (CheckBox) findViewById(R.id.checkbox_firday);
		checkbox_saturday = (CheckBox) findViewById(R.id.checkbox_saturday);
		checkbox_sunday = (CheckBox) findViewById(R.id.checkbox_sunday);
		// 127 has all seven day bits set.
		if (silenceResult.week == 127) {
			checkbox_allweek.setChecked(true);
		}
		// week 为位掩码：第0位为星期日，第1位为星期一，依此类推
		char weeknum[] = new char[7];
		// Example: week 5 gives "101", which is read from the right into weeknum as '1','0','1',
		// so Sunday and Tuesday are checked. Leading zero bits are not produced, so the later
		// entries keep the default char value and their days stay unchecked.
		String binaryString = Integer.toBinaryString(silenceResult.week);
		for (int i = 0; i < binaryString.length(); i++) {
			weeknum[i] = binaryString.charAt(binaryString.length() - 1 - i);
		}
		if (weeknum[0] == '1') {
			checkbox_sunday.setChecked(true);
		}
		if (weeknum[1] == '1') {
			checkbox_monday.setChecked(true);
		}
		if (weeknum[2] == '1') {
			checkbox_tuesday.setChecked(true);
		}
		if (weeknum[3] == '1') {
			checkbox_wednesday.setChecked(true);
		}
		if (weeknum[4] == '1') {
			checkbox_thursday.setChecked(true);
		}
		if (weeknum[5] == '1') {
			checkbox_firday.setChecked(true);
		}
		if (weeknum[6] == '1') {
			checkbox_saturday.setChecked(true);
		}
		// Listeners are attached only after the initial state is set; otherwise each setChecked
		// above would add its day bit to week a second time.
		checkbox_allweek.setOnCheckedChangeListener(this);
		checkbox_monday.setOnCheckedChangeListener(this);
		checkbox_tuesday.setOnCheckedChangeListener(this);
		checkbox_wednesday.setOnCheckedChangeListener(this);
		checkbox_thursday.setOnCheckedChangeListener(this);
		checkbox_firday.setOnCheckedChangeListener(this);
		checkbox_saturday.setOnCheckedChangeListener(this);
		checkbox_sunday.setOnCheckedChangeListener(this);
		findViewById(R.id.save_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_left_iv) {
			finish();
		} else if (id == R.id.save_btn) {
			// Items map directly to values because both adapters start at 0.
			int beginHour = wheelView_changeHour.getCurrentItem();
			int beginMinute = wheelView_changeMinute.getCurrentItem();
			int endHour = wheelView_changeHour2.getCurrentItem();
			int endMinute = wheelView_changeMinute2.getCurrentItem();
			// The hour is compared first, then the minute, so a range that crosses midnight, such
			// as 22:00 to 06:00, is rejected, as is a range whose start equals its end.
			if (beginHour > endHour) {
				PromptManager.toast(getApplicationContext(),"结束时间必须大于开始时间");
				return;
			}
			if (beginHour == endHour && beginMinute >= endMinute) {
				PromptManager.toast(getApplicationContext(),"结束时间必须大于开始时间");
				return;
			}
			// Each part is zero-padded to two digits, so hour 7 and minute 5 become "07:05", the
			// same form initView splits on the colon.
			if (beginHour < 10) {
				silenceResult.begintime = "0" + beginHour;
			} else {
				silenceResult.begintime = beginHour + "";
			}
			if (beginMinute < 10) {
				silenceResult.begintime += ":0" + beginMinute;
			} else {
				silenceResult.begintime += ":" + beginMinute;
			}
			if (endHour < 10) {
				silenceResult.endtime = "0" + endHour;
			} else {
				silenceResult.endtime = endHour + "";
			}
			if (endMinute < 10) {
				silenceResult.endtime += ":0" + endMinute;
			} else {
				silenceResult.endtime += ":" + endMinute;
			}
			// 未选择任何一天时，默认使用下一天
			if (silenceResult.week == 0) {
				silenceResult.week = TimeUtils.getNextDayOfWeek();
			}
			waitDialog.show();
			// A record without silenceid is created; otherwise its id is sent with the update.
			// Both requests carry the same fields and reply through mHandler.
			if (silenceResult.silenceid == null) {
				NetUtils.loadData(mHandler, new SaveSilenceParams(
						GlobalParams.userkey, GlobalParams.userid,
						terminalid, silenceResult.begintime,
						silenceResult.endtime, silenceResult.isopen,
						silenceResult.week), this);
			} else {
				NetUtils.loadData(mHandler, new UpdateSilenceParams(
						GlobalParams.userkey, GlobalParams.userid,
						terminalid, silenceResult.begintime,
						silenceResult.endtime, silenceResult.isopen,
						silenceResult.week, silenceResult.silenceid), this);
			}
		}
	}

	/**
	 * Re-derives the all-week box from week with its listener detached; if the listener stayed
	 * attached, unchecking all-week here would also uncheck every day.
	 */
	private void setAllWeekState() {
		checkbox_allweek.setOnCheckedChangeListener(null);
		if (silenceResult.week == 127) {
			checkbox_allweek.setChecked(true);
		} else {
			checkbox_allweek.setChecked(false);
		}
		checkbox_allweek.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		if (id == R.id.checkbox_allweek) {
			// A box only notifies its listener when its state actually changes, so days already in
			// the target state are left alone. The day branches below then adjust week and call
			// setAllWeekState.
			checkbox_monday.setChecked(isChecked);
			checkbox_tuesday.setChecked(isChecked);
			checkbox_wednesday.setChecked(isChecked);
			checkbox_thursday.setChecked(isChecked);
			checkbox_firday.setChecked(isChecked);
			checkbox_saturday.setChecked(isChecked);
			checkbox_sunday.setChecked(isChecked);
		} else if (id == R.id.checkbox_monday) {
			// Day bits run from Sunday 1 and Monday 2 up to Saturday 64. Plain addition and
			// subtraction keep the mask right because a box reports only real changes, so a bit is
			// never added while already set.
			if (!isChecked) {
				silenceResult.week -= 2;   //10
			} else {
				silenceResult.week += 2;
			}
			setAllWeekState();
		} else if (id == R.id.checkbox_tuesday) {
			if (!isChecked) {
				silenceResult.week -= 4;
			} else {
				silenceResult.week += 4;
			}
			setAllWeekState();
		} else if (id == R.id.checkbox_wednesday) {
			if (!isChecked) {
				silenceResult.week -= 8;
			} else {
				silenceResult.week += 8;
			}
			setAllWeekState();
		} else if (id == R.id.checkbox_thursday) {
			if (!isChecked) {
				silenceResult.week -= 16;
			} else {
				silenceResult.week += 16;
			}
			setAllWeekState();
		} else if (id == R.id.checkbox_firday) {
			if (!isChecked) {
				silenceResult.week -= 32;
			} else {
				silenceResult.week += 32;
			}
			setAllWeekState();
		} else if (id == R.id.checkbox_saturday) {
			if (!isChecked) {
				silenceResult.week -= 64;
			} else {
				silenceResult.week += 64;
			}
			setAllWeekState();
		} else if (id == R.id.checkbox_sunday) {
			if (!isChecked) {
				silenceResult.week -= 1;
			} else {
				silenceResult.week += 1;
			}
			setAllWeekState();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.isDestroy = true;
		waitDialog.dismiss();
	}

	private MyHandler mHandler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			// The dialog is closed on every reply, whether or not it succeeded.
			waitDialog.dismiss();
			String result = (String) msg.obj;
			// A null body is reported as a network problem. A non-null body whose state is not 0
			// leaves the screen open, with no message from this handler.
			if (result != null) {
				int state = NetUtils.firstParse(result);
				if (state == 0) {
					switch (msg.what) {
					// The message code only chooses between the create and update toasts; both
					// lead to the same result and close.
					case 1026:
						PromptManager.toast(getApplicationContext(),"添加成功");
						break;
					case 1027:
						PromptManager.toast(getApplicationContext(),"修改成功");
						break;
					}
					// Result code 99 is set only on success, just before the screen closes.
					setResult(99);
					finish();
				}
			} else {
				PromptManager.toast(getApplicationContext(),"请检查网络连接");
			}

		}
	};
}

/*
 * Lets the user pick an alarm time on two number wheels and its days with seven day checkboxes
 * plus an all-week box, then sends either an update or an add request as JSON through
 * TcpAsyncTaskAll. onCreate reads the alarm's current values from Intent extras, and initView and
 * initData load them into the wheels and boxes. Each day box's listener keeps that day's bit in
 * its own int field, and the save click adds these fields into one week mask. The reply comes back
 * through one of two Handlers, which show a toast, set result 99 and finish.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.extra.TimeUtils;
import com.selravan.kids.extra.datepicker.NumericWheelAdapter;
import com.selravan.kids.extra.datepicker.WheelView;
import com.selravan.kids.util.TcpAsyncTaskAll;
import com.selravan.kids.view.WaitDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AlarmSettingActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	WheelView wheelView_changeHour, wheelView_changeMinute;
	// 周一到周天是否全选
	CheckBox checkbox_monday, checkbox_tuesday, checkbox_wednesday,
			checkbox_thursday, checkbox_firday, checkbox_saturday,
			checkbox_sunday, checkbox_allweek;
	int type = 0;
	String time = "07:00";
	boolean isAllweek = true;
	// 星期一到星期天多选状态
	int numMon;
	int numTue;
	int numWed;
	int numFri;
	int numSat;
	int numSun;
	int numThu;
	int hours, minute;
	Context context;
	/**
	 * Values from the launching Intent, read once in onCreate. intentWeek is the stored day mask,
	 * and an add request with no day ticked falls back to it.
	 */
	int intentWeek;
	int intentRingid;
	int intentIsopen;
	String intentTime;
	String intentalarmid;
	int week;
	int intentAlarmType;
	String Savejson;
	String terminalid;
	/**
	 * Entry i holds bit i of the incoming week mask as "0" or "1", so entry 0 is Sunday and entry
	 * 6 is Saturday. Only initData fills it.
	 */
	String[] weeknum = { "0", "0", "0", "0", "0", "0", "0" };// 二进制星期状态
	WaitDialog waitdialog;
	/**
	 * Set in onDestroy so that a reply arriving after the screen is gone is dropped instead of
	 * toasting or calling finish.
	 */
	private boolean isDestroy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_alarmsetting);
		waitdialog = new WaitDialog(AlarmSettingActivity.this,
				R.style.selravan_wait_dialog);
		// The extras must be read before initView, because initView splits intentTime. That string
		// must have the form "HH:mm".
		Intent intent = getIntent();
		intentAlarmType = intent.getIntExtra("alarmType", 0);
		terminalid = intent.getStringExtra("terminalid");
		intentTime = intent.getStringExtra("time");
		intentWeek = intent.getIntExtra("week", 0);
		intentIsopen = intent.getIntExtra("isopen", 0);
		intentRingid = intent.getIntExtra("ringid", 1);
		intentalarmid = intent.getStringExtra("alarmid");
		initView();
		initData();
	}

	private void initView() {
		findViewById(R.id.save_btn).setOnClickListener(this);
		context = this;
		((TextView) findViewById(R.id.title_bar_title_tv)).setText("设置闹钟");
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		int textSize = DensityUtil.adjustFontSize();

		// Both parts become wheel positions. For example, "07:30" selects hour 7 and minute 30.
		String[] timeArray = intentTime.split(":");
		wheelView_changeHour = (WheelView) findViewById(R.id.wheelView_changeMinute);
		// Despite its view id, this wheel holds the hour. Its item index is the value 0–23, which
		// onClick reads back.
		wheelView_changeHour.setAdapter(new NumericWheelAdapter(0, 23));
		wheelView_changeHour.setCyclic(true);
		wheelView_changeHour.setCurrentItem(Integer.parseInt(timeArray[0]));
		wheelView_changeHour.setLabel("时");
		wheelView_changeHour.setTextSizeAndItemCount(textSize, 5);

		// This wheel holds the minute, and its item index is the value 0–59.
		wheelView_changeMinute = (WheelView) findViewById(R.id.wheelView_changeSecond);
		wheelView_changeMinute.setAdapter(new NumericWheelAdapter(0, 59));
		wheelView_changeMinute.setCyclic(true);
		wheelView_changeMinute.setLabel("分");
		wheelView_changeMinute.setCurrentItem(Integer.parseInt(timeArray[1]));
		wheelView_changeMinute.setTextSizeAndItemCount(textSize, 5);

		checkbox_allweek = (CheckBox) findViewById(R.id.checkbox_allweek);
		checkbox_allweek.setOnCheckedChangeListener(this);

		checkbox_monday = (CheckBox) findViewById(R.id.checkbox_monday);
		checkbox_monday.setOnCheckedChangeListener(this);

		checkbox_tuesday = (CheckBox) findViewById(R.id.checkbox_tuesday);
		checkbox_tuesday.setOnCheckedChangeListener(this);

		checkbox_wednesday = (CheckBox) findViewById(R.id.checkbox_wednesday);
		checkbox_wednesday.setOnCheckedChangeListener(this);

		checkbox_thursday = (CheckBox) findViewById(R.id.checkbox_thursday);
		checkbox_thursday.setOnCheckedChangeListener(this);

		checkbox_firday = (CheckBox) findViewById(R.id.checkbox_firday);
		checkbox_firday.setOnCheckedChangeListener(this);

		checkbox_saturday = (CheckBox) findViewById(R.id.checkbox_saturday);
		checkbox_saturday.setOnCheckedChangeListener(this);

		checkbox_sunday = (CheckBox) findViewById(R.id.checkbox_sunday);
		checkbox_sunday.setOnCheckedChangeListener(this);
	}

	private void initData() {
		// 127 means all seven bits are set. Checking the all-week box fires its listener, which
		// ticks every day box. The loop below then sets each box again from the bits.
		if (intentWeek == 127) {
			checkbox_allweek.setChecked(true);
		}
		// 星期位图，最低位为周日
		String binary = Integer.toBinaryString(intentWeek);
		for (int i = 0; i < binary.length(); i++) {
			weeknum[binary.length() - (i + 1)] = String.valueOf(binary.charAt(i));
		}
		// setChecked only calls the listener when the state changes. A box set to true therefore
		// runs onCheckedChanged, which stores its bit. A box left false keeps its field at 0.
		for (int i = 0; i < weeknum.length; i++) {
			switch (i) {
			case 0:
				if (weeknum[0].equals("1")) {
					checkbox_sunday.setChecked(true);
				} else {
					checkbox_sunday.setChecked(false);
				}
				break;
			case 1:
				if (weeknum[1].equals("1")) {
					checkbox_monday.setChecked(true);
				} else {
					checkbox_monday.setChecked(false);
				}
				break;
			case 2:
				if (weeknum[2].equals("1")) {
					checkbox_tuesday.setChecked(true);
				} else {
					checkbox_tuesday.setChecked(false);
				}
				break;
			case 3:
				if (weeknum[3].equals("1")) {
					checkbox_wednesday.setChecked(true);
				} else {
					checkbox_wednesday.setChecked(false);
				}
				break;
			case 4:
				if (weeknum[4].equals("1")) {
					checkbox_thursday.setChecked(true);
				} else {
					checkbox_thursday.setChecked(false);
				}
				break;
			case 5:
				if (weeknum[5].equals("1")) {
					checkbox_firday.setChecked(true);
				} else {
					checkbox_firday.setChecked(false);
				}
				break;
			case 6:
				if (weeknum[6].equals("1")) {
					checkbox_saturday.setChecked(true);
				} else {
					checkbox_saturday.setChecked(false);
				}
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_left_iv) {
			finish();
		} else if (id == R.id.save_btn) {
			// Each field is either its bit or 0: Sun 1, Mon 2, Tue 4, Wed 8, Thu 16, Fri 32, Sat
			// 64. For example, Monday, Wednesday and Friday give 2 + 8 + 32 = 42, and all seven
			// give 127.
			week = numSun + numMon + numTue + numWed + numThu + numFri + numSat;
			hours = wheelView_changeHour.getCurrentItem();
			minute = wheelView_changeMinute.getCurrentItem();

			// Pads to two digits. For example, hour 7 and minute 5 become "07:05".
			String strhours = hours < 10 ? "0" + hours : "" + hours;
			String strminute = minute < 10 ? "0" + minute : "" + minute;
			time = strhours + ":" + strminute;
			// Alarm type 1 sends an update for the existing alarmid, and type 2 adds a new alarm.
			// Any other value sends nothing.
			if (intentAlarmType == 1) {
				// When no day is ticked, the week value comes from TimeUtils.getNextDayOfWeek.
				if (week == 0) {
					week = TimeUtils.getNextDayOfWeek();
				}
				String updateJson = getUpdateAlarmJson();
				TcpAsyncTaskAll tcpAsyncTaskAll = new TcpAsyncTaskAll(
						waitdialog, UpdateAlarmHandler, "resultcode", context);
				tcpAsyncTaskAll.execute(updateJson);

			} else if (intentAlarmType == 2) {
				// When no day is ticked, the add request reuses the mask passed in the Intent.
				if (week == 0) {
					week = intentWeek;
				}
				Savejson = getSavaAlarmJson();
				TcpAsyncTaskAll tcpAsyncTaskAll = new TcpAsyncTaskAll(
						waitdialog, SaveAlarmHandler, "resultcode", context);
				tcpAsyncTaskAll.execute(Savejson);

			}
		}
	}

	/**
	 * Receives the update reply on the main thread. Only arg1 0 is handled: it shows a success
	 * toast, returns result 99 to the caller and closes the screen.
	 */
	Handler UpdateAlarmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isDestroy) {
				return;
			}
			switch (msg.arg1) {
			case 0:
				PromptManager.toast(context, "修改成功");
				setResult(99);
				finish();
				break;
			}
		}
	};
	/**
	 * Works like the update handler, but arg1 497 also shows a prompt to check the network
	 * connection.
	 */
	Handler SaveAlarmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isDestroy) {
				return;
			}
			switch (msg.arg1) {
			case 0:
				PromptManager.toast(context, "添加成功");
				setResult(99);
				finish();
				break;
			case 497:
				PromptManager
						.toast(getApplicationContext(), "请检查网络连接");
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
	}

	// 修改闹钟json
	private String getUpdateAlarmJson() {
		// Sends ringid as a fixed 1 and isopen as passed in. If a put throws, the result is null.
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userkey", GlobalParams.userkey);
			jsonObject.put("userid", GlobalParams.userid);
			jsonObject.put("alarmid", intentalarmid);
			jsonObject.put("terminalid", terminalid);
			jsonObject.put("ringid", 1);
			jsonObject.put("isopen", intentIsopen);
			jsonObject.put("time", time);
			jsonObject.put("week", week);
			jsonObject.put("cmd", "updatealarm");
			jsonData = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	// 保存闹钟json
	private String getSavaAlarmJson() {
		// Unlike the update request, this carries no alarmid and always sends isopen as 1.
		String jsonData = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userkey", GlobalParams.userkey);
			jsonObject.put("userid", GlobalParams.userid);
			jsonObject.put("week", week);
			jsonObject.put("terminalid", terminalid);
			jsonObject.put("ringid", 1);
			jsonObject.put("isopen", 1);
			jsonObject.put("time", time);
			jsonObject.put("cmd", "savealarm");
			jsonData = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	/**
	 * 根据除全选选项以外的其他选项更新全选状态，如果其他七个选项都被选中，则全选被选中，否则反之
	 */
	private void setAllWeekState() {

		// Without this detach, setting the all-week box to false would run its listener and untick
		// all seven days when a single day is unticked. The listener is attached again at the end.
		checkbox_allweek.setOnCheckedChangeListener(null);
		if (numSun + numMon + numTue + numWed + numThu + numFri + numSat == 127) {
			checkbox_allweek.setChecked(true);
			checkbox_allweek.setTextColor(getResources().getColor(
					R.color.selravan_app_blue));
		} else {
			checkbox_allweek.setChecked(false);
			checkbox_allweek.setTextColor(getResources().getColor(
					R.color.selravan_text2));
		}
		checkbox_allweek.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		if (id == R.id.checkbox_allweek) {
			// Each setChecked below that changes a box runs its day branch. That branch sets the
			// bit field and calls setAllWeekState.
			if (isChecked == true) {
				checkbox_monday.setChecked(true);
				checkbox_tuesday.setChecked(true);
				checkbox_wednesday.setChecked(true);
				checkbox_thursday.setChecked(true);
				checkbox_firday.setChecked(true);
				checkbox_saturday.setChecked(true);
				checkbox_sunday.setChecked(true);

				checkbox_allweek.setTextColor(getResources().getColor(
						R.color.selravan_app_blue));
			} else {
				checkbox_monday.setChecked(false);
				checkbox_tuesday.setChecked(false);
				checkbox_wednesday.setChecked(false);
				checkbox_thursday.setChecked(false);
				checkbox_firday.setChecked(false);
				checkbox_saturday.setChecked(false);
				checkbox_sunday.setChecked(false);

				checkbox_allweek.setTextColor(getResources().getColor(
						R.color.selravan_text2));
			}
		} else if (id == R.id.checkbox_monday) {
			if (isChecked == true) {
				checkbox_monday.setTextColor(getResources().getColor(
						R.color.selravan_app_blue));
				numMon = 2;
			} else {
				checkbox_monday.setTextColor(getResources().getColor(
						R.color.selravan_text2));
				numMon = 0;
			}
			setAllWeekState();
		} else if (id == R.id.checkbox_tuesday) {
			if (isChecked == true) {
				checkbox_tuesday.setTextColor(getResources().getColor(
						R.color.selravan_app_blue));
				numTue = 4;
			} else {
				checkbox_tuesday.setTextColor(getResources().getColor(
						R.color.selravan_text2));
				numTue = 0;
			}
			setAllWeekState();
		} else if (id == R.id.checkbox_wednesday) {
			if (isChecked == true) {
				checkbox_wednesday.setTextColor(getResources().getColor(
						R.color.selravan_app_blue));
				numWed = 8;
			} else {
				checkbox_wednesday.setTextColor(getResources().getColor(
						R.color.selravan_text2));
				numWed = 0;
			}
			setAllWeekState();
		} else if (id == R.id.checkbox_thursday) {
			if (isChecked == true) {
				checkbox_thursday.setTextColor(getResources().getColor(
						R.color.selravan_app_blue));
				// The Thursday box sets bit 16 in numThu; the sum in onClick only needs each box to
				// own one bit.
				numThu = 16;
			} else {
				checkbox_thursday.setTextColor(getResources().getColor(
						R.color.selravan_text2));
				numThu = 0;
			}
			setAllWeekState();
		} else if (id == R.id.checkbox_firday) {
			if (isChecked == true) {
				checkbox_firday.setTextColor(getResources().getColor(
						R.color.selravan_app_blue));
				numFri = 32;
			} else {
				checkbox_firday.setTextColor(getResources().getColor(
						R.color.selravan_text2));
				numFri = 0;
			}
			setAllWeekState();
		} else if (id == R.id.checkbox_saturday) {
			if (isChecked == true) {
				checkbox_saturday.setTextColor(getResources().getColor(
						R.color.selravan_app_blue));
				numSat = 64;
			} else {
				checkbox_saturday.setTextColor(getResources().getColor(
						R.color.selravan_text2));
				numSat = 0;
			}
			setAllWeekState();
		} else if (id == R.id.checkbox_sunday) {
			if (isChecked == true) {
				checkbox_sunday.setTextColor(getResources().getColor(
						R.color.selravan_app_blue));
				numSun = 1;
			} else {
				checkbox_sunday.setTextColor(getResources().getColor(
						R.color.selravan_text2));
				numSun = 0;
			}
			setAllWeekState();
		}
	}
}

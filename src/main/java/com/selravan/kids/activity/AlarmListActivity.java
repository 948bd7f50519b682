/*
 * Shows one terminal's alarms in a pull-to-refresh list and lets the user toggle, add, edit or
 * delete them. Every server call goes through TcpAsyncTaskAll with a JSON command and comes back
 * on one of three Handlers, keyed by msg.arg1. A successful toggle or delete always ends in a
 * fresh "queryalarm" request, so the list shown is the server's list. All of them share the alarms
 * list, the wait dialog and the isDestroy flag. The two child-screen launches both use request
 * code 1 and trigger a reload when the child returns 99.
 */
package com.selravan.kids.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.entity.Alarm;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.extra.view.PullRefreshListView;
import com.selravan.kids.extra.view.PullRefreshListView.PullRefreshListener;
import com.selravan.kids.util.TcpAsyncTaskAll;
import com.selravan.kids.view.WaitDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the title-bar buttons and for item clicks and long clicks
 * on the list.
 */
public class AlarmListActivity extends BaseActivity implements
		OnClickListener, OnItemClickListener, OnItemLongClickListener {
	PullRefreshListView alarm_listview;
	ImageView title_bar_right_image;
	private String terminalid;
	WaitDialog waitdialog;
	Context context;
	/**
	 * This list is replaced as a whole when a query succeeds, not edited in place. The adapter
	 * reads this field on every call, so it sees the new list after notifyDataSetChanged.
	 */
	ArrayList<Alarm> alarms = new ArrayList<Alarm>();
	AlarmListviewAdapter alarmListviewAdapter;
	private TextView alarm_count_tv;
	/**
	 * This is set in onDestroy, and every Handler checks it first, so late replies do not touch
	 * the views of a finished screen.
	 */
	private boolean isDestroy;
	/**
	 * This is true only while a pull-to-refresh is pending, so the list handler knows whether to
	 * close the refresh header or just stamp the time.
	 */
	private boolean isUserRefresh;
	/**
	 * Each row is one entry of alarms. Item ids and objects are not used; click handlers index
	 * alarms directly.
	 */
	public class AlarmListviewAdapter extends BaseAdapter {
		LayoutInflater layoutInflater;
		public AlarmListviewAdapter(Context context){
			this.layoutInflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return alarms.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so no listener or
			// state carries over from another alarm.
			View view = this.layoutInflater.inflate(
					R.layout.selravan_alarmclock_list_item, null);
			ImageView alarm_checkbox_icon = (ImageView) view
					.findViewById(R.id.alarm_checkbox_icon);
			// 时间
			TextView alarm_textview_time = (TextView) view
					.findViewById(R.id.alarm_textview_time);

			// 类型
			TextView alarm_textview_type = (TextView) view
					.findViewById(R.id.alarm_textview_type);

			// 开关状态
			TextView alarm_textview_switchstate = (TextView) view
					.findViewById(R.id.alarm_textview_switchstate);

			// 开关
			CheckBox alarm_checkbox_switch = (CheckBox) view
					.findViewById(R.id.alarm_checkbox_switch);

			if (alarms.get(position).getIsopen() == 1) {
				alarm_checkbox_switch.setChecked(true);
			} else {
				alarm_checkbox_switch.setChecked(false);
			}
			alarm_textview_time.setText(alarms.get(position).getTime());

			// week is a seven-bit mask with bit 0 for Sunday (日) up to bit 6 for Saturday (六). 62
			// (0111110) is Monday to Friday, 65 (1000001) is Saturday and Sunday, and 127 is every
			// day.
			switch (alarms.get(position).getWeek()) {
			case 62:
				alarm_textview_type.setText("工作日");
				break;

			case 65:
				alarm_textview_type.setText("周末");
				break;

			case 127:
				alarm_textview_type.setText("全部");
				break;
			case 0:
				alarm_textview_type.setText("");
				break;
			default:
				StringBuilder tv = new StringBuilder();
				// For any other mask the bits are listed by name. For example, 5 gives "101",
				// which is reversed to weeknum = {'1','0','1'}, and the row shows "日、二". Slots
				// past the binary string's length stay '\0', so they never match '1'. The loop
				// writes one slot per binary digit, so week must stay within 0–127 to fit the
				// seven slots.
				String binary_string = Integer.toBinaryString(alarms.get(position).getWeek());
				char[] weeknum = new char[7];
				for (int i = 0; i < binary_string.length(); i++) {
					weeknum[i] = binary_string
							.charAt(binary_string.length() - 1 - i);
				}
				// Each day's name is prefixed with "、" only when something has already been
				// appended, so the separator appears between names and never leads.
				if (weeknum[0] == '1') {
					if (tv.length() == 0){
						tv.append("日");
					}else{
						tv.append("、日");
					}
				}
				if (weeknum[1] == '1') {
					if (tv.length() == 0){
						tv.append("一");
					}else{
						tv.append("、一");
					}
				}
				if (weeknum[2] == '1') {
					if (tv.length() == 0){
						tv.append("二");
					}else{
						tv.append("、二");
					}
				}
				if (weeknum[3] == '1') {
					if (tv.length() == 0){
						tv.append("三");
					}else{
						tv.append("、三");
					}
				}
				if (weeknum[4] == '1') {
					if (tv.length() == 0){
						tv.append("四");
					}else{
						tv.append("、四");
					}
				}
				if (weeknum[5] == '1') {
					if (tv.length() == 0){
						tv.append("五");
					}else{
						tv.append("、五");
					}
				}
				if (weeknum[6] == '1') {
					if (tv.length() == 0){
						tv.append("六");
					}else{
						tv.append("、六");
					}
				}
				alarm_textview_type.setText(tv.toString());
				break;
			}
			// Enabled alarms use text1 colours and the selected icon, and disabled ones use text2.
			// onChangeListener repeats these same choices when the switch is flipped.
			if (alarms.get(position).getIsopen() == 1) {
				alarm_textview_time.setTextColor(getResources().getColor(R.color.selravan_text1));
				alarm_textview_type.setTextColor(getResources().getColor(R.color.selravan_text1));
				alarm_checkbox_icon
						.setBackgroundResource(R.drawable.selravan_alerm_selcect);
				alarm_textview_switchstate.setText(getString(R.string.selravan_alarm_switch_on));
				alarm_textview_switchstate.setTextColor(getResources().getColor(R.color.selravan_text1));
			} else {
				alarm_textview_time.setTextColor(getResources().getColor(R.color.selravan_text2));
				alarm_textview_type.setTextColor(getResources().getColor(R.color.selravan_text2));
				alarm_checkbox_icon
				.setBackgroundResource(R.drawable.selravan_alerm);
				alarm_textview_switchstate.setText(getString(R.string.selravan_alarm_switch_off));
				alarm_textview_switchstate.setTextColor(getResources().getColor(R.color.selravan_text2));
			}
			// The listener is attached only after setChecked has run, so binding a row does not
			// send an update request.
			alarm_checkbox_switch.setOnCheckedChangeListener(new onChangeListener(
					alarm_checkbox_icon, alarm_textview_time,
					alarm_textview_type, alarm_textview_switchstate,position));
			return view;
		}

	}
	public OnCheckedChangeListener onChangeListener(CheckBox alarm_checkbox_icon,
			TextView alarm_textview_time, TextView alarm_textview_type, TextView alarm_textview_switchstate) {
		return null;
	}
	/**
	 * This listener holds the row's views and its list index, so a flip can restyle that row at
	 * once and send the update for that alarm.
	 */
	private class onChangeListener implements OnCheckedChangeListener{
		ImageView alarm_checkbox_icon;
		TextView alarm_textview_time,alarm_textview_type,alarm_textview_switchstate;
		int position;
		public onChangeListener(ImageView alarm_checkbox_icon,TextView alarm_textview_time,TextView alarm_textview_type,
				TextView alarm_textview_switchstate,int position){
			this.alarm_checkbox_icon = alarm_checkbox_icon;
			this.alarm_textview_time = alarm_textview_time;
			this.alarm_textview_type = alarm_textview_type;
			this.alarm_textview_switchstate = alarm_textview_switchstate;
			this.position = position;
		}
		@SuppressLint("ResourceAsColor")
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// With a network, the row is restyled right away and the request is sent. The list
			// reload that follows the reply then overwrites the row with the server's state.
			if (NetUtils.checkNet(getApplicationContext())) {
				if (isChecked) {
					alarm_textview_time.setTextColor(getResources().getColor(R.color.selravan_text1));
					alarm_textview_type.setTextColor(getResources().getColor(R.color.selravan_text1));
					alarm_checkbox_icon
							.setBackgroundResource(R.drawable.selravan_alerm_selcect);
					alarm_textview_switchstate
							.setText(getString(R.string.selravan_alarm_switch_on));
					alarm_textview_switchstate
							.setTextColor(getResources().getColor(R.color.selravan_text1));
					waitdialog.show();
					// Only isopen differs between the two branches: 1 when checked, 0 when
					// unchecked.
					String cmd = getUpdateAlarmJson(position, 1);
					TcpAsyncTaskAll tcpAsyncTaskAll = new TcpAsyncTaskAll(UpdateAlarmHandler,"resultcode",context);
					tcpAsyncTaskAll.execute(new String[]{cmd});
				} else {
					alarm_textview_time.setTextColor(getResources().getColor(R.color.selravan_text2));
					alarm_textview_type.setTextColor(getResources().getColor(R.color.selravan_text2));			
					alarm_checkbox_icon
							.setBackgroundResource(R.drawable.selravan_alerm);
					alarm_textview_switchstate
							.setText(getString(R.string.selravan_alarm_switch_off));
					alarm_textview_switchstate
							.setTextColor(getResources().getColor(R.color.selravan_text2));
					waitdialog.show();
					String cmd = getUpdateAlarmJson(position, 0);
					TcpAsyncTaskAll tcpAsyncTaskAll = new TcpAsyncTaskAll(UpdateAlarmHandler,"resultcode",context);
					tcpAsyncTaskAll.execute(new String[]{cmd});
				}
			} else {
				PromptManager.toast(getApplicationContext(), "请检查网络连接");
				// Without a network, the switch is put back to its previous state so it still
				// matches the alarm's stored isopen.
				buttonView.setChecked(isChecked ? false : true);
			}
		}
		
	}
	public final class ViewHolder {
		public ImageView alarm_checkbox_icon;
		public CheckBox alarm_checkbox_switch;
		public TextView alarm_textview_switchstate;
		public TextView alarm_textview_time;
		public TextView alarm_textview_type;
	}
	String[] weeknum = new String[7];
	/**
	 * This handles replies to "queryalarm". It always closes the wait dialog and records the
	 * update time, even when the reply is not a success.
	 */
	Handler getAlarmlistHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isDestroy) {
				return;
			}
			if (waitdialog.isShowing()) {
				waitdialog.dismiss();
			}
			Date date = new Date();
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
					"MM-dd HH:mm:ss");
			String time = "最近更新:" + simpleDateFormat.format(date);
			// A pull started by the user is closed with onRefreshComplete. A load from start-up or
			// after an edit only sets the time text.
			if (isUserRefresh) {
				isUserRefresh=false;
				alarm_listview.onRefreshComplete(time);
			} else {
				alarm_listview.setRefreshTime(time);
			}
			switch (msg.arg1) {
			case 0:
				// On arg1 == 0, msg.obj carries the parsed alarm list. Any other code leaves the
				// current list on screen.
				alarms = (ArrayList<Alarm>) msg.obj;
				alarmListviewAdapter.notifyDataSetChanged();
				// At most five alarms are allowed. For example, 3 alarms leave 2 and keep the add
				// button visible, and 5 leave 0 and hide it. The count label shows the remaining
				// number.
				int alarm_count = 5 - alarms.size();
				if (alarm_count > 0) {
					title_bar_right_image.setVisibility(View.VISIBLE);
				} else {
					title_bar_right_image.setVisibility(View.INVISIBLE);
				}
				alarm_count_tv.setText(alarm_count + "");
				break;
			}
		}
	};
	/**
	 * This handles replies to "deletealarm". On success the list is queried again, this time
	 * passing waitdialog to the task.
	 */
	Handler DeleteAlarmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isDestroy) {
				return;
			}
			switch (msg.arg1) {
			case 0:					
				TcpAsyncTaskAll tcpAsyncTaskAll = new TcpAsyncTaskAll(waitdialog,getAlarmlistHandler,"AlarmList",context);
				tcpAsyncTaskAll.execute(new String[]{getAlarmListJson()});
				PromptManager.toast(getApplicationContext(), "删除成功");
				break;
			// Code 497 shows the failure toast and then falls into default. Any other code is
			// ignored.
			case 497:
				PromptManager.toast(getApplicationContext(), "删除失败");
			default:
				break;
			}
		}
	};
	/**
	 * On success the wait dialog stays open. getAlarmlistHandler dismisses it when the reloaded
	 * list arrives.
	 */
	Handler UpdateAlarmHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (isDestroy) {
				return;
			}
			switch (msg.arg1) {
			case 0:
				TcpAsyncTaskAll tcpAsyncTaskAll = new TcpAsyncTaskAll(getAlarmlistHandler,"AlarmList",context);
				tcpAsyncTaskAll.execute(new String[]{getAlarmListJson()});
				PromptManager.toast(context, "修改成功");
				break;
			default:
				waitdialog.dismiss();
				// The server kept the old state, so the list is reloaded to show it again.
				TcpAsyncTaskAll reload = new TcpAsyncTaskAll(getAlarmlistHandler,"AlarmList",context);
				reload.execute(new String[]{getAlarmListJson()});
				break;
			}
		}
	};

	/**
	 * This builds the "updatealarm" command from the alarm at position, copying its time and week.
	 * Only isopen comes from the caller, and ringid is always sent as 1. It returns null if JSON
	 * building throws.
	 */
	private String getUpdateAlarmJson(int position, int isopen) {
		String json = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userkey", GlobalParams.userkey);
			jsonObject.put("userid", GlobalParams.userid);
			jsonObject.put("alarmid", alarms.get(position).getAlarmid());
			jsonObject.put("terminalid", terminalid);
			jsonObject.put("ringid", 1);
			jsonObject.put("isopen", isopen);
			jsonObject.put("time", alarms.get(position).getTime());
			jsonObject.put("week", alarms.get(position).getWeek());
			jsonObject.put("cmd","updatealarm");
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * This builds the "queryalarm" command for the current terminal. Every list load uses it.
	 */
	private String getAlarmListJson() {
		String json = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userkey", GlobalParams.userkey);
			jsonObject.put("terminalid", terminalid);
			jsonObject.put("cmd", "queryalarm");
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * This builds the "deletealarm" command for one alarm id, used by the confirm dialog.
	 */
	private String getDeleteAlarmJson(String alarmid) {
		String json = null;
		try {
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("userkey", GlobalParams.userkey);
			jsonObject.put("userid", GlobalParams.userid);
			jsonObject.put("terminalid", terminalid);
			jsonObject.put("alarmid", alarmid);
			jsonObject.put("cmd", "deletealarm");
			json = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_alarmlist);
		context = this;
		waitdialog = new WaitDialog(this, R.style.selravan_wait_dialog);
		// terminalid must be read before initData, because every request builds its JSON from it.
		terminalid = getIntent().getStringExtra("terminalid");
		initView();
		waitdialog.show();
		initData();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Tasks already running still deliver their replies after this. The flag makes the
		// handlers drop them.
		isDestroy = true;
	}
	private void initData() {
		TcpAsyncTaskAll tcpAsyncTaskAll = new TcpAsyncTaskAll(getAlarmlistHandler,"AlarmList",context);
		tcpAsyncTaskAll.execute(new String[]{getAlarmListJson()});
	}

	private void initView() {
		((ImageView) findViewById(R.id.title_bar_left_iv))
				.setOnClickListener(this);
		title_bar_right_image = (ImageView) findViewById(R.id.title_bar_right_iv);
		title_bar_right_image
				.setBackgroundResource(R.drawable.selravan_selector_title_add_btn);
		title_bar_right_image.setOnClickListener(this);
		((TextView) findViewById(R.id.title_bar_title_tv)).setText("闹钟");
		alarm_listview = (PullRefreshListView) findViewById(R.id.alarm_listview);
		// A pull sets isUserRefresh and reuses initData, so a refresh and the first load take the
		// same path to the same handler.
		alarm_listview.setCanRefresh(true);
		alarm_listview.setPullRefreshListener(new PullRefreshListener(){

			@Override
			public void onRefresh() {
				isUserRefresh=true;
				initData();
			}

			@Override
			public void onLoadMore() {
				
			}
			
		});
	 	alarmListviewAdapter = new AlarmListviewAdapter(AlarmListActivity.this);
		alarm_listview.setAdapter(alarmListviewAdapter);
		alarm_listview.setOnItemClickListener(this);
		alarm_listview.setOnItemLongClickListener(this);
		alarm_count_tv = (TextView) findViewById(R.id.alarm_count_tv);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_left_iv) {
			finish();
		} else if (id == R.id.title_bar_right_iv) {
			Intent intent = new Intent(this,AlarmSettingActivity.class);
			// The add button passes alarmType 2 with the current time and day. An item click
			// passes alarmType 1 with the existing alarm's values.
			intent.putExtra("alarmType", 2);
			Calendar calendar = Calendar.getInstance();
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			int minute = calendar.get(Calendar.MINUTE);
			// Calendar numbers Sunday 1 through Saturday 7. Each day is mapped to the list's bit
			// one place above its own, and Saturday wraps to bit 0. For example, Wednesday (4)
			// gives 16, which is bit 4, shown as "四".
			int num = calendar.get(Calendar.DAY_OF_WEEK);
			switch (num) {
			case 1:
				num = 2;
				break;
			case 2:
				num = 4;
				break;
			case 3:
				num = 8;
				break;
			case 4:
				num = 16;
				break;
			case 5:
				num = 32;
				break;
			case 6:
				num = 64;
				break;
			case 7:
				num = 1;
				break;
			}
			// Only the minute is zero-padded. For example, 9:05 becomes "9:05" and 14:30 stays
			// "14:30".
			if (minute < 10){
				intent.putExtra("time", hour+":0"+minute);
			}else{
				intent.putExtra("time", hour+":"+minute);
			}
			intent.putExtra("week",num);		
			intent.putExtra("terminalid",terminalid);
			startActivityForResult(intent, 1);
		}
	}
	/**
	 * This is the confirm dialog for deleting one alarm. It holds the alarm id taken at long-click
	 * time.
	 */
	public class CancelTerminalDialog extends Dialog {
		String alarmid;
		public CancelTerminalDialog(Context context,String alarmid) {
			super(context);
			this.alarmid = alarmid;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.selravan_dialog_cancelterminal);
			setDialogAttributes();
			initDialogView();
		}

		public void setDialogAttributes() {
			Window dialogWindow = getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The width comes from GlobalParams.dialogWidth, and the transparent background lets
			// the layout's own shape show.
			lp.width = GlobalParams.dialogWidth;
			dialogWindow.setAttributes(lp);
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		}

		public void initDialogView() {
			((TextView)findViewById(R.id.myTerminal)).setText("删除");
			((TextView)findViewById(R.id.dialog_msg_tv)).setText("确定要删除该闹钟吗?");
			findViewById(R.id.sureBtn).setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// The action runs on ACTION_UP only. The dialog is dismissed before
							// the delete request is sent.
							if (event.getAction() == MotionEvent.ACTION_UP) {
								dismiss();
								TcpAsyncTaskAll tcpAsyncTaskAll = new TcpAsyncTaskAll(waitdialog,DeleteAlarmHandler,"resultcode",context);
								tcpAsyncTaskAll.execute(new String[]{getDeleteAlarmJson(alarmid)});
							}
							// Returning false leaves the touch unconsumed, so the button's own
							// pressed-state handling still runs.
							return false;
						}
					});
			findViewById(R.id.cancelBtn).setOnTouchListener(
					new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								dismiss();
							}
							return false;
						}
					});
		}
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The list reports positions one ahead of indexes into alarms, so position 1 is
		// alarms.get(0). Returning true consumes the long click, so onItemClick does not also
		// fire.
		CancelTerminalDialog dialog = new CancelTerminalDialog(AlarmListActivity.this,alarms.get(position-1).getAlarmid());
		dialog.show();
		return true;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this, AlarmSettingActivity.class);
		intent.putExtra("alarmType", 1);
		// The same position - 1 mapping applies here. All fields of the chosen alarm are passed so
		// the settings screen can edit it and send it back under the same alarmid.
		intent.putExtra("time", alarms.get(position - 1).getTime());
		intent.putExtra("week", alarms.get(position - 1).getWeek());
		intent.putExtra("terminalid", terminalid);
		intent.putExtra("isopen", alarms.get(position - 1).getIsopen());
		intent.putExtra("ringid", alarms.get(position - 1).getRingid());
		intent.putExtra("alarmid", alarms.get(position - 1).getAlarmid());
		startActivityForResult(intent, 1);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the add and the edit screens are started with request code 1. A result of 99
		// reloads the list with the wait dialog shown.
		if (requestCode == 1 && resultCode == 99) {
			waitdialog.show();
			initData();
		}
	}
}

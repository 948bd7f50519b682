/*
 * Shows a device's silence periods in a pull-to-refresh list, with at most five entries. The user
 * can add, open, toggle or delete a period. Every server call goes through NetUtils.loadData with
 * the same handler. That handler redraws the list (1025), confirms or undoes a switch change
 * (1027), or reloads after a delete (1028). The list model silenceResults is replaced by each
 * successful query and read by the adapter, the item click handlers and the switch listener. The
 * wait dialog is shown before a request and dismissed by whichever handler branch ends that
 * request, sometimes only after a follow-up reload.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.MyHandler;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.extra.net.DeleteSilenceParams;
import com.selravan.kids.extra.net.QuerySilenceParams;
import com.selravan.kids.extra.net.QuerySilenceResult;
import com.selravan.kids.extra.net.UpdateSilenceParams;
import com.selravan.kids.extra.view.PullRefreshListView;
import com.selravan.kids.view.WaitDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SilenceActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	/**
	 * Device id taken from the launching intent. It is sent with every query, update and delete,
	 * and passed on to the settings screen.
	 */
	private String terminalid;
	private ImageView title_bar_right_image;
	private PullRefreshListView alarm_listview;
	private MyAdapter adapter;
	private TextView alarm_count_tv;
	private WaitDialog waitdialog;
	/**
	 * Null until the first successful query, and getCount treats null as an empty list. The switch
	 * listener edits entries in place before uploading them.
	 */
	private List<QuerySilenceResult> silenceResults;
	/**
	 * True only while a pull gesture is pending, so the next list reply ends the pull animation
	 * instead of just updating the timestamp.
	 */
	private boolean isUserRefresh;
	private MyHandler mHandler = new MyHandler() {

		@Override
		public void handleMessage(Message msg) {
			// Dispatches replies by message code. msg.obj carries the raw response string, and a
			// null response is treated as no network.
			switch (msg.what) {
			case 1025:
				waitdialog.dismiss();
				// Any list reply, even a failed or null one, closes the wait dialog and stamps the
				// refresh time, so a pull gesture never stays stuck.
				String dateStr = "最近更新:"
						+ new SimpleDateFormat("MM-dd HH:mm:ss")
								.format(new Date());
				if (isUserRefresh) {
					isUserRefresh = false;
					alarm_listview.onRefreshComplete(dateStr);
				} else {
					alarm_listview.setRefreshTime(dateStr);
				}
				String response = (String) msg.obj;
				if (response != null) {
					int status = NetUtils.firstParse(response);
					if (status == 0) {
						// TypeToken keeps the generic element type, so secondParse can build a
						// list of QuerySilenceResult.
						Type type = new TypeToken<List<QuerySilenceResult>>() {
						}.getType();
						silenceResults = NetUtils.secondParse(type, response);
						adapter.notifyDataSetChanged();
						// Up to five periods are allowed. With 3 entries count is 2, the add
						// button shows and the label reads 2. With 5 entries count is 0 and the
						// button is hidden.
						int count = 5 - silenceResults.size();
						if (count > 0) {
							title_bar_right_image.setVisibility(View.VISIBLE);
						} else {
							title_bar_right_image.setVisibility(View.INVISIBLE);
						}
						alarm_count_tv.setText("" + count);
					}
				}
				break;

			case 1027:
				response = (String) msg.obj;
				// On success the switch already shows the new state, so only the dialog is closed.
				if (response != null && NetUtils.firstParse(response) == 0) {
					waitdialog.dismiss();
				} else {
					// The server kept the old state, so the list is reloaded to show it again.
					PromptManager.toast(getApplicationContext(), response == null ? "请检查网络连接" : "修改失败");
					// The wait dialog is left open until this reload's reply is handled in the
					// 1025 branch.
					initData();
				}
				break;

			case 1028:
				response = (String) msg.obj;
				if (response != null) {
					int status = NetUtils.firstParse(response);
					if (status == 0) {
						// The wait dialog stays up after a delete, and the reload started here
						// closes it when its list reply arrives.
						PromptManager.toast(getApplicationContext(), "删除成功");
						initData();
					} else {
						waitdialog.dismiss();
					}
				} else {
					waitdialog.dismiss();
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
				}
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_alarmlist);
		terminalid = getIntent().getStringExtra("terminalid");
		// Created before the first request, since the handler branches dismiss it.
		waitdialog = new WaitDialog(this, R.style.selravan_wait_dialog);
		initView();
		waitdialog.show();
		initData();
	}

	private void initView() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);

		title_bar_right_image = (ImageView) findViewById(R.id.title_bar_right_iv);
		title_bar_right_image
				.setImageResource(R.drawable.selravan_selector_title_add_btn);
		title_bar_right_image.setOnClickListener(this);

		((TextView) findViewById(R.id.title_bar_title_tv)).setText("静默时段");

		alarm_listview = (PullRefreshListView) findViewById(R.id.alarm_listview);
		alarm_listview.setCanRefresh(true);
		// A pull only sets isUserRefresh and queries again; the wait dialog is not shown for it.
		alarm_listview.setPullRefreshListener(new PullRefreshListView.PullRefreshListener() {

			@Override
			public void onRefresh() {
				isUserRefresh = true;
				initData();
			}

			@Override
			public void onLoadMore() {

			}
		});
		adapter = new MyAdapter();
		alarm_listview.setAdapter(adapter);
		alarm_listview.setOnItemClickListener(this);
		alarm_listview.setOnItemLongClickListener(this);
		((TextView) findViewById(R.id.list_type_tv)).setText("个静默时段");
		alarm_count_tv = (TextView) findViewById(R.id.alarm_count_tv);
	}

	/**
	 * Sends the list query, whose reply the handler's 1025 branch parses. Callers decide whether
	 * to show the wait dialog first.
	 */
	private void initData() {
		NetUtils.loadData(mHandler, new QuerySilenceParams(GlobalParams.userkey,
				terminalid), this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_left_iv) {
			finish();
		} else if (id == R.id.title_bar_right_iv) {
			// A new period starts from fixed defaults: 08:00 to 12:00, switched on, week 62. The
			// adapter's bit mapping reads 62 (bits 1 to 5 set) as Monday to Friday.
			QuerySilenceResult querySilenceResult = new QuerySilenceResult();
			querySilenceResult.begintime = "08:00";
			querySilenceResult.endtime = "12:00";
			querySilenceResult.isopen = 1;
			querySilenceResult.week = 62;
			Intent intent = new Intent(SilenceActivity.this,
					SilenceSettingActivity.class);
			intent.putExtra("terminalid", terminalid);
			intent.putExtra("silenceResult", querySilenceResult);
			// Request code 1 ties the result to onActivityResult, which reloads only when the
			// settings screen returns 99.
			startActivityForResult(intent, 1);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 静默时段设置界面
		Intent intent = new Intent(SilenceActivity.this,
				SilenceSettingActivity.class);
		intent.putExtra("terminalid", terminalid);
		// List positions are treated as one ahead of silenceResults, so tapping position 1 opens
		// entry 0.
		intent.putExtra("silenceResult", silenceResults.get(position - 1));
		startActivityForResult(intent, 1);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Long press asks for delete confirmation. Returning true consumes the long press, so the
		// item click does not also fire.
		new CancelTerminalDialog(this, silenceResults.get(position - 1).silenceid)
				.show();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 99 for request 1 triggers a reload behind the wait dialog; other results
		// leave the list as it is.
		if (requestCode == 1 && resultCode == 99) {
			waitdialog.show();
			initData();
		}
	}

	/**
	 * Reads silenceResults directly. getItem and getItemId return fixed values because the click
	 * handlers index the list themselves.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return silenceResults == null ? 0 : silenceResults.size();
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
			// A fresh row is inflated on every call, so each row gets its own views and its own
			// switch listener.
			convertView = View.inflate(SilenceActivity.this,
					R.layout.selravan_alarmclock_list_item, null);

			ImageView alarm_checkbox_icon = (ImageView) convertView
					.findViewById(R.id.alarm_checkbox_icon);
			TextView alarm_textview_time = (TextView) convertView
					.findViewById(R.id.alarm_textview_time);
			TextView alarm_textview_type = (TextView) convertView
					.findViewById(R.id.alarm_textview_type);
			TextView alarm_textview_switchstate = (TextView) convertView
					.findViewById(R.id.alarm_textview_switchstate);
			CheckBox alarm_checkbox_switch = (CheckBox) convertView
					.findViewById(R.id.alarm_checkbox_switch);
			QuerySilenceResult silenceResult = silenceResults.get(position);

			// setChecked runs before the listener is attached at the end, so binding a row never
			// triggers an upload.
			alarm_checkbox_switch.setChecked(silenceResult.isopen == 1);
			alarm_textview_time.setText(silenceResult.begintime + " - "
					+ silenceResult.endtime);
			// week is a 7-bit day mask, with bit 0 for Sunday through bit 6 for Saturday. 62, 65
			// and 127 get names for weekdays, weekend and every day, and 0 gives an empty label.
			switch (silenceResult.week) {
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
				// Other masks list each set day in order from Sunday. For week 10 (binary 1010),
				// bits 1 and 3 are set and the label is 一、三.
				StringBuilder builder = new StringBuilder();
				String binaryString = Integer
						.toBinaryString(silenceResults.get(position).week);
				// Reversing the binary string puts bit i at index i. Slots past the string's
				// length keep the default char 0, which never matches '1'.
				char[] weeknum = new char[7];
				for (int i = 0; i < binaryString.length(); i++) {
					weeknum[i] = binaryString.charAt(binaryString.length() - 1
							- i);
				}

				if (weeknum[0] == '1')
					if (builder.length() == 0)
						builder.append("日");
					else
						builder.append("、日");
				if (weeknum[1] == '1')
					if (builder.length() == 0)
						builder.append("一");
					else
						builder.append("、一");
				if (weeknum[2] == '1')
					if (builder.length() == 0)
						builder.append("二");
					else
						builder.append("、二");
				if (weeknum[3] == '1')
					if (builder.length() == 0)
						builder.append("三");
					else
						builder.append("、三");
				if (weeknum[4] == '1')
					if (builder.length() == 0)
						builder.append("四");
					else
						builder.append("、四");
				if (weeknum[5] == '1')
					if (builder.length() == 0)
						builder.append("五");
					else
						builder.append("、五");
				if (weeknum[6] == '1')
					if (builder.length() == 0)
						builder.append("六");
					else
						builder.append("、六");

				alarm_textview_type.setText(builder.toString());
				break;
			}

			// Enabled periods use the primary text colour and open icon, disabled ones the
			// secondary colour and closed icon. The switch listener repeats this styling when the
			// user toggles.
			if (silenceResult.isopen == 1) {
				alarm_textview_time.setTextColor(getResources().getColor(
						R.color.selravan_text1));
				alarm_textview_type.setTextColor(getResources().getColor(
						R.color.selravan_text1));
				alarm_checkbox_icon
						.setBackgroundResource(R.drawable.selravan_silence_open);
				alarm_textview_switchstate
						.setText(getString(R.string.selravan_alarm_switch_on));
				alarm_textview_switchstate.setTextColor(getResources().getColor(
						R.color.selravan_text1));
			} else {
				alarm_textview_time.setTextColor(getResources().getColor(
						R.color.selravan_text2));
				alarm_textview_type.setTextColor(getResources().getColor(
						R.color.selravan_text2));
				alarm_checkbox_icon
						.setBackgroundResource(R.drawable.selravan_silence_close);
				alarm_textview_switchstate
						.setText(getString(R.string.selravan_alarm_switch_off));
				alarm_textview_switchstate.setTextColor(getResources().getColor(
						R.color.selravan_text2));
			}

			alarm_checkbox_switch.setOnCheckedChangeListener(new onChangeListener(
					alarm_checkbox_icon, alarm_textview_time, alarm_textview_type,
					alarm_textview_switchstate, position));

			return convertView;
		}
	}

	/**
	 * Per-row switch listener holding that row's views and list index, so a toggle restyles the
	 * row and uploads the change for the matching entry.
	 */
	private class onChangeListener implements CompoundButton.OnCheckedChangeListener {
		ImageView alarm_checkbox_icon;
		TextView alarm_textview_time;
		TextView alarm_textview_type;
		TextView alarm_textview_switchstate;
		int position;

		public onChangeListener(ImageView alarm_checkbox_icon,
				TextView alarm_textview_type, TextView alarm_textview_time,
				TextView alarm_textview_switchstate, int position) {
			this.alarm_checkbox_icon = alarm_checkbox_icon;
			this.alarm_textview_time = alarm_textview_time;
			this.alarm_textview_type = alarm_textview_type;
			this.alarm_textview_switchstate = alarm_textview_switchstate;
			this.position = position;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Without a connection nothing changes locally: the switch is flipped back and a toast
			// is shown.
			if (NetUtils.checkNet(getApplicationContext())) {
				if (isChecked) {
					alarm_textview_time.setTextColor(getResources().getColor(
							R.color.selravan_text1));
					alarm_textview_type.setTextColor(getResources().getColor(
							R.color.selravan_text1));
					alarm_checkbox_icon
							.setBackgroundResource(R.drawable.selravan_silence_open);
					alarm_textview_switchstate
							.setText(getString(R.string.selravan_alarm_switch_on));
					alarm_textview_switchstate.setTextColor(getResources()
							.getColor(R.color.selravan_text1));
				} else {
					alarm_textview_time.setTextColor(getResources().getColor(
							R.color.selravan_text2));
					alarm_textview_type.setTextColor(getResources().getColor(
							R.color.selravan_text2));
					alarm_checkbox_icon
							.setBackgroundResource(R.drawable.selravan_silence_close);
					alarm_textview_switchstate
							.setText(getString(R.string.selravan_alarm_switch_off));
					alarm_textview_switchstate.setTextColor(getResources()
							.getColor(R.color.selravan_text2));
				}

				// 上传到服务器
				waitdialog.show();
				// The model is updated before sending, so the update carries the new isopen. If
				// the update fails, the 1027 branch reloads the list to restore the server's
				// state.
				QuerySilenceResult silenceResult = silenceResults.get(position);
				silenceResult.isopen = isChecked ? 1 : 0;
				NetUtils.loadData(mHandler, new UpdateSilenceParams(GlobalParams.userkey,GlobalParams.userid,terminalid,
						silenceResult.begintime,silenceResult.endtime,silenceResult.isopen,silenceResult.week,silenceResult.silenceid), getApplicationContext());
			} else {
				PromptManager.toast(getApplicationContext(), "请检查网络连接");
				// revert the switch without calling this listener again
				buttonView.setOnCheckedChangeListener(null);
				buttonView.setChecked(!isChecked);
				buttonView.setOnCheckedChangeListener(this);
			}
		}
	}

	/**
	 * Confirmation dialog for deleting one period, identified by the silenceid captured at long
	 * press.
	 */
	private class CancelTerminalDialog extends Dialog {
		String silenceid;

		public CancelTerminalDialog(Context context, String silenceid) {
			super(context);
			this.silenceid = silenceid;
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
			lp.width = GlobalParams.dialogWidth;
			dialogWindow.setAttributes(lp);
			// ColorDrawable(0) is fully transparent, so only the layout's own background shows.
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
		}

		public void initDialogView() {
			((TextView) findViewById(R.id.myTerminal)).setText("删除");
			((TextView) findViewById(R.id.dialog_msg_tv)).setText("确定要删除吗?");
			findViewById(R.id.sureBtn).setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Acting only on ACTION_UP closes the dialog and sends the delete once per
					// tap. Returning false leaves the event to the button's normal handling.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						CancelTerminalDialog.this.dismiss();
						waitdialog.show();
						// A success reply, handled in branch 1028, shows a toast and reloads the
						// list.
						NetUtils.loadData(mHandler,new DeleteSilenceParams(GlobalParams.userkey,GlobalParams.userid
								,terminalid,silenceid), getApplicationContext());
					}
					return false;
				}
			});
			findViewById(R.id.cancelBtn).setOnTouchListener(
					new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_UP) {
								CancelTerminalDialog.this.dismiss();
							}
							return false;
						}
					});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets the shared handler's isDestroy flag once the activity is being torn down.
		mHandler.isDestroy = true;
	}
}

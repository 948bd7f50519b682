/*
 * Shows a tools screen for the one terminal named by the "terminalid" intent extra. The shutdown
 * and SMS rows are made visible only when that terminal in GlobalParams.terminalList has isowner
 * 1. The SMS checkbox state comes from the cached GlobalParams.configs entry, or from a
 * TerminalConfigParams request whose reply arrives at mHandler as message 1005. Toggling the box
 * first reverts it and sends SetSMSOpenParams; the box only takes the new state when the 1053
 * reply reports code 0.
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
import com.selravan.kids.extra.CommonUtils;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.MyHandler;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.extra.SPUtils;
import com.selravan.kids.extra.dialog.CommitDialogCallBack;
import com.selravan.kids.extra.dialog.MyCommitDialog;
import com.selravan.kids.extra.net.SearchParams;
import com.selravan.kids.extra.net.SetSMSOpenParams;
import com.selravan.kids.extra.net.ShutDownParams;
import com.selravan.kids.extra.net.TerminalConfigParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.view.WaitDialog;
import com.google.gson.Gson;

public class NewTerminalSettingActivity extends BaseActivity implements
		View.OnClickListener {

	private WaitDialog waitdialog;
	private String terminalid;
	private CheckBox sms_setting_cb;
	private TerminalConfigResult terminalConfig;

	private View sms_rl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_new_terminal_setting);
		terminalid = getIntent().getStringExtra("terminalid");
		// Null when no config is cached for this terminal, which makes initData fetch it.
		terminalConfig = GlobalParams.configs.get(terminalid);
		// initView must run first because initData decides what to do from the SMS row visibility
		// that initView sets.
		initView();
		initData();
	}

	private void initData() {
		if (sms_rl.getVisibility() == View.VISIBLE) {
			// The checkbox is looked up only for owners, so for other users it stays null and no
			// config request is made.
			sms_setting_cb = (CheckBox) findViewById(R.id.sms_setting_cb);
			if (terminalConfig == null) {
				waitdialog.show();
				NetUtils.loadData(mHandler, new TerminalConfigParams(
						GlobalParams.userkey, terminalid),
						NewTerminalSettingActivity.this);
			} else {
				// The listener is detached so setting the initial state does not send a change
				// request.
				sms_setting_cb.setOnCheckedChangeListener(null);
				sms_setting_cb.setChecked(terminalConfig.smsopen == 1 ? true
						: false);
				sms_setting_cb.setOnCheckedChangeListener(listener);
			}
		}
	}

	private void initView() {
		initTitle();

		waitdialog = new WaitDialog(this, R.style.selravan_wait_dialog);

		View shut_down_rl = findViewById(R.id.shut_down_rl);
		sms_rl = findViewById(R.id.sms_rl);
		
		// Stops at the first entry with this id that has isowner 1; otherwise both rows keep their
		// layout visibility.
		for (TerminalListResult terminal : GlobalParams.terminalList) {
			if (terminal.terminalid.equals(terminalid)) {
				if (terminal.isowner == 1) {
					shut_down_rl.setVisibility(View.VISIBLE);
					sms_rl.setVisibility(View.VISIBLE);
					break;
				}
			}
		}
		if (shut_down_rl.getVisibility() == View.VISIBLE) {
			shut_down_rl.setOnClickListener(this);
		}
		findViewById(R.id.search_terminal_rl).setOnClickListener(this);
		findViewById(R.id.alarm_list_rl).setOnClickListener(this);
		findViewById(R.id.silence_list_rl).setOnClickListener(this);
	}

	/**
	 * Initialize title bar views
	 */
	private void initTitle() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		((TextView) findViewById(R.id.title_bar_title_tv)).setText("手表工具");
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.title_bar_left_iv) {
			finish();
		} else if (id == R.id.shut_down_rl) {

			// The shutdown request is sent only after the user confirms in the dialog.
			new MyCommitDialog(
					this,
					"关机",
					"发出关机指令，手表将关机",
					new CommitDialogCallBack() {

						@Override
						public void onCommit() {
							NetUtils.loadData(mHandler, new ShutDownParams(
									GlobalParams.userkey, GlobalParams.userid,
									terminalid),
									getApplicationContext());
						}

						@Override
						public void onCancel() {
						}
					}).show();

		} else if (id == R.id.search_terminal_rl) {
			// The toast is shown before the search request, whatever the request's outcome.
			PromptManager.longToast(getApplicationContext(),
					"手表将响铃1分钟，按任意键静音");
			NetUtils.loadData(mHandler, new SearchParams(GlobalParams.userkey,
					GlobalParams.userid, terminalid),
					NewTerminalSettingActivity.this);
		} else if (id == R.id.alarm_list_rl) {
			Intent alarmIntent = new Intent(this, AlarmListActivity.class);
			alarmIntent.putExtra("terminalid", terminalid);
			startActivity(alarmIntent);
		} else if (id == R.id.silence_list_rl) {
			Intent silenceIntent = new Intent(this, SilenceActivity.class);
			silenceIntent.putExtra("terminalid", terminalid);
			startActivity(silenceIntent);
		}
	}

	/**
	 * Each case dismisses the wait dialog and treats a null msg.obj as a network failure; a reply
	 * with a nonzero first-parse code is ignored without a message.
	 */
	private MyHandler mHandler = new MyHandler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1005:
				waitdialog.dismiss();
				String terminalconfigRet = (String) msg.obj;
				if (terminalconfigRet != null) {
					int code = NetUtils.firstParse(terminalconfigRet);
					if (code == 0) {
						terminalConfig = NetUtils.secondParse(
								TerminalConfigResult.class, terminalconfigRet);
						GlobalParams.configs
								.put(terminalid, terminalConfig);
						// Persists the parsed config as JSON under "TerminalConfigParams" plus the
						// id from CommonUtils.getUserTerminalId.
						SPUtils.saveString(
								getApplicationContext(),
								"TerminalConfigParams"
										+ CommonUtils
												.getUserTerminalId(terminalid),
								new Gson().toJson(terminalConfig));
						// Same detach, set and reattach as initData, so showing the server state
						// sends no new request.
						sms_setting_cb
								.setOnCheckedChangeListener(null);
						sms_setting_cb
								.setChecked(terminalConfig.smsopen == 1 ? true
										: false);
						sms_setting_cb.setOnCheckedChangeListener(listener);
					}
				} else {
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
				}
				break;
			case 1053:
				waitdialog.dismiss();
				String smsRet = (String) msg.obj;
				if (smsRet != null) {
					int code = NetUtils.firstParse(smsRet);
					if (code == 0) {
						sms_setting_cb
								.setOnCheckedChangeListener(null);
						// Flips the box because the listener already reverted the user's tap. For
						// example, the user checks the box, the listener unchecks it and sends
						// smsopen 1, and on code 0 this line makes it checked again.
						sms_setting_cb
								.setChecked(!sms_setting_cb
										.isChecked());
						sms_setting_cb.setOnCheckedChangeListener(listener);
						if (sms_setting_cb.isChecked()) {
							// Updates the shared cached config so later screens see the new
							// setting.
							GlobalParams.configs.get(terminalid).smsopen = 1;
							PromptManager.toast(getApplicationContext(),
									"低电或紧急情况, 发送短信通知");
						} else {
							GlobalParams.configs.get(terminalid).smsopen = 0;
							PromptManager.toast(getApplicationContext(),
									"低电或紧急情况, 不发送短信通知");
						}
					}
				} else {
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
				}
				break;
			}
		}
	};
	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Revert the toggle; the server response applies the change
			sms_setting_cb.setChecked(!isChecked);
			waitdialog.show();
			// Sends the requested state as 1 or 0; the reply is handled as message 1053.
			NetUtils.loadData(mHandler, new SetSMSOpenParams(
					GlobalParams.userkey, terminalid, isChecked ? 1 : 0),
					getApplicationContext());
		}
	};

	@Override
	protected void onDestroy() {
		// The handler is flagged as destroyed before the activity tears down, so late replies can
		// be told apart.
		mHandler.isDestroy = true;
		super.onDestroy();
	}
}

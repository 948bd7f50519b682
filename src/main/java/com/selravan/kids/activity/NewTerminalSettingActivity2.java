/*
 * Settings screen for one terminal passed in through the intent: the user can stop following it,
 * an owner can hand the owner role to another watcher, and an owner can toggle the terminal's
 * confirm-state switch. Every server call goes through NetUtils.loadData with mHandler, which
 * branches on msg.what and updates the switch, the shared GlobalParams.configs cache and the
 * result returned to the caller. When an owner with other watchers deletes, the deleteTerminal
 * flag is set before the ownership transfer, and the 1038 branch reads it to send the delete
 * request afterwards.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.CommonUtils;
import com.selravan.kids.extra.ContactUtils;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.MyHandler;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.extra.SPUtils;
import com.selravan.kids.extra.dialog.CommitDialogCallBack;
import com.selravan.kids.extra.dialog.MyCommitDialog;
import com.selravan.kids.extra.net.ChangeTerminalOwnerParams;
import com.selravan.kids.extra.net.DeleteTerminalParams;
import com.selravan.kids.extra.net.TerminalConfigParams;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.extra.net.UpdateConfirmStateParams;
import com.selravan.kids.view.WaitDialog;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class NewTerminalSettingActivity2 extends BaseActivity implements View.OnClickListener {
	private TerminalListResult terminal;
	private TerminalConfigResult terminalConfig;
	/**
	 * Phone numbers of the other watchers, taken from the "watcher" extra. The list dialog shows
	 * them in the same order, so a clicked position indexes straight back into this array.
	 */
	private String[] otherWatchers;

	private CheckBox sms_setting_cb;
	private TextView cb_desc_tv;

	private WaitDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_new_terminal_setting2);

		terminal = this.getIntent().getParcelableExtra("terminal");
		// The entry can be null when no config for this terminal has been cached yet. In that case
		// initData and changeOwner request it from the server.
		terminalConfig = GlobalParams.configs.get(terminal.terminalid);
		otherWatchers = this.getIntent().getStringArrayExtra("watcher");

		initView();
		// sms_setting_cb and cb_desc_tv are only looked up for owners, so only owners load the
		// config that drives them.
		if (terminal.isowner == 1)
			initData();
	}

	private void initData() {
		if (terminalConfig == null) {
			waitDialog.show();
			NetUtils.loadData(mHandler, new TerminalConfigParams(GlobalParams.userkey, terminal.terminalid),
					NewTerminalSettingActivity2.this);
		} else {
			// The listener is removed while the box is set from code, so syncing to the stored
			// state does not send an update request.
			sms_setting_cb.setOnCheckedChangeListener(null);
			sms_setting_cb.setChecked(terminalConfig.confirmstate == 1 ? true : false);
			sms_setting_cb.setOnCheckedChangeListener(listener);
			if (terminalConfig.confirmstate == 1)
				cb_desc_tv.setText("允许");
			else
				cb_desc_tv.setText("不允许");
		}
	}

	private void initView() {
		initTitle();

		waitDialog = new WaitDialog(this, R.style.selravan_wait_dialog);

		findViewById(R.id.delete_terminal_rl).setOnClickListener(this);
		if (terminal.isowner == 1) {
			// The transfer row is clickable only when there is someone to transfer to; otherwise
			// it is hidden.
			if (otherWatchers.length > 0)
				findViewById(R.id.change_owner_rl).setOnClickListener(this);
			else
				findViewById(R.id.change_owner_rl).setVisibility(View.GONE);
			sms_setting_cb = (CheckBox) findViewById(R.id.sms_setting_cb);
			cb_desc_tv = (TextView) findViewById(R.id.cb_desc_tv);
		}
		// 不是超级用户,隐藏移交管理员行和开关行
		else {
			findViewById(R.id.change_owner_rl).setVisibility(View.GONE);
			findViewById(R.id.add_watch_switch_rl).setVisibility(View.GONE);
		}
	}

	private void initTitle() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);

		((TextView) findViewById(R.id.title_bar_title_tv)).setText("设置");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_left_iv) {
			finish();
		} else if (id == R.id.delete_terminal_rl) {
			// An owner with other watchers must first pick a new owner, and the delete is sent
			// only after the transfer succeeds in the 1038 branch. Non-owners, and owners with no
			// other watchers, delete directly.
			if (terminal.isowner == 1 && otherWatchers.length > 0)
				showListDialog(true);
			else
				showDeleteTerminalDialog();
		} else if (id == R.id.change_owner_rl) {
			showListDialog(false);
		}
	}

	/**
	 * With delete set to true, the same picker also drives the delete flow. The flag is carried to
	 * the asynchronous 1038 result through the deleteTerminal field.
	 */
	private void showListDialog(final boolean delete) {
		List<String> names = getContactName();
		final Dialog dialog = new Dialog(this, R.style.selravan_list_dialog);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.selravan_dialog_list, null);
		dialog.setContentView(view);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.width = GlobalParams.dialogWidth;
		dialog.getWindow().setAttributes(lp);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

		ListView listView = (ListView) view.findViewById(R.id.dialog_listview);
		listView.setAdapter(new MyUserListAdapter(names));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				// This must be set before changeOwner, because the server reply arrives later in
				// mHandler and reads the field there.
				deleteTerminal = delete;
				changeOwner(otherWatchers[position]);
			}
		});
		view.findViewById(R.id.dialog_dismiss).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		((TextView) view.findViewById(R.id.dialog_title)).setText("移交管理员");

		dialog.show();
	}

	private List<String> getContactName() {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < otherWatchers.length; i++) {
			String contactName = ContactUtils.getContactName(this, otherWatchers[i]);
			// A number with no saved contact name is shown as the raw number, so the names list
			// stays the same length and order as otherWatchers.
			if ("".equals(contactName))
				contactName = otherWatchers[i];
			names.add(contactName);
		}
		return names;
	}

	private void showDeleteTerminalDialog() {
		String terminalName = CommonUtils.idToName(terminal.terminalid);
		MyCommitDialog dialog = new MyCommitDialog(this, "取消关注", "确定要取消关注" + terminalName + "?", new CommitDialogCallBack() {

			@Override
			public void onCommit() {
				waitDialog.show();
				NetUtils.loadData(mHandler, new DeleteTerminalParams(GlobalParams.userkey, GlobalParams.userid, terminal.terminalid),
						getApplicationContext());
			}

			@Override
			public void onCancel() {

			}
		});
		dialog.show();
	}

	/**
	 * This field is shared between the list click and the 1038 handler. It is reset after every
	 * 1038 result and whenever changeOwner falls back to reloading the config.
	 */
	private boolean deleteTerminal;

	private void changeOwner(final String phonenumber) {
		// The transfer request needs the imei from the loaded config. Without it, the user is
		// asked to retry and the config is fetched again, without the wait dialog. The delete
		// intent is dropped so a later plain transfer is not followed by a delete.
		if (terminalConfig != null) {
			MyCommitDialog dialog = new MyCommitDialog(this, "移交管理员", "确定要将管理员权限移交给" + phonenumber + " ?", new CommitDialogCallBack() {

				@Override
				public void onCommit() {
					waitDialog.show();
					NetUtils.loadData(mHandler, new ChangeTerminalOwnerParams(GlobalParams.userkey, GlobalParams.userid, terminal.terminalid,
							terminalConfig.imei, phonenumber), getApplicationContext());
				}

				@Override
				public void onCancel() {

				}
			});
			dialog.show();
		} else {
			PromptManager.toast(getApplicationContext(), "请稍后重试");
			NetUtils.loadData(mHandler, new TerminalConfigParams(GlobalParams.userkey, terminal.terminalid), getApplicationContext());
			deleteTerminal = false;
		}
	}

	private class MyUserListAdapter extends BaseAdapter {
		private List<String> list;

		public MyUserListAdapter(List<String> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// This always returns 0, and item clicks rely on position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView name_tv;
			// The row's TextView is kept as the view tag, so recycled rows skip the findViewById
			// call.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(), R.layout.selravan_change_owner_list_item, null);
				name_tv = (TextView) convertView.findViewById(R.id.dialog_listview_textview);
				convertView.setTag(name_tv);
			} else {
				name_tv = (TextView) convertView.getTag();
			}

			name_tv.setText(list.get(position));
			return convertView;
		}
	}

	private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// 还原设置状态,等待服务器结果
			sms_setting_cb.setChecked(!isChecked);
			waitDialog.show();
			// The requested state is sent as 1 or 0. For example, ticking the box sends 1, the box
			// stays unticked, and a successful 1059 reply then flips it to ticked.
			NetUtils.loadData(mHandler,
					new UpdateConfirmStateParams(GlobalParams.userkey, GlobalParams.userid, terminal.terminalid, isChecked ? 1 : 0),
					getApplicationContext());
		}
	};

	private MyHandler mHandler = new MyHandler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// NetUtils.firstParse yields the result code, and 0 means success. The parsed config
			// is cached in memory and in SPUtils under "TerminalConfigParams" plus the user
			// terminal id, then the switch is synced with its listener detached.
			case 1005:// 短信配置返回
				waitDialog.dismiss();
				String configJson = (String) msg.obj;
				if (configJson != null) {
					int resultCode = NetUtils.firstParse(configJson);
					if (resultCode == 0) {
						terminalConfig = NetUtils.secondParse(TerminalConfigResult.class, configJson);
						GlobalParams.configs.put(terminal.terminalid, terminalConfig);
						SPUtils.saveString(getApplicationContext(), "TerminalConfigParams" + CommonUtils.getUserTerminalId(terminal.terminalid),
								new Gson().toJson(terminalConfig));
						sms_setting_cb.setOnCheckedChangeListener(null);
						sms_setting_cb.setChecked(terminalConfig.confirmstate == 1 ? true : false);
						sms_setting_cb.setOnCheckedChangeListener(listener);
						if (terminalConfig.confirmstate == 1)
							cb_desc_tv.setText("允许");
						else
							cb_desc_tv.setText("不允许");
					}
				} else
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
				break;
			case 1059:// 短信设置
				waitDialog.dismiss();
				String confirmStateJson = (String) msg.obj;
				if (confirmStateJson != null) {
					int resultCode = NetUtils.firstParse(confirmStateJson);
					if (resultCode == 0) {
						sms_setting_cb.setOnCheckedChangeListener(null);
						// The listener reverted the box, so the shown state is the opposite of
						// what was requested. Flipping it here applies the confirmed change, and
						// the cached config is updated to match.
						sms_setting_cb.setChecked(!sms_setting_cb.isChecked());
						sms_setting_cb.setOnCheckedChangeListener(listener);
						if (sms_setting_cb.isChecked()) {
							GlobalParams.configs.get(terminal.terminalid).confirmstate = 1;
							cb_desc_tv.setText("允许");
						} else {
							GlobalParams.configs.get(terminal.terminalid).confirmstate = 0;
							cb_desc_tv.setText("不允许");
						}
					}
				} else
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
				break;
			// The wait dialog stays open when a delete follows, because the 1007 branch dismisses
			// it. A transfer without delete returns "refresh" to the caller.
			case 1038:// 移交管理员
				String changeOwnerJson = (String) msg.obj;
				if (changeOwnerJson != null) {
					int resultCode = NetUtils.firstParse(changeOwnerJson);
					if (resultCode == 0) {
						if (deleteTerminal)
							NetUtils.loadData(mHandler, new DeleteTerminalParams(GlobalParams.userkey, GlobalParams.userid,
									terminal.terminalid), getApplicationContext());
						else {
							waitDialog.dismiss();
							Intent data = new Intent();
							data.putExtra("operation", "refresh");
							setResult(RESULT_OK, data);
							finish();
						}
					} else
						waitDialog.dismiss();
				} else {
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
					waitDialog.dismiss();
				}
				// This is reset on every outcome, so a stale delete intent cannot carry over to
				// the next transfer.
				deleteTerminal = false;
				break;
			// On success the caller gets "finish" as the operation. A failed result code only
			// closes the wait dialog.
			case 1007:// 取消关注
				waitDialog.dismiss();
				String deleteTerminalJson = (String) msg.obj;
				if (deleteTerminalJson != null) {
					int resultCode = NetUtils.firstParse(deleteTerminalJson);
					if (resultCode == 0) {
						Intent data = new Intent();
						data.putExtra("operation", "finish");
						setResult(RESULT_OK, data);
						finish();
					}
				} else
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
			default:
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		mHandler.isDestroy = true;
		super.onDestroy();
	}
}

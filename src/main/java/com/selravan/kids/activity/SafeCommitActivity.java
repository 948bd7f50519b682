/*
 * Shows one fence record and, unless launched in view-only mode, lets the user edit its name, the
 * set of terminals it covers and its notice rule, then sends a save or update request. Launch
 * extras are read in onCreate, then initView wires the layout and initData fills the summary rows
 * and, when editing an existing fence, asks the server for its linked terminals. The selectedIds
 * set is shared by the summary text, the checkbox list, the relation-query reply and the submit
 * request. Network replies arrive in mHandler, which closes the wait dialog and finishes with a
 * result code on success.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.AnimationUtils;
import com.selravan.kids.extra.CommonUtils;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.MyHandler;
import com.selravan.kids.extra.MyLogger;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.extra.dialog.MyInputFilter;
import com.selravan.kids.extra.net.QueryFencingRelationParams;
import com.selravan.kids.extra.net.QueryFencingRelationResult;
import com.selravan.kids.extra.net.SaveFencingParams;
import com.selravan.kids.extra.net.UpdateFencingParams;
import com.selravan.kids.view.WaitDialog;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SafeCommitActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * 1 selects the read-only layout with only the back button wired; any other value selects the
	 * editable layout and all its listeners.
	 */
	private int intentype;
	/**
	 * True creates a new fence; false edits the one named by fencingid, whose linked terminals are
	 * then queried from the server.
	 */
	private boolean isAdd;
	private String terminalid;
	/**
	 * Starts empty so the edit box and its selection length work when a new fence has no name yet.
	 */
	private String fencingname = "";
	private String fencingid;
	/**
	 * Notice rule code, 1 to 3; it picks both the checked radio button and the summary text.
	 */
	private int notice;
	private int fencingtype;
	private String fencingdesc;
	
	private TextView safezoom_name_tv;
	private TextView safezoom_terminallist_tv;
	private TextView safezoom_rule_tv;
	
	private View safezoom_name_detail;
	private ListView safezoom_terminallist_lv;
	private View safezoom_rule_detail;
	private WaitDialog waitDialog;
	private EditText dialog_safezoom_edittext;
	
	/**
	 * Terminal ids chosen for the fence; it is seeded with terminalid in onCreate and that id can
	 * never be unchecked, so it always holds at least one element.
	 */
	private Set<String> selectedIds = new HashSet<String>();
	
	/**
	 * Stays null in view-only mode because the terminal list is built only in the editable branch
	 * of initView.
	 */
	private MyAdapter adapter;
	private List<String> listIds;
	private View safezoom_rule_right_iv;
	private View safezoom_terminallist_detail;
	private View safezoom_terminallist_right_iv;
	private View safezoom_name_right_iv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		intentype = intent.getIntExtra("intentype",1);
		if(intentype==1){
			//查看
			setContentView(R.layout.selravan_activity_safezoom_lookup);
		}else{
			//设置
			setContentView(R.layout.selravan_activity_safezoom_commit);
		}
		terminalid = intent.getStringExtra("terminalid");
		// The launching terminal is always part of the fence, even before the server's relation
		// list comes back.
		selectedIds.add(terminalid);
		isAdd = intent.getBooleanExtra("isAdd",false);
		if(!isAdd){
			fencingname = intent.getStringExtra("fencingname");
			fencingid = intent.getStringExtra("fencingid");
		}
		// Defaults to 3 when the caller passes no rule, which checks the first radio button.
		notice = intent.getIntExtra("notice", 3);
		MyLogger.jLog().i("notice: "+notice);
		fencingtype = intent.getIntExtra("fencingtype", 1);
		fencingdesc = intent.getStringExtra("fencingdesc");
		
		initView();
		initData();
	}
	/**
	 * Needs initView to have run first, because it writes into the three summary TextViews that
	 * initView looks up.
	 */
	private void initData(){
		safezoom_name_tv.setText(fencingname);
		safezoom_terminallist_tv.setText(getNames());
		safezoom_rule_tv.setText(getCautionRule());
		if(!isAdd){
			// The reply comes back through mHandler, which adds the related terminals to
			// selectedIds and refreshes the list.
			NetUtils.loadData(mHandler, new QueryFencingRelationParams(GlobalParams.userkey, terminalid, fencingid), this);
		}
	}
	
	private void finishActivity(){
		// The caller gets this fixed result code after a successful save or update, not the
		// standard RESULT_OK.
		setResult(10088);
		finish();
	}
	/**
	 * Listeners on the detail panels, the edit box and the radio group exist only in the editable
	 * layout; view-only mode wires just the back button.
	 */
	private void initView() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		TextView title_bar_name = (TextView) findViewById(R.id.title_bar_title_tv);
		
		if(intentype==1){
			title_bar_name.setText("详情");
		}else{
			title_bar_name.setText("设置");
			findViewById(R.id.safezoom_name_layout).setOnClickListener(this);
			findViewById(R.id.safezoom_terminallist_layout).setOnClickListener(this);
			findViewById(R.id.safezoom_rule_layout).setOnClickListener(this);
			findViewById(R.id.safezoom_complete).setOnClickListener(this);
		
			safezoom_name_detail = findViewById(R.id.safezoom_name_detail);
			safezoom_name_right_iv = findViewById(R.id.safezoom_name_right_iv);
			findViewById(R.id.dialog_safezoom_home).setOnClickListener(this);
			findViewById(R.id.dialog_safezoom_grandmother).setOnClickListener(this);
			findViewById(R.id.dialog_safezoom_grandmahome).setOnClickListener(this);
			findViewById(R.id.dialog_safezoom_school).setOnClickListener(this);
			findViewById(R.id.dialog_safezoom_cramschool).setOnClickListener(this);
			findViewById(R.id.dialog_safezoom_teacher).setOnClickListener(this);
			dialog_safezoom_edittext = (EditText) findViewById(R.id.dialog_safezoom_edittext);
			// The text is set before the TextWatcher is added, so this does not reach
			// safezoom_name_tv, which is still unassigned at this point.
			dialog_safezoom_edittext.setText(fencingname);
			dialog_safezoom_edittext.setSelection(fencingname.length());
			dialog_safezoom_edittext.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// Mirrors each edit into the name summary, which is what the submit button
					// reads as the fence name.
					safezoom_name_tv.setText(s);
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
			dialog_safezoom_edittext.setFilters(new InputFilter[] { new MyInputFilter() });
			
			safezoom_terminallist_detail = findViewById(R.id.safezoom_terminallist_detail);
			safezoom_terminallist_right_iv = findViewById(R.id.safezoom_terminallist_right_iv);
			safezoom_terminallist_lv = (ListView) findViewById(R.id.safezoom_terminallist_lv);
			listIds = new ArrayList<String>();
			// Every terminal known in GlobalParams.dict becomes a list row; the row order follows
			// the map's key iteration.
			for (String id : GlobalParams.dict.keySet()) {
				listIds.add(id);
			}
			adapter = new MyAdapter();
			safezoom_terminallist_lv.setAdapter(adapter);
			
			safezoom_rule_detail = findViewById(R.id.safezoom_rule_detail);
			safezoom_rule_right_iv = findViewById(R.id.safezoom_rule_right_iv);
			RadioGroup safezoom_rule_group = (RadioGroup)findViewById(R.id.safezoom_rule_group);
			// Radio button N maps to rule string N: button 2 stores notice 1, button 3 stores 2,
			// and button 1 stores 3, which is also used for any other incoming value.
			if(notice==1){
				safezoom_rule_group.check(R.id.safezoom_rule_radioBtn2);
			}else if(notice==2){
				safezoom_rule_group.check(R.id.safezoom_rule_radioBtn3);
			}else {
				safezoom_rule_group.check(R.id.safezoom_rule_radioBtn1);
			}
			safezoom_rule_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId==R.id.safezoom_rule_radioBtn1){
						notice = 3;
						safezoom_rule_tv.setText(getCautionRule());
					}else if(checkedId==R.id.safezoom_rule_radioBtn2){
						notice = 1;
						safezoom_rule_tv.setText(getCautionRule());
					}else if(checkedId==R.id.safezoom_rule_radioBtn3){
						notice = 2;
						safezoom_rule_tv.setText(getCautionRule());
					}
				}
			});
			
			// The name panel starts open; zero duration just snaps its arrow to the open angle.
			safezoom_name_detail.setVisibility(View.VISIBLE);
			AnimationUtils.rotateAnimation(safezoom_name_right_iv, 0, 90,0);
		}
		
		// Looked up after the branch so that view-only mode, which skips the editable part, still
		// has them.
		safezoom_name_tv = (TextView) findViewById(R.id.safezoom_name_tv);
		safezoom_terminallist_tv = (TextView) findViewById(R.id.safezoom_terminallist_tv);
		safezoom_rule_tv = (TextView) findViewById(R.id.safezoom_rule_tv);
		
		
		waitDialog = new WaitDialog(this, R.style.selravan_wait_dialog);
		waitDialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_left_iv) {
			finish();
		} else if (id == R.id.safezoom_complete) {
			// The name comes from the summary row, not the edit box; a blank or spaces-only name
			// shows a toast and sends nothing.
			String name = safezoom_name_tv.getText().toString().trim();
			if("".equals(name)){
				PromptManager.toast(getApplicationContext(), "请设置围栏的名字");
				return;
			}
			waitDialog.show();
			if(isAdd){
				// getIds sends every selected terminal as one comma-joined string.
				NetUtils.loadData(mHandler, new SaveFencingParams(GlobalParams.userkey, getIds(), fencingdesc, name, fencingtype, notice), this);
			}else{
				NetUtils.loadData(mHandler, new UpdateFencingParams(GlobalParams.userkey, getIds(), fencingdesc, name, fencingtype, notice,fencingid), this);
			}
		} else if (id == R.id.safezoom_name_layout) {
			//设置电子围栏名称
			if(safezoom_name_detail.getVisibility()==View.VISIBLE){
				closeNameDetail();
			}else{
				if(safezoom_terminallist_detail.getVisibility()==View.VISIBLE){
					closeTerminalListDetail();
				}
				if(safezoom_rule_detail.getVisibility()==View.VISIBLE){
					closeRuleDetail();
				}
				openNameDetail();
			}
		} else if (id == R.id.safezoom_terminallist_layout) {
			//设置终端列表
			if(safezoom_terminallist_detail.getVisibility()==View.VISIBLE){
				closeTerminalListDetail();
			}else{
				if(safezoom_name_detail.getVisibility()==View.VISIBLE){
					closeNameDetail();
				}
				if(safezoom_rule_detail.getVisibility()==View.VISIBLE){
					closeRuleDetail();
				}
				openTerminalListDetail();
			}
		} else if (id == R.id.safezoom_rule_layout) {
			//设置关注规则
			if(safezoom_rule_detail.getVisibility()==View.VISIBLE){
				closeRuleDetail();
			}else{
				if(safezoom_name_detail.getVisibility()==View.VISIBLE){
					closeNameDetail();
				}
				if(safezoom_terminallist_detail.getVisibility()==View.VISIBLE){
					closeTerminalListDetail();
				}
				openRuleDetail();
			}
		} else if (id == R.id.dialog_safezoom_home) {
			// Preset names set both the summary and the edit box and move the cursor to the end;
			// the selection index equals the preset's character count.
			safezoom_name_tv.setText("家");
			dialog_safezoom_edittext.setText("家");
			dialog_safezoom_edittext.setSelection(1);
		} else if (id == R.id.dialog_safezoom_grandmother) {
			safezoom_name_tv.setText("奶奶家");
			dialog_safezoom_edittext.setText("奶奶家");
			dialog_safezoom_edittext.setSelection(3);
		} else if (id == R.id.dialog_safezoom_grandmahome) {
			safezoom_name_tv.setText("姥姥家");
			dialog_safezoom_edittext.setText("姥姥家");
			dialog_safezoom_edittext.setSelection(3);
		} else if (id == R.id.dialog_safezoom_school) {
			safezoom_name_tv.setText("学校");
			dialog_safezoom_edittext.setText("学校");
			dialog_safezoom_edittext.setSelection(2);
		} else if (id == R.id.dialog_safezoom_cramschool) {
			safezoom_name_tv.setText("补习班");
			dialog_safezoom_edittext.setText("补习班");
			dialog_safezoom_edittext.setSelection(3);
		} else if (id == R.id.dialog_safezoom_teacher) {
			safezoom_name_tv.setText("老师家");
			dialog_safezoom_edittext.setText("老师家");
			dialog_safezoom_edittext.setSelection(3);
		}
	}
	/**
	 * Open panels show their arrow at 90 degrees; closing hides the panel and turns the arrow back
	 * to 0 over 200 ms.
	 */
	private void closeNameDetail(){
		safezoom_name_detail.setVisibility(View.GONE);
		AnimationUtils.rotateAnimation(safezoom_name_right_iv, 90, 0, 200);
	}
	private void closeTerminalListDetail(){
		safezoom_terminallist_detail.setVisibility(View.GONE);
		AnimationUtils.rotateAnimation(safezoom_terminallist_right_iv, 90, 0, 200);
	}
	private void closeRuleDetail(){
		safezoom_rule_detail.setVisibility(View.GONE);
		AnimationUtils.rotateAnimation(safezoom_rule_right_iv, 90, 0, 200);
	}
	private void openNameDetail(){
		safezoom_name_detail.setVisibility(View.VISIBLE);
		AnimationUtils.rotateAnimation(safezoom_name_right_iv, 0, 90, 200);
	}
	private void openTerminalListDetail(){
		safezoom_terminallist_detail.setVisibility(View.VISIBLE);
		AnimationUtils.rotateAnimation(safezoom_terminallist_right_iv, 0, 90, 200);
	}
	private void openRuleDetail(){
		safezoom_rule_detail.setVisibility(View.VISIBLE);
		AnimationUtils.rotateAnimation(safezoom_rule_right_iv, 0, 90, 200);
	}
	/**
	 * Prefixes every name with a comma and then drops the first character, so ids a and b give
	 * ",a,b" and then "a,b". The order follows the HashSet, not the order of selection, and
	 * deleteCharAt(0) depends on the set never being empty.
	 */
	private String getNames() {
		StringBuilder sb = new StringBuilder();
		for (String id : selectedIds) {
			sb.append(",").append(CommonUtils.idToName(id));
		}
		sb.deleteCharAt(0);
		return sb.toString();
	}
	/**
	 * Same comma-joining as getNames, but on raw ids for the request.
	 */
	private String getIds() {
		StringBuilder sb = new StringBuilder();
		for (String id : selectedIds) {
			sb.append(",").append(id);
		}
		sb.deleteCharAt(0);
		return sb.toString();
	}
	/**
	 * Returns an empty string for a notice value outside 1 to 3.
	 */
	public String getCautionRule() {
		String notice_string = "";
		switch (notice) {
		case 1:
			notice_string = getString(R.string.selravan_notice_rule2);
			break;
		case 2:
			notice_string = getString(R.string.selravan_notice_rule3);
			break;
		case 3:
			notice_string = getString(R.string.selravan_notice_rule1);
			break;
		}
		return notice_string;
	}
	
	/**
	 * Network replies are posted here with the raw response string in msg.obj; a null string is
	 * shown as a network-check toast.
	 */
	private MyHandler mHandler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1052:
				// Both submit branches dismiss the wait dialog first; on a non-zero code the
				// screen stays open and no message is shown from this code.
				waitDialog.dismiss();
				String updateResult = (String) msg.obj;
				if(updateResult!=null){
					int execode = NetUtils.firstParse(updateResult);
					if(execode==0){
						finishActivity();
					}
				}else{
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
				}
				break;
			case 1011:
				waitDialog.dismiss();
				String saveResult = (String) msg.obj;
				if(saveResult!=null){
					int execode = NetUtils.firstParse(saveResult);
					if(execode==0){
						finishActivity();
					}
				}else{
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
				}
				break;
			// Does not touch the wait dialog, since the query started in initData never shows it.
			case 1013:
				// 查询电子围栏关联终端
				String queryResult = (String) msg.obj;
				if(queryResult!=null){
					int value = NetUtils.firstParse(queryResult);
					if(value==0){
						Type listType = new TypeToken<List<QueryFencingRelationResult>>() {
						}.getType();
						List<QueryFencingRelationResult> list = NetUtils.secondParse(listType, queryResult);
						for (QueryFencingRelationResult r : list) {
							// Only ids present in GlobalParams.dict are kept, so every selected id
							// also has a row in the checkbox list.
							if(GlobalParams.dict.keySet().contains(r.terminalId)){
								selectedIds.add(r.terminalId);
							}
						}
						//显示到list
						safezoom_terminallist_tv.setText(getNames());
						// The adapter is null in view-only mode, where only the summary text is
						// refreshed.
						if(adapter!=null){
							adapter.notifyDataSetChanged();
						}
					}
				}else{
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
				}
				break;
			}
		}
	};

	/**
	 * Binds listIds to checkbox rows; checking a row adds its id to selectedIds and unchecking
	 * removes it, except for terminalid.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listIds.size();
		}

		@Override
		public Object getItem(int position) {
			return listIds.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Every call inflates a fresh row and ignores convertView, so no old listener is
			// carried over to another id.
			View view = View.inflate(SafeCommitActivity.this, R.layout.selravan_listview_item_addtermile, null);
			TextView safeadd_textview_title = (TextView) view.findViewById(R.id.safeadd_textview_title);
			CheckBox safeadd_checkbox = (CheckBox) view.findViewById(R.id.safeadd_checkbox);
			final String id = listIds.get(position);
			safeadd_textview_title.setText(CommonUtils.idToName(id));
			// The checked state is set before the listener is attached, so binding a row never
			// changes selectedIds.
			if (selectedIds.contains(id)) {
				safeadd_checkbox.setChecked(true);
			} else {
				safeadd_checkbox.setChecked(false);
			}
			safeadd_checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						selectedIds.add(id);
						
						safezoom_terminallist_tv.setText(getNames());
					} else {
						// Unchecking the launching terminal is refused: a toast is shown and the
						// box is set back.
						if (!terminalid.equals(id)) {
							selectedIds.remove(id);
							safezoom_terminallist_tv.setText(getNames());
						}else{
							// 当前终端不能取消选择
							PromptManager.toast(getApplicationContext(), "至少选择一个终端");
							// This fires the listener again with isChecked true, which re-adds an
							// id already in the set and redraws the same names.
							buttonView.setChecked(true);
						}
					}
				}
			});
			return view;
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Sets the handler's own isDestroy flag after the screen is destroyed, since network
		// replies may still be posted to it.
		mHandler.isDestroy = true;
	}
}

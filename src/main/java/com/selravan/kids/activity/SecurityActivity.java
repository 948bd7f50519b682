/*
 * Shows a message centre for one watch, identified by the "terminalid" extra, as two lists read
 * from the app's content provider: leftData holds charging, low-battery, fence and SOS alerts, and
 * rightData holds follow-request and owner-change records. Every query filters on terminalid and
 * GlobalParams.userid, and each list is sorted newest first. The mode field (1 left, 2 right)
 * picks which list the single MessageFragment shows, and tab buttons and horizontal swipes both go
 * through switchFragment, which marks that list read and toggles the empty placeholder. A
 * ContentObserver registered on MyContentProvider.MSG_URI in the first onResume reloads both lists
 * and redraws the current tab, and onDestroy unregisters it and unbinds MainService. Network
 * replies arrive on the handler: what 1043 merges owner-log results into the auth-phone table, and
 * what 1045 advances a deletion progress dialog.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.CommonUtils;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.MyHandler;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.extra.SPUtils;
import com.selravan.kids.extra.net.GetOwnerLogResult;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.extra.push.IMainService;
import com.selravan.kids.extra.push.MainService;
import com.selravan.kids.extra.push.MessageFragment;
import com.selravan.kids.extra.push.MyContentProvider;
import com.selravan.kids.extra.push.RefreshListener;
import com.selravan.kids.view.WaitDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SecurityActivity extends FragmentActivity implements View.OnClickListener {

	private ImageView no_message_iv;
	private TextView no_message_tv;
	private MessageFragment currentFragment;
	private View security_terminalread_btn;
	private View security_userread_btn;
	private View security_terminalread_count_rl;
	private View security_userread_count_rl;
	/**
	 * Watch id from the launching intent; every provider query and insert here is scoped by it
	 * together with GlobalParams.userid.
	 */
	private String terminalid;
	private ImageView title_bar_delete_btn;
	private NotificationManager manager;
	private View content;
	private TextView security_terminalread_count_tv;
	private TextView security_userread_count_tv;
	/**
	 * Left holds types 4 to 7 and right holds types 2 and 3. The init methods replace these with
	 * new lists rather than clearing them, so after a reload the fragment only sees the new data
	 * once refresh is called with it again.
	 */
	private List<CustomData> leftData,rightData;
	/**
	 * 1 while leftData is shown, 2 while rightData is shown; onCreate starts at 1 and afterwards
	 * only switchFragment changes it.
	 */
	private int mode;
	/**
	 * True from onCreate until the first onResume, which uses it so the left list is marked read
	 * and the observer registered exactly once.
	 */
	private boolean needInitData;
	private WaitDialog dialog;
	private TerminalConfigResult config;
	/**
	 * Pending auth-phone rows set aside by filterAuthPhoneData; stays null until that method runs.
	 */
	private List<CustomData> duplicateAuthPhoneData;
	private String terminalName;// 手表名
	/**
	 * Position of the last ACTION_DOWN that armed a swipe, used as the origin for the move
	 * offsets.
	 */
	private float startX;

	private float startY;
	/**
	 * Swipe state: DOWN arms detection, MOVE_VERTICAL or MOVE_HORIZANTAL locks the gesture once
	 * decided, DONE after ACTION_UP; moves are only examined while the state is DOWN.
	 */
	private int pressedState = PRESSED_DONE;
	private static final int PRESSED_DOWN = 3;
	private static final int PRESSED_MOVE_HORIZANTAL = 2;
	private static final int PRESSED_MOVE_VERTICAL = 5;
	private static final int PRESSED_DONE = 4;
	/**
	 * Null until onServiceConnected runs and again after onServiceDisconnected.
	 */
	private IMainService mService;
	private ProgressDialog progressDialog;

	/**
	 * Receives replies posted with what codes 1043 and 1045; the observer below is built on this
	 * handler too, so its onChange is delivered through it.
	 */
	private MyHandler handler = new MyHandler() {

		@Override
		public void handleMessage(Message msg) {
			String response;
			int ret;
			List<GetOwnerLogResult> list;
			switch (msg.what) {
			// Owner-log reply: only a non-null response whose first parse returns 0 is turned into
			// GetOwnerLogResult items, and an empty list changes nothing.
			case 1043:
				response = (String) msg.obj;
				if(response!=null){
					ret = NetUtils.firstParse(response);
					if (ret == 0) {
						list = NetUtils.secondParse(new TypeToken<List<GetOwnerLogResult>>(){}.getType(), response);
						if(!list.isEmpty()){
							processOwnerLogResult(list);
						}
					}
				}
				break;

			// One reply arrives per deleted item. Codes 0 and 7 both count as done and advance the
			// bar by one, other codes leave it unchanged, and a null response only shows a network
			// toast.
			case 1045:
				response = (String) msg.obj;
				if (response != null) {
					ret = NetUtils.firstParse(response);
					if (ret == 0||ret==7) {
						progressDialog.setProgress(progressDialog.getProgress()+1);
						// With max 3, the first success sets progress 1 and the message names item
						// 2; the third success reaches max and finishes.
						if(progressDialog.getProgress()==progressDialog.getMax()){
							// The selection is only isauth 0, with no terminalid or userid
							// condition, so pending rows of every watch in the table are removed.
							getContentResolver().delete(MyContentProvider.AUTHPHONE_URI, "isauth = ?", new String[]{"0"});
							progressDialog.dismiss();
							title_bar_delete_btn.setVisibility(View.GONE);
							no_message_iv.setVisibility(View.VISIBLE);
							no_message_tv.setVisibility(View.VISIBLE);
							if (mode == 1) {
								leftData.clear();
								currentFragment.refresh(leftData);
							} else {
								rightData.clear();
								currentFragment.refresh(rightData);
							}
						}else{
							progressDialog.setMessage("正在删除第"+(progressDialog.getProgress()+1)+"项");
						}
					} 
				} else {
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
				}
				break;
			}

		}

	};
	/**
	 * Keeps mService in step with the binding made in onCreate.
	 */
	private ServiceConnection mConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService=null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService=(IMainService)service;
		}
	};

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		//重启应用
		Intent it = new Intent(this, MyMainActivity.class);
		it.putExtra(
				"phonenumber",
				SPUtils.getString(this,
						"phonenumber", ""));
		it.putExtra(
				"channel",
				SPUtils.getString(this,
						"channel", ""));
		startActivity(it);
		finish();
	}
	
	/**
	 * Stores the screen size in GlobalParams and sets the dialog width to the screen width less
	 * 30dp as converted by DensityUtil.dip2px; e.g. 1080px wide with 30dp as 90px gives 990, which
	 * CancelTerminalDialog reads.
	 */
	private void getDimension(){
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		GlobalParams.widowWidth = dm.widthPixels;
		GlobalParams.widowHeight = dm.heightPixels;
		GlobalParams.dialogWidth = GlobalParams.widowWidth - DensityUtil.dip2px(this, 30.0F);
	}
	
	//获取用户手表号码
	public String getUserTerminalId(){
		return CommonUtils.getUserTerminalId(terminalid);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(isTouchInContent(ev)){
				startX = ev.getX();
				startY = ev.getY();
				// Downs outside content or within 40px of the left edge do not arm a swipe.
				if(startX > 40){
					pressedState=PRESSED_DOWN;
				}
			}
			break;

		case MotionEvent.ACTION_MOVE:
			if(pressedState==PRESSED_DOWN){
				float endX = ev.getX();
				float endY = ev.getY();
				float offsetX = endX - startX;
				float offsetY = endY - startY;
				// Vertical distance is tested first, so a drag past 120px on both axes counts as
				// vertical and never switches tabs. E.g. down at (100,300) then a move to
				// (250,340) gives offsets 150 and 40, a rightward horizontal swipe.
				if(offsetY > 120 || offsetY < -120){
					pressedState=PRESSED_MOVE_VERTICAL;
				}else if(offsetX > 120 || offsetX < -120){
					pressedState=PRESSED_MOVE_HORIZANTAL;
					//取消上面View的事件传播
					ev.setAction(MotionEvent.ACTION_CANCEL);
					onTouchHorizantal(offsetX);
				}
			}
			break;

		case MotionEvent.ACTION_UP:
			pressedState=PRESSED_DONE;
			break;

		default:
			break;
		}

		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Tests the event's x and y against content's rectangle from getGlobalVisibleRect, treating
	 * both as the same coordinate space.
	 */
	private boolean isTouchInContent(MotionEvent ev){
		Rect rect=new Rect();
		content.getGlobalVisibleRect(rect);
		return rect.contains((int)ev.getX(), (int)ev.getY());
	}
	
	/**
	 * A leftward swipe (negative offset) moves from the left list to the right one and a rightward
	 * swipe does the reverse; a swipe toward the tab already shown does nothing. The disabled
	 * button marks the shown tab, and its badge is hidden because switchFragment marks that list
	 * read.
	 */
	private void onTouchHorizantal(float offsetX){
		if(offsetX < 0 && mode == 1){
			//滑动到右侧信息列表
			security_terminalread_btn.setEnabled(true);
			security_userread_btn.setEnabled(false);
			showRightMsgCount(0);
			switchFragment(2);
		}else if(offsetX > 0 && mode == 2){
			security_terminalread_btn.setEnabled(false);
			security_userread_btn.setEnabled(true);
			showLeftMsgCount(0);
			switchFragment(1);
		}
	}
	
	/**
	 * Merges server follow records into the auth-phone table by logid: a known logid with a
	 * different status updates isauth, and an unknown one is inserted as unread. Only updates set
	 * isChange, so the reload and redraw at the end follow a status change, not a plain insert.
	 */
	private void processOwnerLogResult(List<GetOwnerLogResult> getOwnerLogResults){
		boolean isChange = false;
		List<CustomData> loopList = new ArrayList<CustomData>();
		loopList.addAll(rightData);
		// When filterAuthPhoneData has run, duplicateAuthPhoneData holds the duplicate pending rows
		// it set aside, so their logids also count as known here.
		if(duplicateAuthPhoneData!=null){
			loopList.addAll(duplicateAuthPhoneData);
		}
		for (GetOwnerLogResult newResult : getOwnerLogResults) {
			boolean isContain = false;
			for (CustomData oldCustomData : loopList) {
				if(newResult.logid.equals(oldCustomData.logid)){
					isContain=true;
					if(newResult.status!=oldCustomData.status){
						ContentValues values = new ContentValues();
						values.put("isauth", newResult.status);
						getContentResolver().update(MyContentProvider.AUTHPHONE_URI, values, "logid = ?", new String[]{newResult.logid});
						isChange=true;
					}
					break;
				}
			}
			if(!isContain){
				// Removes dashes, spaces and colons so that a time like "YYYY-MM-DD hh:mm:ss"
				// becomes a digit string; the date column is read back with getLong and is the key
				// that sort orders by.
				String formatDate = newResult.time.replaceAll("-", "").replaceAll(" ", "").replaceAll(":", "");
				ContentValues values = new ContentValues();
				values.put("isread", 0);
				values.put("isauth", newResult.status);
				values.put("imei", newResult.imei);
				values.put("time", newResult.time);
				values.put("logid", newResult.logid);
				values.put("phone", newResult.phone);
				values.put("userid", GlobalParams.userid);
				values.put("terminalid", newResult.terminalid);
				values.put("date", formatDate);
				getContentResolver().insert(MyContentProvider.AUTHPHONE_URI, values);
			}
		}
		if(isChange){
			initRightData();
			if(mode==2){
				switchFragment(2);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// terminalName must be set before initData because every loader builds its display text
		// from it, and initView must run before any badge or placeholder update.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_security);
		terminalid = getIntent().getStringExtra("terminalid");
		config = GlobalParams.configs.get(terminalid);
		terminalName = CommonUtils.idToName(terminalid);
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		initView();
		initData();
		needInitData = true;
		mode = 1;
		// One fragment serves both lists; changing tabs only refreshes it with the other list.
		currentFragment = new MessageFragment();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.security_listview_frame, currentFragment)
				.commit();
		// The right tab starts with a badge of its unread count; the left list, shown first, is
		// marked read in the first onResume.
		showRightMsgCount(getMsgCount(rightData));
		if (leftData.size() == 0) {
			title_bar_delete_btn.setVisibility(View.GONE);
			no_message_iv.setVisibility(View.VISIBLE);
			no_message_tv.setVisibility(View.VISIBLE);
		}
		security_terminalread_btn.setEnabled(false);
		security_userread_btn.setEnabled(true);
		// mService is set only in onServiceConnected; onDestroy unbinds whether or not that has
		// happened.
		Intent service = new Intent(this,MainService.class);
		bindService(service, mConn, BIND_AUTO_CREATE);
	}

	/**
	 * Linear search of GlobalParams.terminalList by terminalid; returns 0 when nothing matches,
	 * the same value as a match at the first position.
	 */
	private int getTerminalIndex(){
		for (int i = 0; i < GlobalParams.terminalList.size(); i++) {
			if(GlobalParams.terminalList.get(i).terminalid.equals(terminalid)){
				return i;
			}
		}
		return 0;
	}

	/**
	 * Forwards to the bound MainService, so it relies on onServiceConnected having set mService.
	 */
	public void loadMoreData(RefreshListener listener){
		mService.loadMoreData(listener);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		getContentResolver().unregisterContentObserver(observer);
		unbindService(mConn);
		handler.isDestroy=true;
	}

	/**
	 * Counts entries whose in-memory isread is 0; markRead changes only provider rows, so a list
	 * keeps its count until it is reloaded.
	 */
	private int getMsgCount(List<CustomData> data) {
		int ret = 0;
		for (CustomData customData : data) {
			if (customData.isread == 0)
				ret++;
		}
		return ret;
	}


	private void initData() {
		initLeftData();
		initRightData();
	}

	/**
	 * Joins charging, low-battery, fence and SOS rows in that order, then sorts by date; because
	 * sort keeps equal dates in input order, that order breaks ties.
	 */
	private void initLeftData() {
		leftData = new ArrayList<CustomData>();
		List<CustomData> isChagerData = getIsChagerData();
		if(!isChagerData.isEmpty()){
			leftData.addAll(isChagerData);
		}
		List<CustomData> isLowbatData = getIsLowbatData();
		if(!isLowbatData.isEmpty()){
			leftData.addAll(isLowbatData);
		}
		List<CustomData> pushFencingData = getPushFencingData();
		if(!pushFencingData.isEmpty()){
			leftData.addAll(pushFencingData);
		}
		List<CustomData> sosmsgData = getSosmsgData();
		if(!sosmsgData.isEmpty()){
			leftData.addAll(sosmsgData);
		}
		leftData = sort(leftData);
	}

	/**
	 * Selection sort, newest first: each pass moves the entry with the largest date to the result,
	 * e.g. dates 5, 9, 7 come out 9, 7, 5. The strict comparison keeps the first of equal dates,
	 * so ties keep input order. The given list is emptied, with removal by identity since
	 * CustomData does not override equals.
	 */
	private List<CustomData> sort(List<CustomData> source){
		List<CustomData> list = new ArrayList<CustomData>();
		while(!source.isEmpty()){
			CustomData temp=source.get(0);
			for (int i = 1; i < source.size(); i++) {
				CustomData comp=source.get(i);
				if(compareDate(comp, temp)){
					temp = comp;
				}
			}
			list.add(temp);
			source.remove(temp);
		}
		return list;
	}

	private boolean compareDate(CustomData left,CustomData right){
		return left.date>right.date;
	}

	/**
	 * Joins auth-phone (type 2) and owner-change (type 3) rows and sorts them by date.
	 */
	private void initRightData() {
		rightData = new ArrayList<CustomData>();
		List<CustomData> authPhoneData = getAuthPhoneData();
		if(!authPhoneData.isEmpty()){
			rightData.addAll(authPhoneData);
		}
		List<CustomData> ownerChangeData = getOwnerChangeData();
		if(!ownerChangeData.isEmpty()){
			rightData.addAll(ownerChangeData);
		}
		rightData = sort(rightData);
	}

	/**
	 * Among pending rows (status 0), the first of each imei+phone pair is kept and later ones go
	 * to duplicateAuthPhoneData. Since getAuthPhoneData orders by _id descending, the kept one has the highest _id.
	 * Kept rows are appended to rightData, so that list must already exist.
	 */
	private void filterAuthPhoneData(List<CustomData> authPhoneData) {
		Set<String> imeiAndphoneSet = new HashSet<String>();
		duplicateAuthPhoneData = new ArrayList<CustomData>();
		for (CustomData customData : authPhoneData) {
			if (customData.status == 0) {
				String key = customData.imei + customData.phone;
				if (!imeiAndphoneSet.add(key)) {
					duplicateAuthPhoneData.add(customData);
				}
			}
		}
		// removeAll matches by identity, so only the exact duplicate entries leave the list; the
		// key joins imei and phone with no separator.
		authPhoneData.removeAll(duplicateAuthPhoneData);
		rightData.addAll(authPhoneData);
		//去除重复数据并标记为已读
		markRead(duplicateAuthPhoneData);
	}

	/**
	 * Builds type 2 entries. Column 6 (phone) feeds both the display text and the phone field,
	 * status holds isauth, and the _id desc order is replaced by date order once sort runs.
	 */
	private List<CustomData> getAuthPhoneData() {
		Cursor cursor = getContentResolver().query(
				MyContentProvider.AUTHPHONE_URI,
				new String[] { "_id", "isread", "isauth", "imei", "time",
						"logid", "phone", "date" },
				"terminalid = ? and userid = ?", new String[] { terminalid,GlobalParams.userid }, "_id desc");
		ArrayList<CustomData> data = new ArrayList<CustomData>();
		if (cursor != null) {
			CustomData customData;
			while (cursor.moveToNext()) {
				customData = new CustomData();
				customData.type = 2;
				customData._id = cursor.getString(0);
				customData.isread = cursor.getInt(1);
				customData.status = cursor.getInt(2);
				customData.content = cursor.getString(6) + "已关注" + terminalName;
				customData.time = cursor.getString(4);
				customData.date = cursor.getLong(7);
				customData.logid=cursor.getString(5);
				customData.imei = cursor.getString(3);
				customData.phone=cursor.getString(6);
				data.add(customData);
			}
			cursor.close();
		}
		return data;
	}
	
	public String getTerminalid(){
		return terminalid;
	}

	/**
	 * Builds type 1 entries; ispass 0 gives the refused text and any other value the accepted
	 * text.
	 */
	private List<CustomData> getAuthPassData() {
		Cursor cursor = getContentResolver().query(
				MyContentProvider.AUTHPASS_URI,
				new String[] { "_id", "isread", "ispass", "imei", "time",
						"date" }, "terminalid = ? and userid = ?", new String[] { terminalid,GlobalParams.userid },
				null);
		ArrayList<CustomData> data = new ArrayList<CustomData>();
		if (cursor != null) {
			CustomData customData;
			while (cursor.moveToNext()) {
				customData = new CustomData();
				customData.type = 1;
				customData._id = cursor.getString(0);
				customData.isread = cursor.getInt(1);
				if (cursor.getInt(2) == 0) {
					customData.content = "管理员已拒绝您关注" + terminalName;
				} else {
					customData.content = "管理员已同意您关注" + terminalName;
				}
				customData.time = cursor.getString(4);
				customData.date = cursor.getLong(5);
				data.add(customData);
			}
			cursor.close();
		}
		return data;
	}
	
	/**
	 * Builds type 3 entries with a fixed text naming this watch.
	 */
	private List<CustomData> getOwnerChangeData() {
		Cursor cursor = getContentResolver()
				.query(MyContentProvider.OWNERCHANGE_URI,
						new String[] { "_id", "isread", "imei", "time", "date" },
						"terminalid = ? and userid = ?", new String[] {terminalid,GlobalParams.userid}, null);
		ArrayList<CustomData> data = new ArrayList<CustomData>();
		if (cursor != null) {
			CustomData customData;
			while (cursor.moveToNext()) {
				customData = new CustomData();
				customData.type = 3;
				customData._id = cursor.getString(0);
				customData.isread = cursor.getInt(1);
				customData.content = "您被指定为手表" + terminalName + "的管理员";
				customData.time = cursor.getString(3);
				customData.date = cursor.getLong(4);
				data.add(customData);
			}
			cursor.close();
		}
		return data;
	}

	/**
	 * Builds type 4 entries; the text is fixed (battery below 25%) and is the same whatever the
	 * ischager column holds.
	 */
	private List<CustomData> getIsChagerData() {
		Cursor cursor = getContentResolver().query(
				MyContentProvider.ISCHAGER_URI,
				new String[] { "_id", "isread", "userterminalname", "ischager",
						"time", "date" }, "terminalid = ? and userid = ?",
				new String[] { terminalid,GlobalParams.userid}, null);
		ArrayList<CustomData> data = new ArrayList<CustomData>();
		if (cursor != null) {
			CustomData customData;
			while (cursor.moveToNext()) {
				customData = new CustomData();
				customData.type = 4;
				customData._id = cursor.getString(0);
				customData.isread = cursor.getInt(1);
				customData.content = terminalName + "的手表电量低于25%，建议充电";
				customData.time = cursor.getString(4);
				customData.date = cursor.getLong(5);
				data.add(customData);
			}
			cursor.close();
		}
		return data;
	}

	/**
	 * Builds type 5 entries with a fixed low-battery text.
	 */
	private List<CustomData> getIsLowbatData() {
		Cursor cursor = getContentResolver().query(
				MyContentProvider.ISLOWBAT_URI,
				new String[] { "_id", "isread", "userterminalname", "islowbat",
						"time", "date" }, "terminalid = ? and userid = ?",
				new String[] {terminalid,GlobalParams.userid }, null);
		ArrayList<CustomData> data = new ArrayList<CustomData>();
		if (cursor != null) {
			CustomData customData;
			while (cursor.moveToNext()) {
				customData = new CustomData();
				customData.type = 5;
				customData._id = cursor.getString(0);
				customData.isread = cursor.getInt(1);
				customData.content = terminalName + "的手表电量过低，请及时充电";
				customData.time = cursor.getString(4);
				customData.date = cursor.getLong(5);
				data.add(customData);
			}
			cursor.close();
		}
		return data;
	}

	/**
	 * Builds type 6 entries; notice 1 gives "arrived at" and any other value "left", followed by
	 * fencingname, and the coordinates are read as ints.
	 */
	private List<CustomData> getPushFencingData() {
		Cursor cursor = getContentResolver()
				.query(MyContentProvider.PUSHFENCING_URI,
						new String[] { "_id", "isread", "userterminalname",
								"notice", "time", "pushdesc", "fencingid",
								"fencingname", "date", "origilng", "origilat" },
						"terminalid = ? and userid = ?", new String[] {terminalid,GlobalParams.userid}, null);
		ArrayList<CustomData> data = new ArrayList<CustomData>();
		if (cursor != null) {
			CustomData customData;
			while (cursor.moveToNext()) {
				customData = new CustomData();
				customData.type = 6;
				customData._id = cursor.getString(0);
				customData.isread = cursor.getInt(1);
				customData.fencingid = cursor.getString(6);
				customData.origilat = cursor.getInt(10);
				customData.origilng = cursor.getInt(9);
				customData.notice=cursor.getInt(3);
				if (cursor.getInt(3) == 1) {
					customData.content = terminalName + "到达"
							+ cursor.getString(7);
				} else {
					customData.content = terminalName + "离开"
							+ cursor.getString(7);
				}
				customData.time = cursor.getString(4);
				customData.date = cursor.getLong(8);
				data.add(customData);
			}
			cursor.close();
		}
		return data;
	}

	/**
	 * Builds type 7 entries; note origilng is column 3 and origilat column 4 in this projection.
	 */
	private List<CustomData> getSosmsgData() {
		Cursor cursor = getContentResolver().query(
				MyContentProvider.SOSMSG_URI,
				new String[] { "_id", "isread", "userterminalname", "origilng",
						"origilat", "pushdesc", "time", "date" },
				"terminalid = ? and userid = ?", new String[] { terminalid,GlobalParams.userid }, null);
		ArrayList<CustomData> data = new ArrayList<CustomData>();
		if (cursor != null) {
			CustomData customData;
			while (cursor.moveToNext()) {
				customData = new CustomData();
				customData.type = 7;
				customData._id = cursor.getString(0);
				customData.isread = cursor.getInt(1);
				customData.content = terminalName + "发出SOS报警，请及时关注";
				customData.time = cursor.getString(6);
				customData.date = cursor.getLong(7);
				customData.origilat = cursor.getInt(4);
				customData.origilng = cursor.getInt(3);
				data.add(customData);
			}
			cursor.close();
		}
		return data;
	}

	/**
	 * Looks up every view used later; the wait dialog cannot be dismissed by touching outside it.
	 */
	private void initView() {
		initTitle();
		security_terminalread_btn = findViewById(R.id.security_terminalread_btn);
		security_terminalread_btn.setOnClickListener(this);
		security_userread_btn = findViewById(R.id.security_userread_btn);
		security_userread_btn.setOnClickListener(this);
		security_terminalread_count_rl = findViewById(R.id.security_terminalread_count_rl);
		security_userread_count_rl = findViewById(R.id.security_userread_count_rl);
		security_terminalread_count_tv = (TextView) findViewById(R.id.security_terminalread_count_tv);
		security_userread_count_tv = (TextView) findViewById(R.id.security_userread_count_tv);
		no_message_iv = (ImageView) findViewById(R.id.no_message_iv);
		no_message_tv = (TextView) findViewById(R.id.no_message_tv);
		content = findViewById(R.id.content);
		dialog = new WaitDialog(this, R.style.selravan_wait_dialog);
		dialog.setCanceledOnTouchOutside(false);
	}

	private void initTitle() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		title_bar_delete_btn = (ImageView) findViewById(R.id.title_bar_right_iv);
		title_bar_delete_btn.setVisibility(View.VISIBLE);
		title_bar_delete_btn
				.setBackgroundResource(R.drawable.selravan_select_delete_log);
		title_bar_delete_btn.setOnClickListener(this);
		((TextView) findViewById(R.id.title_bar_title_tv)).setText("信息中心");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_left_iv) {
			finish();
		} else if (id == R.id.title_bar_right_iv) {
			showCommitDialog();
		} else if (id == R.id.security_terminalread_btn) {
			security_terminalread_btn.setEnabled(false);
			security_userread_btn.setEnabled(true);
			showLeftMsgCount(0);
			switchFragment(1);
		} else if (id == R.id.security_userread_btn) {
			security_terminalread_btn.setEnabled(true);
			security_userread_btn.setEnabled(false);
			showRightMsgCount(0);
			switchFragment(2);
		}
	}

	private void showCommitDialog() {
		new CancelTerminalDialog(this).show();
	}
	
	/**
	 * Confirmation dialog that clears every message of the tab shown when the confirm button is
	 * released.
	 */
	private class CancelTerminalDialog extends Dialog{

		public CancelTerminalDialog(Context context) {
			super(context);
		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.selravan_dialog_cancelterminal);
			setDialogAttributes();
			initDialogView();
		}
		public void setDialogAttributes(){
			Window dialogWindow = getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Width comes from GlobalParams.dialogWidth, set by getDimension, and the transparent
			// background leaves drawing to the layout.
			lp.width = GlobalParams.dialogWidth;
			dialogWindow.setAttributes(lp);		
			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
		}
		public void initDialogView(){
			((TextView)findViewById(R.id.myTerminal)).setText("删除");
			((TextView)findViewById(R.id.dialog_msg_tv)).setText("确定要清空所有信息吗?");
			findViewById(R.id.sureBtn).setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Acts on ACTION_UP and returns false, so the button's normal touch handling
					// still runs; mode is read at release, so the cleared list is the one shown
					// then.
					if(event.getAction()==MotionEvent.ACTION_UP){
						dismiss();
						if (mode == 1) {
							clearLog(leftData);
						} else {
							clearLog(rightData);
						}
					}
					return false;
				}
			});
			findViewById(R.id.cancelBtn).setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction()==MotionEvent.ACTION_UP){
						dismiss();
					}
					return false;
				}
			});
		}
	}

	/**
	 * Deletes each entry's row by _id from the table for its type, then empties the current tab's
	 * list and refreshes the fragment. An empty list changes nothing, not even the placeholder.
	 * Any type outside 1 to 6 falls to the else branch and is deleted from the SOS table.
	 */
	private void clearLog(List<CustomData> list) {
		if (!list.isEmpty()) {
			ArrayList<CustomData> loopList = new ArrayList<CustomData>();
			loopList.addAll(list);
			Uri uri;
			for (CustomData customData : loopList) {
				if (customData.type == 1) {
					uri = MyContentProvider.AUTHPASS_URI;
				} else if (customData.type == 2) {
					uri = MyContentProvider.AUTHPHONE_URI;
				} else if (customData.type == 3) {
					uri = MyContentProvider.OWNERCHANGE_URI;
				} else if (customData.type == 4) {
					uri = MyContentProvider.ISCHAGER_URI;
				} else if (customData.type == 5) {
					uri = MyContentProvider.ISLOWBAT_URI;
				} else if (customData.type == 6) {
					uri = MyContentProvider.PUSHFENCING_URI;
				} else {
					uri = MyContentProvider.SOSMSG_URI;
				}
				getContentResolver().delete(uri,
						"_id = ?",
						new String[] { customData._id });
			}
			title_bar_delete_btn.setVisibility(View.GONE);
			no_message_tv.setVisibility(View.VISIBLE);
			no_message_iv.setVisibility(View.VISIBLE);
			if (mode == 1) {
				leftData.clear();
				currentFragment.refresh(leftData);
			} else {
				rightData.clear();
				currentFragment.refresh(rightData);
			}
		}
	}

	/**
	 * Deletes one row and removes the entry, by identity, from the list of the current mode; it
	 * neither refreshes the fragment nor updates the placeholder.
	 */
	public void delete(Uri uri,String _id,CustomData customData) {
		getContentResolver().delete(uri, "_id = ?",new String[]{_id});
		if(mode==1){
			leftData.remove(customData);
		}else{
			rightData.remove(customData);
		}
	}

	/**
	 * Sets isread to 1 in the provider for unread entries, choosing the table by type; read
	 * entries and types outside 1 to 7 are skipped, and the in-memory isread fields stay
	 * unchanged.
	 */
	private void markRead(List<CustomData> data) {
		ContentValues values = new ContentValues();
		values.put("isread", 1);
		for (CustomData customData : data) {
			if (customData.isread == 0) {
				if (customData.type == 1) {
					getContentResolver().update(MyContentProvider.AUTHPASS_URI,
							values, "_id = ?",
							new String[] { customData._id });
				} else if (customData.type == 2) {
					getContentResolver().update(MyContentProvider.AUTHPHONE_URI,
							values, "_id = ?",
							new String[] { customData._id });
				} else if (customData.type == 3) {
					getContentResolver().update(
							MyContentProvider.OWNERCHANGE_URI, values,
							"_id = ?", new String[] { customData._id });
				} else if (customData.type == 4) {
					getContentResolver().update(MyContentProvider.ISCHAGER_URI,
							values, "_id = ?",
							new String[] { customData._id });
				} else if (customData.type == 5) {
					getContentResolver().update(MyContentProvider.ISLOWBAT_URI,
							values, "_id = ?",
							new String[] { customData._id });
				} else if (customData.type == 6) {
					getContentResolver()
							.update(MyContentProvider.PUSHFENCING_URI, values,
									"_id = ?",
									new String[] { customData._id });
				} else if (customData.type == 7) {
					getContentResolver().update(MyContentProvider.SOSMSG_URI,
							values, "_id = ?",
							new String[] { customData._id });
				}
			}
		}
	}

	/**
	 * 0 hides the badge, 1 to 99 show the number, and 100 or more show "99+".
	 */
	private void showLeftMsgCount(int count) {
		if (count == 0) {
			security_terminalread_count_rl.setVisibility(View.GONE);
		} else {
			security_terminalread_count_rl.setVisibility(View.VISIBLE);
			if (count < 100) {
				security_terminalread_count_tv.setText(count + "");
			} else {
				security_terminalread_count_tv.setText("99+");
			}
		}
	}

	/**
	 * Same rule as showLeftMsgCount, applied to the right tab's badge.
	 */
	private void showRightMsgCount(int count) {
		if (count == 0) {
			security_userread_count_rl.setVisibility(View.GONE);
		} else {
			security_userread_count_rl.setVisibility(View.VISIBLE);
			if (count < 100) {
				security_userread_count_tv.setText(count + "");
			} else {
				security_userread_count_tv.setText("99+");
			}
		}
	}

	/**
	 * Applies a local decision on a follow request. Status 3 deletes the row with that logid, and
	 * any other status is stored as isauth with 0 turned into 2 (1 stays 1). Then every pending
	 * row for the same imei and phone is removed, and the right list is reloaded and redrawn if
	 * shown.
	 */
	public void processLocalAuthPhoneData(String logid,String imei,String phone,int status) {
		if(status==3){
			getContentResolver().delete(MyContentProvider.AUTHPHONE_URI, "logid = ?", new String[]{ logid});
		}else{
			ContentValues values = new ContentValues();
			values.put("isauth", status==0?2:status);
			getContentResolver().update(MyContentProvider.AUTHPHONE_URI, values, "logid = ?", new String[]{logid});
		}
		//删除同一手表和号码下isauth为0的记录
		getContentResolver().delete(MyContentProvider.AUTHPHONE_URI, "isauth = ? and imei = ? and phone = ?", new String[]{"0",imei,phone});
		initRightData();
		if(mode==2){
			switchFragment(2);
		}
	}

	public void showWaitDialog() {
		dialog.show();
	}

	public void dissmissWaitDialog() {
		dialog.dismiss();
	}
	
	/**
	 * The parameter shadows the field and is copied in first, because delete, clearLog and the
	 * handlers read mode later. The shown list is marked read in the provider. An empty list shows
	 * the placeholder and hides the delete button; otherwise the placeholder turns INVISIBLE and
	 * keeps its layout space.
	 */
	private void switchFragment(int mode) {
    	this.mode=mode;
        if(mode==1){
        	markRead(leftData);
        	currentFragment.refresh(leftData);
        	if(leftData.isEmpty()){
        		no_message_iv.setVisibility(View.VISIBLE);
    			no_message_tv.setVisibility(View.VISIBLE);
    			title_bar_delete_btn.setVisibility(View.GONE);
    		}else{
    			no_message_iv.setVisibility(View.INVISIBLE);
    			no_message_tv.setVisibility(View.INVISIBLE);
    			title_bar_delete_btn.setVisibility(View.VISIBLE);
    		}
        }else{
        	markRead(rightData);
        	currentFragment.refresh(rightData);
        	if(rightData.isEmpty()){
        		no_message_iv.setVisibility(View.VISIBLE);
    			no_message_tv.setVisibility(View.VISIBLE);
    			title_bar_delete_btn.setVisibility(View.GONE);
    		}else{
    			no_message_iv.setVisibility(View.INVISIBLE);
    			no_message_tv.setVisibility(View.INVISIBLE);
    			title_bar_delete_btn.setVisibility(View.VISIBLE);
    		}
        }
	}
	
	/**
	 * Registered with notifyForDescendants false, so it fires on changes notified for MSG_URI
	 * itself. It reloads both lists, redraws the current tab (marking it read), and sets the other
	 * tab's badge from the fresh data.
	 */
	private ContentObserver observer = new ContentObserver(handler) {
		@Override
		public void onChange(boolean selfChange) {
			initData();
			if(mode==1){
				switchFragment(1);
				showRightMsgCount(getMsgCount(rightData));
			}else{
				switchFragment(2);
				showLeftMsgCount(getMsgCount(leftData));
			}
		}
	};

	
	@Override
	protected void onResume() {
		super.onResume();
		//首次显示时标记左侧信息为已读并注册数据变化监听
		if(needInitData){
			needInitData=false;
			markRead(leftData);
			currentFragment.refresh(leftData);
			getContentResolver().registerContentObserver(MyContentProvider.MSG_URI,
					false, observer);
		}
	}

	/**
	 * One displayed message. type picks the source table: 1 auth pass, 2 auth phone, 3 owner
	 * change, 4 charging, 5 low battery, 6 fence, 7 SOS, the same mapping clearLog and markRead
	 * use.
	 */
	public static class CustomData{
		public int type;
		/**
		 * 0 unread, 1 read; markRead writes 1 and getMsgCount counts 0.
		 */
		public int isread;
		public String content;
		public String time;
		public String _id;
		/**
		 * Digits-only timestamp from the date column and the sort key, larger meaning newer.
		 */
		public long date;
		public String fencingid;
		public int origilat;
		public int origilng;
		/**
		 * isauth of an auth-phone row; 0 is the pending value that the deletes and
		 * filterAuthPhoneData look for.
		 */
		public int status;
		public String imei;
		public String phone;
		public String logid;
		/**
		 * 1 for arriving at a fence, any other value for leaving it.
		 */
		public int notice;
	}

}

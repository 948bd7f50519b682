/*
 * Shows a child terminal's step counts on two swipeable pages: a StepCountPager fed with today's
 * hourly steps and an AnalyzePager fed with recent daily steps. On creation it reads the
 * terminal's profile from GlobalParams.dict, clamps height and weight into a usable range and
 * builds the pages. It then posts two messages: one draws the cached lists at once, and the other
 * starts a server query that repeats every minute. Replies come back through mHandler, which
 * parses them, hands them to the page at the matching index and saves the raw text with
 * CacheManager for the next visit. If height or weight had to be corrected, onResume asks the user
 * for real values and sends them to the server.
 */
package com.selravan.kids.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.MyHandler;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.extra.db.CacheManager;
import com.selravan.kids.extra.dialog.InputHeightAndWeightDialog;
import com.selravan.kids.extra.net.QueryStepDayListParams;
import com.selravan.kids.extra.net.QueryStepDayListResult;
import com.selravan.kids.extra.net.QueryStepHourListParams;
import com.selravan.kids.extra.net.QueryStepHourListResult;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.UpdateUserTerminalInfoParams;
import com.selravan.kids.extra.pedometer.AnalyzePager;
import com.selravan.kids.extra.pedometer.BasePager;
import com.selravan.kids.extra.pedometer.MyViewPager;
import com.selravan.kids.extra.pedometer.PedometerAdapter;
import com.selravan.kids.extra.pedometer.StepCountPager;
import com.selravan.kids.view.WaitDialog;
import com.selravan.kids.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PedometerActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * What-values for the handler's own scheduled work; the other cases below use numeric codes
	 * for parsed replies.
	 */
	private static final int SHOW_TEMP = 0;
	private static final int AUTO_REFRESH = 1;

	private WaitDialog dialog;
	private int threadCount = 2;

	private String terminalid;
	private QueryUserTerminalInfoResult info;
	private ArrayList<BasePager> pages;
	private String userterminalid;

	private boolean showInputDialog;

	private MyHandler mHandler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Each run loads and then reschedules itself 60,000 ms later, so the refresh repeats
			// every minute while messages keep being handled.
			case AUTO_REFRESH:
				loadDataFromServer();
				mHandler.sendEmptyMessageDelayed(AUTO_REFRESH, 1 * 60 * 1000);
				break;
			// Reply parsed as today's hourly list; only a first-parse code of 0 updates page 0 and
			// the cache, and a null or failed reply leaves both untouched without any message.
			case 1055:
				String result = (String) msg.obj;
				if (result != null) {
					int code = NetUtils.firstParse(result);
					if (code == 0) {
						QueryStepHourListResult data = NetUtils.secondParse(
								QueryStepHourListResult.class, result);
						((StepCountPager) pages.get(0)).setData(data);
						CacheManager.saveStepHourList(PedometerActivity.this,
								GlobalParams.userid, terminalid, result);
					}
				}
				break;
			// Same flow for the daily list, which goes to page 1 and its own cache entry.
			case 1056:
				String dayResult = (String) msg.obj;
				if (dayResult != null) {
					int code = NetUtils.firstParse(dayResult);
					if (code == 0) {
						QueryStepDayListResult data = NetUtils.secondParse(
								QueryStepDayListResult.class, dayResult);
						((AnalyzePager) pages.get(1)).setData(data);
						CacheManager.saveStepDayList(PedometerActivity.this,
								GlobalParams.userid, terminalid, dayResult);
					}
				}
				break;
			// Outcome of the height and weight update sent from onResume; a null reply asks the
			// user to check the network, and a nonzero code shows nothing.
			case 1037:
				String resultString = (String) msg.obj;
				if (resultString != null) {
					int code = NetUtils.firstParse(resultString);
					if (code == 0) {
						PromptManager.toast(getApplicationContext(), "资料保存成功");
					}
				} else {
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
				}
				break;
			// Draws the cached lists so the pages are filled before any server reply; the casts
			// rely on initView adding StepCountPager at index 0 and AnalyzePager at index 1.
			case SHOW_TEMP:
				QueryStepHourListResult stepHourList = CacheManager.getStepHourList(PedometerActivity.this, GlobalParams.userid, terminalid);
				((StepCountPager) pages.get(0)).setData(stepHourList);
				QueryStepDayListResult stepDayList = CacheManager.getStepDayList(PedometerActivity.this, GlobalParams.userid, terminalid);
				((AnalyzePager) pages.get(1)).setData(stepDayList);
				break;
			default:
				break;
			}
		}
	};

	private synchronized void subThreadCount() {
		threadCount--;
		if (threadCount == 0) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_pedometer);

		terminalid = getIntent().getStringExtra("terminalid");
		userterminalid = getIntent().getStringExtra("userterminalid");
		// Precondition: GlobalParams.dict must already hold an entry for terminalid, since info is
		// dereferenced immediately below.
		info = GlobalParams.dict.get(terminalid);

		// 第一次进入，如果是默认值，要显示对话框，让用户自己设置
		// 如果超出正常范围，按照正常范围限定
		if (info.height == 0) {
			// For example, a height of 0 becomes 140, 25 becomes 30 and 210 becomes 200; any of
			// these sets the prompt flag.
			info.height = 140;
			showInputDialog = true;
		} else if (info.height < 30) {
			info.height = 30;
			showInputDialog = true;
		} else if (info.height > 200) {
			info.height = 200;
			showInputDialog = true;
		}
		// Weight follows the same scheme: 0 becomes 40, 3 becomes 5 and 190 becomes 185.
		if (info.weight == 0) {
			info.weight = 40;
			showInputDialog = true;
		} else if (info.weight < 5) {
			info.weight = 5;
			showInputDialog = true;
		} else if (info.weight > 185) {
			info.weight = 185;
			showInputDialog = true;
		}

		// initView has to run before the messages below are posted, because the handler indexes
		// into pages.
		initView();
		initData();
		
		// Both zero-delay messages are queued in order, so cached data is drawn before the first
		// server request goes out.
		mHandler.sendEmptyMessageDelayed(SHOW_TEMP, 0);
		mHandler.sendEmptyMessageDelayed(AUTO_REFRESH, 0);
	}

	private void loadDataFromServer() {
		String begin;
		String end;

		// 按小时查询今天的步数，按天查询最近几天的步数
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		StringBuilder sb = new StringBuilder();
		begin = sb.append(day).append(" 00:00:00").toString();
		// Clears the builder so it can be reused for the end-of-day string.
		sb.setLength(0);
		end = sb.append(day).append(" 23:59:59").toString();

		NetUtils.loadData(mHandler, new QueryStepHourListParams(
				GlobalParams.userkey, terminalid, begin, end), this);

		// 6 * 24 * 60 * 60 * 1000 = 518,400,000 ms fits in an int; begin moves to midnight six
		// days ago while end keeps today's 23:59:59, so the daily query covers seven calendar days
		// including today.
		day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System
				.currentTimeMillis() - 6 * 24 * 60 * 60 * 1000));

		sb.setLength(0);
		begin = sb.append(day).append(" 00:00:00").toString();

		NetUtils.loadData(mHandler, new QueryStepDayListParams(
				GlobalParams.userkey, terminalid, begin, end), this);

	}

	private void initData() {

	}

	private void initView() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		findViewById(R.id.map_back_iv).setOnClickListener(this);
		((TextView) findViewById(R.id.title_bar_title_tv)).setText("计步");

		MyViewPager mViewPager = (MyViewPager) findViewById(R.id.pager);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.indicator);

		pages = new ArrayList<BasePager>();
		// Gets the already-clamped weight and height, so the page starts from values inside the
		// allowed range.
		pages.add(new StepCountPager(this, info.weight, info.height));
		pages.add(new AnalyzePager(this));

		mViewPager.setAdapter(new PedometerAdapter(pages));
		indicator.setViewPager(mViewPager);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.map_back_iv || id == R.id.title_bar_left_iv) {
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before the dialog is shown, so returning to the activity later does
		// not prompt again.
		if (showInputDialog) {
			showInputDialog = false;
			new InputHeightAndWeightDialog(this, info.height, info.weight,
					new InputHeightAndWeightDialog.InputOverCallBack() {
						@Override
						public void intputOver(int height, int weight) {
							// Updates the profile object, then the step page, then the server;
							// every other profile field is taken from info and sent as it is.
							info.weight = weight;
							info.height = height;
							
							// 修改到本地
							((StepCountPager) pages.get(0)).updateHeightAndWeight(height, weight);
							
							// 在拿去服务器上更改
							NetUtils.loadData(mHandler, new UpdateUserTerminalInfoParams(GlobalParams.userkey, userterminalid, info.birthday, info.grade, info.mobile, info.name, info.relation, info.height, info.weight, info.gender), getApplicationContext());
						}
					}).show();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mHandler.isDestroy = true;
	}
}

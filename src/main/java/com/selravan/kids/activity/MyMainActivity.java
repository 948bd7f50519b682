/*
 * Runs the main map screen from the shared state in GlobalParams. Startup needs two things in
 * either order: the map fragment's view, which arrives through baidumapView and starts a 500 ms
 * CHECK_LOGIN poll, and the bound MainService, which receives this activity as its push handler.
 * Once the terminal list and every terminal's info are present, initTerminals restores the
 * selection, and selectTerminal refreshes the title, red points, step count and latest position.
 * Network replies reach handler by message code. isTrackMode decides whether a position or a track
 * reply is shown, and the locate and time-sync flows act only on their newest callback.
 */
package com.selravan.kids.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.database.ContentObserver;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.reflect.TypeToken;
import com.selravan.kids.R;
import com.selravan.kids.extra.AnimationUtils;
import com.selravan.kids.extra.CommonUtils;
import com.selravan.kids.extra.ConstantValues;
import com.selravan.kids.extra.DensityUtil;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.LocationCallBack;
import com.selravan.kids.extra.MapManager;
import com.selravan.kids.extra.MyHandler;
import com.selravan.kids.extra.MyLocationClient;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.extra.SPUtils;
import com.selravan.kids.extra.chooseterminalgallery.ChooseTerminalGallery;
import com.selravan.kids.extra.chooseterminalgallery.ImageUtils;
import com.selravan.kids.extra.chooseterminalgallery.MyGalleryAdapter;
import com.selravan.kids.extra.db.CacheManager;
import com.selravan.kids.extra.net.LocationParams;
import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.LocusParams;
import com.selravan.kids.extra.net.LocusResult;
import com.selravan.kids.extra.net.QueryStepCountParams;
import com.selravan.kids.extra.net.QueryStepCountResult;
import com.selravan.kids.extra.net.QueryUserTerminalInfoParams;
import com.selravan.kids.extra.net.QueryUserTerminalInfoResult;
import com.selravan.kids.extra.net.TerminalListParams;
import com.selravan.kids.extra.net.TerminalListResult;
import com.selravan.kids.extra.net.UserReadResult;
import com.selravan.kids.extra.push.IMainService;
import com.selravan.kids.extra.push.MainService;
import com.selravan.kids.extra.push.MyContentProvider;
import com.selravan.kids.extra.push.PushEventHandler;
import com.selravan.kids.extra.view.TrackChangeLayout;
import com.selravan.kids.fragment.BaiduMapFragment;
import com.selravan.kids.resideMenu.MenuItem;
import com.selravan.kids.resideMenu.SettingLittleMenuItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The main screen. Started with the String extras phonenumber and channel, which it stores in SP
 * for the screens that relaunch it. It shows the selected child on the map (latest position,
 * active locate, time sync, the track of a day), the terminal chooser and the menu. The terminal
 * list and the children's info come from MainService's login (GlobalParams.terminalList, dict).
 */
public class MyMainActivity extends FragmentActivity implements BaiduMapFragment.BaidumapListener,
		View.OnClickListener, PushEventHandler {
	/** Checks every 500 ms whether MainService's login has put the terminals and their info in. */
	private static final int CHECK_LOGIN = 1;
	/**
	 * Posted from the download Runnable in loadIcons with {userterminalid, file path} once an icon
	 * has been fetched.
	 */
	private static final int ICON_LOADED = 2;

	private FrameLayout infowindow_contener;
	private MapView mapView;
	private MapManager mapManager;
	private View title_red_point;
	private View menu_red_point;
	private View menu_click_ring;
	private View menu_layout;
	private View tvPromptMsg;
	private ImageView title_bar_terminal_icon_iv;
	private TextView title_bar_terminal_name_tv;
	private TextView step_count_tv;
	private ImageView step_animation_view;
	private ChooseTerminalGallery choose_terminal_gallery;
	private MenuItem custodyLayout;
	private MenuItem safezoneLayout;
	private MenuItem numbersetLayout;
	private MenuItem myalarmLayout;
	private SettingLittleMenuItem reside_setting;
	private View play_control;
	private View position_ll;
	private View track_ll;
	private SeekBar seekBar;
	private ImageView play_iv;
	private ImageView playPre_iv;
	private ImageView playNext_iv;
	private TrackChangeLayout trackChangeLayout;
	private TextView track_date_tv;
	private CheckBox lineswitch;
	/**
	 * The day offered by the track popup; it starts at today, pre_btn moves it back without limit
	 * and next_btn never moves it past today.
	 */
	private Calendar trackDay = Calendar.getInstance();
	private List<LocusResult> locusList;
	/**
	 * True from loadLocus until exitTrackMode; while set, position replies are ignored and track
	 * replies are accepted, and the reverse while clear.
	 */
	private boolean isTrackMode;
	/** Set once the terminal list and the children's info are in GlobalParams. */
	private boolean terminalsReady;
	private IMainService mService;
	/**
	 * Holds the result of bindService so that onDestroy unbinds only a binding that was made.
	 */
	private boolean isBound;
	/**
	 * MyLocationClient holds its callback only weakly, so these fields keep the callbacks of the
	 * last locate and the last time sync alive until their answers come.
	 */
	private LocationCallBack locationCallBack;
	private LocationCallBack syncTimeCallBack;

	/**
	 * isDestroy is set in onDestroy, so messages and Runnables that arrive later do nothing.
	 */
	private MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			if (isDestroy) {
				return;
			}
			switch (msg.what) {
			case CHECK_LOGIN:
				// Polls again every 500 ms until both the list and the info are in; initTerminals
				// removes any poll still pending.
				if (isLoginComplete()) {
					initTerminals();
				} else {
					sendEmptyMessageDelayed(CHECK_LOGIN, 500);
				}
				break;
			case 1004:
				// A null reply or a nonzero first-parse status leaves the current list untouched.
				String terminalListString = (String) msg.obj;
				if (terminalListString != null && NetUtils.firstParse(terminalListString) == 0) {
					GlobalParams.terminalList = NetUtils.secondParse(
							new TypeToken<List<TerminalListResult>>() {
							}.getType(), terminalListString);
					// An empty list has no info to ask for, so the chooser is rebuilt at once;
					// otherwise the info is fetched first and its reply rebuilds the chooser.
					if (GlobalParams.terminalList.isEmpty()) {
						initTerminals();
					} else {
						loadTerminalInfo();
					}
				}
				break;
			case 1036:
				String infoString = (String) msg.obj;
				if (infoString != null && NetUtils.firstParse(infoString) == 0) {
					List<QueryUserTerminalInfoResult> list = NetUtils.secondParse(
							new TypeToken<List<QueryUserTerminalInfoResult>>() {
							}.getType(), infoString);
					// The info comes in the order of the ids sent, that of terminalList.
					GlobalParams.dict.clear();
					// Pairs by index: with terminals A and B, the first info goes under A's
					// terminalid and the second under B's. Clearing dict first means removed
					// terminals leave no entries.
					for (int i = 0; i < list.size(); i++) {
						GlobalParams.dict.put(GlobalParams.terminalList.get(i).terminalid, list.get(i));
					}
					initTerminals();
				}
				break;
			case 1008:
				String locationString = (String) msg.obj;
				if (locationString == null) {
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
					return;
				}
				// Dropped while a track is shown, so a late position reply cannot replace the
				// track on the map.
				if (NetUtils.firstParse(locationString) == 0 && !isTrackMode) {
					LocationResult location = NetUtils.secondParse(LocationResult.class, locationString);
					// A reply for a child that is no longer selected is dropped.
					if (isSelected(location.terminalid)) {
						showLocation(location);
					}
				}
				break;
			case 1009:
				String locusString = (String) msg.obj;
				if (locusString == null) {
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
					return;
				}
				// Taken only while still in track mode; a track reply that arrives after the user
				// went back to positions is ignored.
				if (NetUtils.firstParse(locusString) == 0 && isTrackMode) {
					locusList = NetUtils.secondParse(new TypeToken<List<LocusResult>>() {
					}.getType(), locusString);
					// An empty day only shows a toast and leaves the play controls hidden;
					// otherwise playback starts with the line switch's current state.
					if (locusList.isEmpty()) {
						PromptManager.toast(getApplicationContext(), "当天没有轨迹");
					} else {
						play_control.setVisibility(View.VISIBLE);
						mapManager.play(locusList, lineswitch.isChecked(), seekBar, play_iv, playPre_iv, playNext_iv);
					}
				}
				break;
			case 1054:
				String stepString = (String) msg.obj;
				if (stepString != null && NetUtils.firstParse(stepString) == 0) {
					QueryStepCountResult steps = NetUtils.secondParse(QueryStepCountResult.class, stepString);
					// Cached for every terminal, selected or not, so showStepCount can show it at
					// once later; only the selected child's count reaches the screen.
					CacheManager.savaStepCount(getApplicationContext(), GlobalParams.userid, steps.terminalid, steps.stepcount);
					if (isSelected(steps.terminalid)) {
						step_count_tv.setText(String.valueOf(steps.stepcount));
					}
				}
				break;
			case ICON_LOADED:
				String[] icon = (String[]) msg.obj;
				// Stored under userterminalid + "icon", the key that getIconPath and loadIcons
				// read, then the chooser and title are redrawn.
				SPUtils.saveString(getApplicationContext(), icon[0] + "icon", icon[1]);
				showTerminals();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * If the terminals are already shown when the service connects, their config is requested
	 * here; otherwise initTerminals requests it.
	 */
	private ServiceConnection mConn = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = (IMainService) service;
			if (mService != null) {
				mService.setPushEventHandler(MyMainActivity.this);
				if (terminalsReady) {
					mService.getTerminalConfig();
				}
			}
		}
	};

	/** New unread rows in any message table change the red points. */
	private ContentObserver observer = new ContentObserver(handler) {
		@Override
		public void onChange(boolean selfChange) {
			// Runs through handler, the Handler the observer was built with, so the views are
			// changed there.
			showRedPoint();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		saveExtras(getIntent());
		// The menu tiles and the chooser size themselves from these when they are inflated.
		getDimension();
		setContentView(R.layout.selravan_first_activity);
		initView();
		// On recreation the fragment manager restores the map fragment itself, so a new one is
		// added only on a fresh start.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.main_fragment, new BaiduMapFragment()).commit();
		}
		getContentResolver().registerContentObserver(MyContentProvider.MSG_URI, false, observer);
		// BIND_AUTO_CREATE creates MainService if needed; isBound keeps whether the binding was
		// made.
		isBound = bindService(new Intent(this, MainService.class), mConn, BIND_AUTO_CREATE);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		saveExtras(intent);
	}

	/**
	 * Only non-null extras are written, so a relaunch without them keeps the values already
	 * stored.
	 */
	private void saveExtras(Intent intent) {
		String phonenumber = intent.getStringExtra("phonenumber");
		if (phonenumber != null) {
			SPUtils.saveString(this, "phonenumber", phonenumber);
		}
		String channel = intent.getStringExtra("channel");
		if (channel != null) {
			SPUtils.saveString(this, "channel", channel);
		}
	}

	private void getDimension() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		GlobalParams.widowWidth = dm.widthPixels;
		GlobalParams.widowHeight = dm.heightPixels;
		// dialogWidth is the window width minus 30 dp; for example, if 30 dp is 90 px, a 1080 px
		// window gives 990.
		GlobalParams.dialogWidth = GlobalParams.widowWidth - DensityUtil.dip2px(this, 30.0F);
	}

	private void initView() {
		infowindow_contener = (FrameLayout) findViewById(R.id.infowindow_contener);
		title_red_point = findViewById(R.id.title_red_point);
		title_bar_terminal_icon_iv = (ImageView) findViewById(R.id.title_bar_terminal_icon_iv);
		title_bar_terminal_name_tv = (TextView) findViewById(R.id.title_bar_terminal_name_tv);
		findViewById(R.id.title_open_menu_btn).setOnClickListener(this);
		findViewById(R.id.title_bar_right_iv).setOnClickListener(this);
		tvPromptMsg = findViewById(R.id.tvPromptMsg);
		tvPromptMsg.setOnClickListener(this);
		step_count_tv = (TextView) findViewById(R.id.step_count_tv);
		step_animation_view = (ImageView) findViewById(R.id.step_animation_view);
		step_count_tv.setOnClickListener(this);
		step_animation_view.setOnClickListener(this);

		menu_layout = findViewById(R.id.layout_left_menu);
		menu_red_point = findViewById(R.id.menu_red_point);
		menu_click_ring = findViewById(R.id.menu_click_ring);
		custodyLayout = (MenuItem) findViewById(R.id.custodyLayout);
		safezoneLayout = (MenuItem) findViewById(R.id.safezoneLayout);
		numbersetLayout = (MenuItem) findViewById(R.id.numbersetLayout);
		myalarmLayout = (MenuItem) findViewById(R.id.myalarmLayout);
		reside_setting = (SettingLittleMenuItem) findViewById(R.id.reside_setting);
		custodyLayout.initLayout();
		safezoneLayout.initLayout();
		numbersetLayout.initLayout();
		myalarmLayout.initLayout();
		custodyLayout.setOnClickListener(this);
		safezoneLayout.setOnClickListener(this);
		numbersetLayout.setOnClickListener(this);
		myalarmLayout.setOnClickListener(this);
		reside_setting.setOnClickListener(this);

		choose_terminal_gallery = (ChooseTerminalGallery) findViewById(R.id.residemenu_choose_terminal_gallery);
		// Starts with an empty list; showTerminals fills it once the terminals are known.
		choose_terminal_gallery.setAdapter(new MyGalleryAdapter(this, new ArrayList<String>()));
		choose_terminal_gallery.setOnTerminalChangedListener(new ChooseTerminalGallery.OnTerminalChangedListener() {
			@Override
			public void OnTerminalChanged(int position) {
				// selectTerminal ignores a pick of the child that is already selected.
				selectTerminal(position);
			}
		});
		choose_terminal_gallery.setAnimationHandler(new ChooseTerminalGallery.AnimationHandler() {
			@Override
			public void startTerminalChangeAnimation() {
				AnimationUtils.popShowAnimation(title_bar_terminal_icon_iv, 0.0f, 0.0f);
			}
		});
		choose_terminal_gallery.setOnGalleryClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MyMainActivity.this, TerminalSettingCenterActivity.class);
				// The position indexes terminalList directly, which holds because showTerminals
				// builds the chooser's paths in the same order.
				intent.putExtra("terminal", GlobalParams.terminalList.get(position));
				choose_terminal_gallery.startOnClickAnimation(menu_click_ring, intent);
			}
		});

		// Created in code and laid over the whole content area; the track tab shows and hides it.
		trackChangeLayout = new TrackChangeLayout(this);
		trackChangeLayout.setVisibility(View.GONE);
		((FrameLayout) findViewById(R.id.content_layout)).addView(trackChangeLayout,
				new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		trackChangeLayout.setOnClickBottomListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				trackChangeLayout.setVisibility(View.GONE);
			}
		});
		track_date_tv = (TextView) trackChangeLayout.findViewById(R.id.date_tv);
		lineswitch = (CheckBox) trackChangeLayout.findViewById(R.id.lineswitch);
		trackChangeLayout.findViewById(R.id.pre_btn).setOnClickListener(this);
		trackChangeLayout.findViewById(R.id.next_btn).setOnClickListener(this);
		trackChangeLayout.findViewById(R.id.track_image_ok).setOnClickListener(this);
		// The label shows today until the day is changed.
		showTrackDay();
	}

	@Override
	public void baidumapView(View view) {
		// Called by the map fragment with its view. mapManager is null until then, which is why
		// onResume, onPause and onDestroy check mapView or mapManager first.
		mapView = (MapView) view.findViewById(R.id.bmapView);
		mapManager = new MapManager(mapView, this);
		play_control = view.findViewById(R.id.fragment_baidumap_locus_play_control);
		seekBar = (SeekBar) view.findViewById(R.id.locus_play_contol_seekbar);
		play_iv = (ImageView) view.findViewById(R.id.locus_play_contol_play_iv);
		playPre_iv = (ImageView) view.findViewById(R.id.locus_play_contol_playPre_iv);
		playNext_iv = (ImageView) view.findViewById(R.id.locus_play_contol_playNext_iv);
		play_iv.setOnClickListener(this);
		playPre_iv.setOnClickListener(this);
		playNext_iv.setOnClickListener(this);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Seeks only when a drag is released, not on every progress step.
				mapManager.seekTo(seekBar.getProgress(), true);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
		});
		position_ll = view.findViewById(R.id.fragment_baidumap_actionbar_ll1);
		track_ll = view.findViewById(R.id.fragment_baidumap_actionbar_ll3);
		position_ll.setOnClickListener(this);
		view.findViewById(R.id.fragment_baidumap_actionbar_ll2).setOnClickListener(this);
		track_ll.setOnClickListener(this);
		view.findViewById(R.id.fragment_baidumap_actionbar_ll4).setOnClickListener(this);
		position_ll.setSelected(true);
		// The map is ready: the terminals can be shown once the login has brought them.
		handler.sendEmptyMessage(CHECK_LOGIN);
	}

	/**
	 * The container over the map, at the same origin, that holds the info windows.
	 */
	public FrameLayout getInfowindowContener() {
		return infowindow_contener;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mapView != null) {
			mapView.onResume();
			mapManager.resume();
		}
		// The warning banner shows whenever checkNet reports no network at resume; tapping it
		// opens NetWorkWarningActivity.
		tvPromptMsg.setVisibility(NetUtils.checkNet(this) ? View.GONE : View.VISIBLE);
		// Set by the screens that add, delete or edit a watch: the list or the info is loaded
		// again.
		if (GlobalParams.isListModified) {
			// A list change also clears isInfoModified, because reloading the list leads to
			// reloading the info as well.
			GlobalParams.isListModified = false;
			GlobalParams.isInfoModified = false;
			loadTerminalList();
		} else if (GlobalParams.isInfoModified) {
			GlobalParams.isInfoModified = false;
			// No info request is made for a missing or empty list, because it would carry no ids.
			if (GlobalParams.terminalList != null && !GlobalParams.terminalList.isEmpty()) {
				loadTerminalInfo();
			}
		}
		// Skipped until initTerminals has run; before that there is no selection to show.
		if (terminalsReady) {
			showRedPoint();
			showStepCount();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The step icon's background animation runs only while the window has focus.
		AnimationDrawable animation = (AnimationDrawable) step_animation_view.getBackground();
		if (hasFocus) {
			animation.start();
		} else {
			animation.stop();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mapView != null) {
			mapView.onPause();
			mapManager.pause();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set before queued messages are removed, so a locate or sync Runnable posted after this
		// still finds isDestroy true and returns.
		handler.isDestroy = true;
		handler.removeCallbacksAndMessages(null);
		getContentResolver().unregisterContentObserver(observer);
		if (mService != null) {
			// Detached while the service reference is still held, before unbinding.
			mService.removePushEventHandler(this);
		}
		if (isBound) {
			unbindService(mConn);
		}
		// The sockets of a locate or a time sync still open close with the screen.
		if (locationCallBack != null) {
			locationCallBack.invalidate();
		}
		if (syncTimeCallBack != null) {
			syncTimeCallBack.invalidate();
		}
		if (mapManager != null) {
			mapManager.destroy();
			mapView.onDestroy();
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes the menu first, then the track popup, and only then leaves the screen.
		if (menu_layout.getVisibility() == View.VISIBLE) {
			menu_layout.setVisibility(View.GONE);
		} else if (trackChangeLayout.getVisibility() == View.VISIBLE) {
			trackChangeLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_open_menu_btn) {
			if (menu_layout.getVisibility() == View.VISIBLE) {
				menu_layout.setVisibility(View.GONE);
			} else {
				// Opening the menu hides the track popup, so only one overlay shows at a time.
				trackChangeLayout.setVisibility(View.GONE);
				menu_layout.setVisibility(View.VISIBLE);
				AnimationUtils.menuAnimation2(custodyLayout, safezoneLayout, numbersetLayout, myalarmLayout,
						choose_terminal_gallery);
			}
		} else if (id == R.id.title_bar_right_iv) {
			startActivity(new Intent(this, AddDeviceActivity.class));
		} else if (id == R.id.tvPromptMsg) {
			startActivity(new Intent(this, NetWorkWarningActivity.class));
		} else if (GlobalParams.selectedTerminal == null) {
			// Every other entry needs a watch: without one, add one first.
			startActivity(new Intent(this, AddDeviceActivity.class));
		} else if (id == R.id.custodyLayout) {
			custodyLayout.startOnClickAnimation(menu_click_ring, terminalIdIntent(SecurityActivity.class));
		} else if (id == R.id.safezoneLayout) {
			safezoneLayout.startOnClickAnimation(menu_click_ring, terminalIdIntent(SafetyActivity.class));
		} else if (id == R.id.numbersetLayout) {
			Intent intent = new Intent(this, NewFamilySettingActivity.class);
			intent.putExtra("terminal", GlobalParams.selectedTerminal);
			numbersetLayout.startOnClickAnimation(menu_click_ring, intent);
		} else if (id == R.id.myalarmLayout) {
			myalarmLayout.startOnClickAnimation(menu_click_ring, terminalIdIntent(NewTerminalSettingActivity.class));
		} else if (id == R.id.reside_setting) {
			reside_setting.startOnClickAnimation();
			startActivity(new Intent(this, SettingActivity.class));
		} else if (id == R.id.step_animation_view || id == R.id.step_count_tv) {
			// The pedometer gets both ids: terminalid from terminalIdIntent and userterminalid
			// here.
			Intent intent = terminalIdIntent(PedometerActivity.class);
			intent.putExtra("userterminalid", GlobalParams.selectedTerminal.userterminalid);
			startActivity(intent);
		} else if (id == R.id.fragment_baidumap_actionbar_ll1) {
			// The position tab leaves track mode, then asks for the latest stored position.
			exitTrackMode();
			loadLocation();
		} else if (id == R.id.fragment_baidumap_actionbar_ll2) {
			exitTrackMode();
			// Active locate also leaves track mode first, because position results are dropped
			// while in track mode.
			requestLocation();
		} else if (id == R.id.fragment_baidumap_actionbar_ll3) {
			// The track tab only toggles the popup; track mode begins when its OK button calls
			// loadLocus.
			trackChangeLayout.setVisibility(trackChangeLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
		} else if (id == R.id.fragment_baidumap_actionbar_ll4) {
			syncTime();
		} else if (id == R.id.pre_btn) {
			trackDay.add(Calendar.DAY_OF_MONTH, -1);
			showTrackDay();
		} else if (id == R.id.next_btn) {
			// No day after today.
			if (!isToday(trackDay)) {
				trackDay.add(Calendar.DAY_OF_MONTH, 1);
				showTrackDay();
			}
		} else if (id == R.id.track_image_ok) {
			trackChangeLayout.setVisibility(View.GONE);
			loadLocus();
		} else if (id == R.id.locus_play_contol_play_iv) {
			// A running playback pauses; otherwise play starts again with the current locusList
			// and line switch.
			if (mapManager.isPlaying()) {
				mapManager.pause();
			} else {
				mapManager.play(locusList, lineswitch.isChecked(), seekBar, play_iv, playPre_iv, playNext_iv);
			}
		} else if (id == R.id.locus_play_contol_playPre_iv) {
			mapManager.playPre();
		} else if (id == R.id.locus_play_contol_playNext_iv) {
			mapManager.playNext();
		}
	}

	/**
	 * Reached only from onClick branches that come after the null check of selectedTerminal.
	 */
	private Intent terminalIdIntent(Class<?> cls) {
		Intent intent = new Intent(this, cls);
		intent.putExtra("terminalid", GlobalParams.selectedTerminal.terminalid);
		return intent;
	}

	/** The terminals are in once the list is and every terminal of it has its info. */
	private boolean isLoginComplete() {
		// A null list means the login has not delivered one yet; an empty list counts as complete
		// because the loop has nothing to check.
		if (GlobalParams.terminalList == null) {
			return false;
		}
		for (TerminalListResult terminal : GlobalParams.terminalList) {
			if (!GlobalParams.dict.containsKey(terminal.terminalid)) {
				return false;
			}
		}
		return true;
	}

	private void loadTerminalList() {
		NetUtils.loadData(handler, new TerminalListParams(GlobalParams.userkey, GlobalParams.userid), this);
	}

	private void loadTerminalInfo() {
		// The ids are sent in terminalList order; the info reply relies on that order to pair each
		// result with a terminalid.
		String[] ids = new String[GlobalParams.terminalList.size()];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = GlobalParams.terminalList.get(i).userterminalid;
		}
		NetUtils.loadData(handler, new QueryUserTerminalInfoParams(GlobalParams.userkey, ids), this);
	}

	/**
	 * Fills the chooser and selects the child selected before (the first one otherwise). Without
	 * a watch, AddDeviceActivity is opened.
	 */
	private void initTerminals() {
		// Set first so that onServiceConnected and onResume see the terminals as ready, even when
		// the list is empty.
		terminalsReady = true;
		// Stops the poll when a list or info reply got here before it.
		handler.removeMessages(CHECK_LOGIN);
		List<TerminalListResult> list = GlobalParams.terminalList;
		int index = 0;
		// Matches the earlier selection by terminalid, since a reloaded list holds new objects. If
		// it was second and is still there, index is 1; if it is gone, index stays 0.
		for (int i = 0; i < list.size(); i++) {
			if (GlobalParams.selectedTerminal != null && list.get(i).terminalid.equals(GlobalParams.selectedTerminal.terminalid)) {
				index = i;
			}
		}
		// Cleared so that selectTerminal cannot take an unchanged object for the current one and
		// skip its refresh.
		GlobalParams.selectedTerminal = null;
		exitTrackMode();
		// Drawn with no selection, so the title stays blank until selectTerminal sets it.
		showTerminals();
		showRedPoint();
		// With no watch the map is cleared and the user is sent to add one, and nothing is
		// selected.
		if (list.isEmpty()) {
			mapManager.clear();
			startActivity(new Intent(this, AddDeviceActivity.class));
			return;
		}
		// The chooser is positioned and the selection applied directly; a second call for the same
		// terminal returns at once.
		choose_terminal_gallery.choose(index);
		selectTerminal(index);
		if (mService != null) {
			mService.getTerminalConfig();
		}
		loadIcons();
	}

	private void selectTerminal(int index) {
		TerminalListResult terminal = GlobalParams.terminalList.get(index);
		// Compares identity: the same object means nothing changed.
		if (terminal == GlobalParams.selectedTerminal) {
			return;
		}
		GlobalParams.selectedTerminal = terminal;
		// A shown track belongs to the old child, so track mode ends before the new child's data
		// loads.
		exitTrackMode();
		showTitle();
		showRedPoint();
		showStepCount();
		loadLocation();
	}

	private boolean isSelected(String terminalid) {
		return GlobalParams.selectedTerminal != null && GlobalParams.selectedTerminal.terminalid.equals(terminalid);
	}

	/** The chooser's icons and the selected child's name and icon in the title. */
	private void showTerminals() {
		List<String> paths = new ArrayList<String>();
		for (TerminalListResult terminal : GlobalParams.terminalList) {
			paths.add(getIconPath(terminal));
		}
		choose_terminal_gallery.notifyDataSetChanged(paths);
		showTitle();
	}

	private void showTitle() {
		TerminalListResult terminal = GlobalParams.selectedTerminal;
		if (terminal == null) {
			title_bar_terminal_name_tv.setText("");
			title_bar_terminal_icon_iv.setImageBitmap(null);
		} else {
			title_bar_terminal_name_tv.setText(CommonUtils.idToName(terminal.terminalid));
			title_bar_terminal_icon_iv.setImageBitmap(ImageUtils.getImageBitmap(this, terminal.userterminalid,
					CommonUtils.idToGender(terminal.terminalid)));
		}
	}

	/** The child's own icon, or the default one of the child's gender (as ImageUtils decides). */
	private String getIconPath(TerminalListResult terminal) {
		int gender = CommonUtils.idToGender(terminal.terminalid);
		// Same key that the ICON_LOADED case writes.
		String path = SPUtils.getString(this, terminal.userterminalid + "icon", null);
		// A stored default of any gender is swapped for this child's own: a girl default for
		// gender 1 becomes the boy default, and a gender other than 1 or 2 gets the neutral
		// default.
		if (path == null || isDefaultIcon(path)) {
			path = gender == 1 ? GlobalParams.defaultIconPath_boy
					: gender == 2 ? GlobalParams.defaultIconPath_girl : GlobalParams.defaultIconPath;
		}
		return path;
	}

	private boolean isDefaultIcon(String path) {
		return path.equals(GlobalParams.defaultIconPath) || path.equals(GlobalParams.defaultIconPath_boy)
				|| path.equals(GlobalParams.defaultIconPath_girl);
	}

	/** A child without an icon of its own here gets the one saved on the server, if any. */
	private void loadIcons() {
		final String userkey = GlobalParams.userkey;
		for (TerminalListResult terminal : GlobalParams.terminalList) {
			String path = SPUtils.getString(this, terminal.userterminalid + "icon", null);
			// Skipped only for a non-default file that still exists; a stored path whose file is
			// missing is downloaded again.
			if (path != null && !isDefaultIcon(path) && new File(path).exists()) {
				continue;
			}
			final String userterminalid = terminal.userterminalid;
			// userkey and userterminalid are copied to finals for the Runnable; its result returns
			// only as an ICON_LOADED message on handler.
			NetUtils.execute(new Runnable() {
				@Override
				public void run() {
					String iconPath = ConstantValues.ICON_PATH + "/" + userterminalid + ".png";
					// Only a return of 101 records the path; any other result leaves the stored
					// icon as it is.
					if (NetUtils.loadPic(userkey, userterminalid, iconPath) == 101) {
						handler.obtainMessage(ICON_LOADED, new String[] { userterminalid, iconPath }).sendToTarget();
					}
				}
			});
		}
	}

	/** The selected child's steps of today: the kept count at once, then the server's (1054). */
	private void showStepCount() {
		if (GlobalParams.selectedTerminal != null) {
			// The cached count shows at once, and the request that follows refreshes it when its
			// reply comes.
			step_count_tv.setText(CacheManager.getStepCount(this, GlobalParams.userid,
					GlobalParams.selectedTerminal.terminalid));
			// Locale.US keeps the digits ASCII; the range covers the whole local day from 00:00:00
			// to 23:59:59.
			String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
			NetUtils.loadData(handler, new QueryStepCountParams(GlobalParams.userkey,
					GlobalParams.selectedTerminal.terminalid, today + " 00:00:00", today + " 23:59:59"), this);
		}
	}

	/** Shows the selected child's position and keeps it as the user's position for a new fence. */
	private void showLocation(LocationResult location) {
		mapManager.showLocation(location, true);
		// A position without coordinates is still shown but not stored.
		if (location.latlng != null) {
			SPUtils.saveString(getApplicationContext(), "lat" + GlobalParams.userid, String.valueOf(location.latlng.latitude));
			SPUtils.saveString(getApplicationContext(), "lng" + GlobalParams.userid, String.valueOf(location.latlng.longitude));
		}
	}

	/** Unread rows of the six message tables for this child and the user. */
	private int getMsgCount(String terminalid) {
		Uri[] uris = { MyContentProvider.AUTHPHONE_URI, MyContentProvider.OWNERCHANGE_URI,
				MyContentProvider.ISCHAGER_URI, MyContentProvider.ISLOWBAT_URI,
				MyContentProvider.PUSHFENCING_URI, MyContentProvider.SOSMSG_URI };
		int count = 0;
		// Counts add across tables: 2 unread SOS rows and 1 low-battery row give 3.
		for (Uri uri : uris) {
			count += CommonUtils.getMsgCount(this, terminalid, uri);
		}
		return count;
	}

	/** The title's point for unread messages of any child, the menu's for the selected child. */
	private void showRedPoint() {
		if (GlobalParams.terminalList == null) {
			return;
		}
		boolean unread = false;
		// Stops at the first child with any unread row.
		for (TerminalListResult terminal : GlobalParams.terminalList) {
			if (getMsgCount(terminal.terminalid) > 0) {
				unread = true;
				break;
			}
		}
		title_red_point.setVisibility(unread ? View.VISIBLE : View.GONE);
		boolean selectedUnread = GlobalParams.selectedTerminal != null
				&& getMsgCount(GlobalParams.selectedTerminal.terminalid) > 0;
		menu_red_point.setVisibility(selectedUnread ? View.VISIBLE : View.GONE);
	}

	/** The latest position of the selected child (1008). */
	private void loadLocation() {
		if (GlobalParams.selectedTerminal != null) {
			NetUtils.loadData(handler, new LocationParams(GlobalParams.userkey,
					GlobalParams.selectedTerminal.terminalid), this);
		}
	}

	/**
	 * Active locate: the watch answers "locating" (101) and then its position (200); 102 is a
	 * refusal, 1 no network, 2 no answer before the socket closed.
	 */
	private void requestLocation() {
		// Kept in a local so that the callback and the request both use the child selected at the
		// tap.
		final TerminalListResult terminal = GlobalParams.selectedTerminal;
		if (terminal == null) {
			return;
		}
		// A second tap while the same child's locate is at 101 only repeats the waiting toast; a
		// locate for another child, or one already past 101, is replaced.
		if (locationCallBack != null && locationCallBack.getCurrentState() == 101
				&& terminal.terminalid.equals(locationCallBack.terminalid)) {
			PromptManager.toast(getApplicationContext(), "正在定位,请稍候");
			return;
		}
		locationCallBack = new LocationCallBack(terminal.terminalid) {
			@Override
			public void onReceiveLocation(final int state, final LocationResult location) {
				// The state is recorded before posting, so the duplicate check in requestLocation
				// sees it even while the post is still queued.
				setCurrentState(state);
				final LocationCallBack callBack = this;
				// The callback itself is passed along so that onLocate can compare it with the
				// current one.
				handler.post(new Runnable() {
					@Override
					public void run() {
						onLocate(callBack, state, location);
					}
				});
			}
		};
		MyLocationClient.requestLocation(locationCallBack, GlobalParams.userkey, GlobalParams.userid,
				terminal.terminalid, this);
	}

	private void onLocate(LocationCallBack callBack, int state, LocationResult location) {
		// Only the answers of the last locate count.
		if (callBack != locationCallBack || handler.isDestroy) {
			return;
		}
		if (state == 101) {
			// prompt lets the waiting toast show only once per locate, even if 101 comes more than
			// once.
			if (callBack.prompt) {
				callBack.prompt = false;
				PromptManager.toast(getApplicationContext(), "正在定位,请稍候");
			}
		} else if (state == 200) {
			// Shown only if the answer is for the child still selected and no track is on screen.
			if (location != null && isSelected(location.terminalid) && !isTrackMode) {
				showLocation(location);
			}
		} else if (state == 102) {
			PromptManager.toast(getApplicationContext(), "定位失败,请稍后再试");
		} else if (state == 2) {
			PromptManager.toast(getApplicationContext(), "定位超时,请稍后再试");
		} else if (state == 1) {
			PromptManager.toast(getApplicationContext(), "请检查网络连接");
		}
	}

	/** Time sync: the watch's current time becomes the time of its position on the map. */
	private void syncTime() {
		TerminalListResult terminal = GlobalParams.selectedTerminal;
		if (terminal == null) {
			return;
		}
		// There is no duplicate guard: each sync replaces the last callback, and onSyncTime
		// ignores the answers of earlier ones.
		syncTimeCallBack = new LocationCallBack(terminal.terminalid) {
			@Override
			public void onReceiveLocation(final int state, final LocationResult location) {
				final LocationCallBack callBack = this;
				handler.post(new Runnable() {
					@Override
					public void run() {
						onSyncTime(callBack, state, location);
					}
				});
			}
		};
		MyLocationClient.syncTime(syncTimeCallBack, GlobalParams.userkey, GlobalParams.userid,
				terminal.terminalid, this);
	}

	private void onSyncTime(LocationCallBack callBack, int state, LocationResult content) {
		if (callBack != syncTimeCallBack || handler.isDestroy) {
			return;
		}
		// A 200 without content, and any state other than 200, 1 and 102, shows nothing.
		if (state == 200 && content != null) {
			mapManager.syncTime(content);
			PromptManager.toast(getApplicationContext(), "对时成功");
		} else if (state == 1) {
			PromptManager.toast(getApplicationContext(), "请检查网络连接");
		} else if (state == 102) {
			PromptManager.toast(getApplicationContext(), "对时失败,请稍后再试");
		}
	}

	/** The track of the day shown in the track popup (1009), played by MapManager. */
	private void loadLocus() {
		if (GlobalParams.selectedTerminal == null) {
			return;
		}
		// Leaves any earlier track first, stopping its playback, then enters track mode with the
		// tabs switched.
		exitTrackMode();
		isTrackMode = true;
		position_ll.setSelected(false);
		track_ll.setSelected(true);
		// Cleared so that no earlier day's points remain while the new reply is pending.
		locusList = null;
		String day = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(trackDay.getTime());
		NetUtils.loadData(handler, new LocusParams(GlobalParams.userkey, GlobalParams.selectedTerminal.terminalid,
				day + " 00:00:00", day + " 23:59:59", 0), this);
	}

	private void exitTrackMode() {
		// Does nothing outside track mode, so it can be called before every position action.
		if (isTrackMode) {
			isTrackMode = false;
			mapManager.stop();
			play_control.setVisibility(View.GONE);
			track_ll.setSelected(false);
			position_ll.setSelected(true);
		}
	}

	private void showTrackDay() {
		track_date_tv.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(trackDay.getTime()));
	}

	private static boolean isToday(Calendar day) {
		Calendar now = Calendar.getInstance();
		// Year and day of year must both match; DAY_OF_YEAR alone would also match the same date
		// in another year.
		return day.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}

	@Override
	public void onAuthPass(List<UserReadResult.AuthPass> results) {
		// These push events can change which watches the user has, so the whole list is reloaded
		// and its reply rebuilds the chooser.
		loadTerminalList();
	}

	@Override
	public void onOwnerChange(List<UserReadResult.OwnerChange> results) {
		loadTerminalList();
	}

	@Override
	public void onKickUser(String userId, String terminalId) {
		PromptManager.toast(getApplicationContext(), "您已被管理员移出手表");
		loadTerminalList();
	}
}

/*
 * Lets the user create a geofence for a terminal on a Baidu map, or view one and then edit it, as
 * a circle or an axis-aligned rectangle around a center point held in endLatlng. Intent extras
 * choose create or view mode. In view mode they also supply the stored shape string, which is
 * parsed into a center and a seek-bar position before the map loads; once the map reports loaded,
 * initData draws the first shape. The center can then move through a map tap, a phone location
 * fix, a watch position fetched over the network, or a place picked on a search screen. Each of
 * these redraws the shape from the seek bar and selectedMode, and all but the phone fix start a
 * reverse geocode that fills the address line. Every redraw rewrites fencingdesc, the value handed
 * to the commit screen, while a floating label view is kept above the center as the map pans.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selravan.kids.R;
import com.selravan.kids.entity.TraceTermina;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.MapUtils;
import com.selravan.kids.extra.MyHandler;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.extra.SPUtils;
import com.selravan.kids.extra.net.LocationParams;
import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.TerminalConfigResult;
import com.selravan.kids.util.Constant;
import com.selravan.kids.util.Utils;
import com.selravan.kids.view.WaitDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all edit state in fields shared by the map, seek-bar, click, location and geocoder
 * callbacks, and acts as its own map-tap, view-click and reverse-geocode listener.
 */
public class SafetyEditActivity2 extends BaseActivity implements
		BaiduMap.OnMapClickListener, View.OnClickListener,
		OnGetGeoCoderResultListener {

	LinearLayout honey_location_layout;
	LinearLayout phone_location_layout;
	LinearLayout safezoom_bottom_layout;
	LinearLayout safezoom_changelocation_layout;
	RelativeLayout safezoom_looktype_layout;
	RelativeLayout safezoom_edittype_layout;
	RelativeLayout changeLayout;

	ImageView title_bar_right_image;
	ImageView enlargeImage;
	// 半径大的和小的圆
	ImageView shrinkImage;
	ImageView changeImage;
	// 下拉菜单
	ImageView selectImage;
	TextView title_bar_name;

	TextView safezoom_looktype_textview;
	TextView safezoom_edittype_textview;

	TextView radiusMessage;
	// 长方形1,2,3
	ImageView rectImage1;
	ImageView rectImage2;
	ImageView rectImage3;
	LinearLayout changeRectLayout;

	Context context;
	BaiduMap baiduMap;
	MapView mapView;
	SeekBar safety_seekbar;
	TextView safezoom_address_textview;

	private TerminalConfigResult config;

	/**
	 * Set only in create mode; lets the first empty watch-location reply fall back quietly to the
	 * phone's position instead of showing a toast, and is cleared after any location reply.
	 */
	private boolean firstLocation;
	/**
	 * Set in onDestroy so that a late map-loaded callback does not draw on a torn-down map.
	 */
	private boolean isDestroy;

	/**
	 * Current fence center. Every redraw, label placement and reverse geocode reads it, and each
	 * way of moving the center replaces it before redrawing.
	 */
	LatLng endLatlng;
	String Address;
	/**
	 * Map taps move the center only while this is true; create mode starts with it on, and view
	 * mode turns it on with the first right title-bar click.
	 */
	boolean isedit = false;
	WaitDialog dialog;

	LocationClient mLocClient;
	ArrayList<TraceTermina> terminalocation = new ArrayList<TraceTermina>();
	boolean isFirstLoc = true;
	/**
	 * Registered with the location client in initView and unregistered in onDestroy.
	 */
	public MyLocationListenner myListenner = new MyLocationListenner();
	/**
	 * One zoom-to-16 update reused after re-centering, so a tap or a phone fix also resets the
	 * zoom level.
	 */
	MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16);

	/**
	 * Shape string given to the commit screen. A circle is latitude, longitude and radius in
	 * meters, comma separated, with coordinates in millionths of a degree; a rectangle is corner
	 * pairs in the same units joined by semicolons.
	 */
	String fencingid = "";
	String fencingdesc = "";
	String fencingname = "";
	String terminalid = "";
	/**
	 * Defaults to 3 when the extra is absent and is passed on unchanged to the commit screen.
	 */
	int notice;

	int type = 0; // intenttype 1 create,2 look
	int fencingtype; // fencingtype 1 radius ,2 rectangle
	/**
	 * Mirrors the seek-bar value; it is preset from the stored shape in initView before the bar is
	 * given it, then kept current by the bar listener.
	 */
	int progress;

	/**
	 * Created in initView, so every reverse geocode must come after initView; released in
	 * onDestroy.
	 */
	GeoCoder mSearch = null;

	// ==============绘制多边形=============================
	BitmapDescriptor mCurrentMarker;
	/**
	 * Corners parsed from a stored rectangle in view mode; initData draws them once as given.
	 */
	List<LatLng> rectLatlngs = new ArrayList<LatLng>();
	boolean fencingMode = true; // true 代表圆形, false 代表长方形
	// 默认下拉菜单没有被选择
	boolean selectImageSelected = false;
	int selectedMode = 0; // 0 代表圆形, 1,2,3代表长方形不同的大小
	/**
	 * Current rectangle side lengths in meters: lastX is the east-west side, turned into a
	 * longitude offset, and lastY the north-south side. Modes 2 and 3 each change one and keep the
	 * other.
	 */
	double lastX = 0;
	double lastY = 0;
	// 长方形的长和宽
	double rectX = 0;
	double rectY = 0;

	/**
	 * Label inflated in initView and added to a container outside the map overlays, so
	 * baiduMap.clear() does not remove it; its margins are recomputed to pin it above the center.
	 */
	View view = null;
	
	/**
	 * Reads the intent extras before initView, because initView branches on type and fencingtype
	 * and parses fencingdesc. The reverse geocode is issued afterwards because initView is where
	 * mSearch and endLatlng are set. Drawing waits for the map-loaded callback, and the status
	 * listener keeps the label over the center while the map pans or zooms.
	 */
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_safety_edit2);
		context = this;
		AppManager.getInstatnce().addActivity(this);
		
		Intent intent = getIntent();
		fencingid = intent.getStringExtra("fencingid");
		fencingdesc = intent.getStringExtra("fencingdesc");
		fencingtype = intent.getIntExtra("fencingtype", 1);
		// Any value other than 1, including the default 2, is treated as view mode.
		type = intent.getIntExtra("intenttype", 2);
		fencingname = intent.getStringExtra("fencingname");
		terminalid = intent.getStringExtra("terminalid");
		notice = intent.getIntExtra("notice", 3);
		config = GlobalParams.configs.get(terminalid);
		initView();
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(endLatlng));
		baiduMap.setOnMapLoadedCallback(new BaiduMap.OnMapLoadedCallback() {
			@Override
			public void onMapLoaded() {
				// initComplete keeps initData to a single run, and isDestroy skips it if the
				// screen has already gone.
				if (!initComplete && !isDestroy) {
					initData();
				}
			}
		});
		baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
			@Override
			public void onMapStatusChangeStart(MapStatus mapStatus) {
			}
			@Override
			public void onMapStatusChangeFinish(MapStatus mapStatus) {
			}
			@Override
			public void onMapStatusChange(MapStatus mapStatus) {
				Point p = null;
				// The projection can throw before the map is ready; the label then stays where it
				// was.
				try {
					p = baiduMap.getProjection().toScreenLocation(endLatlng);
				} catch (Exception e) {
				}
				if (p != null) {
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
							.getLayoutParams();
					// Centers the label horizontally on the point and puts its bottom edge on it.
					// For a label 200 px wide and 60 px tall with the center at (540, 900), the
					// margins become 440 and 840.
					layoutParams.leftMargin = p.x - view.getWidth()/2;
					layoutParams.topMargin = p.y - view.getHeight();
					view.setLayoutParams(layoutParams);
				}
			}
		});
		
	}
	
	/**
	 * Binds views, creates the geocoder and location client, and derives endLatlng, fencingMode
	 * and progress from the intent data. The bar is given progress at the end, after those values
	 * are computed.
	 */
	private void initView() {
		// Later code casts this view's layout params to RelativeLayout.LayoutParams, so the
		// container it is added to must supply that type.
		view = View.inflate(this, R.layout.selravan_layout_radius_message, null);
		radiusMessage = (TextView)view.findViewById(R.id.radius_message); // 半径
		ViewGroup infowindow_contener = (ViewGroup)findViewById(R.id.infowindow_contener);
		infowindow_contener.addView(view);
		
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		title_bar_name = (TextView) findViewById(R.id.title_bar_title_tv);
		title_bar_right_image = (ImageView) findViewById(R.id.title_bar_right_iv);
		title_bar_right_image.setVisibility(View.VISIBLE);
		title_bar_right_image.setOnClickListener(this);

		safezoom_changelocation_layout = (LinearLayout) findViewById(R.id.safezoom_changelocation_layout);
		safezoom_bottom_layout = (LinearLayout) findViewById(R.id.safezoom_bottom_layout);
		honey_location_layout = (LinearLayout) findViewById(R.id.honey_location_layout);
		honey_location_layout.setOnClickListener(this);
		phone_location_layout = (LinearLayout) findViewById(R.id.phone_location_layout);
		phone_location_layout.setOnClickListener(this);
		safezoom_looktype_layout = (RelativeLayout) findViewById(R.id.safezoom_looktype_layout);
		safezoom_edittype_layout = (RelativeLayout) findViewById(R.id.safezoom_edittype_layout);
		// 选择信息的bar
		changeLayout = (RelativeLayout) findViewById(R.id.changeLayout);
		mapView = (MapView) findViewById(R.id.safety_editbmapView);
		// Removes three child views of the MapView by index, highest first, so that each removal
		// does not shift the index of the next one; this relies on the child order the MapView
		// builds.
		mapView.removeViewAt(3);
		mapView.removeViewAt(2);
		mapView.removeViewAt(1);
		baiduMap = mapView.getMap();
		safety_seekbar = (SeekBar) findViewById(R.id.safety_seekbar);
		safezoom_address_textview = (TextView) findViewById(R.id.safezoom_address_textview);
		dialog = new WaitDialog(this, R.style.selravan_wait_dialog);
		findViewById(R.id.safezoom_lookinfo_image).setOnClickListener(this);
		findViewById(R.id.safezoom_setting_image).setOnClickListener(this);
		safezoom_looktype_textview = (TextView) findViewById(R.id.safezoom_looktype_textview);
		safezoom_edittype_textview = (TextView) findViewById(R.id.safezoom_edittype_textview);
		safezoom_looktype_textview.setText(fencingname);
		safezoom_edittype_textview.setText("点击屏幕调整中心\n拖动进度条调整大小");

		// 改变界面的按钮,点击后可以改变地图模式圆形或者长方形,长方形和圆形放大缩小模式也不同
		changeImage = (ImageView) findViewById(R.id.changeImage);
		changeImage.setOnClickListener(this);
		shrinkImage = (ImageView) findViewById(R.id.shrinkImage);
		shrinkImage.setOnClickListener(this);
		enlargeImage = (ImageView) findViewById(R.id.enlargeImage);
		enlargeImage.setOnClickListener(this);

		selectImage = (ImageView) findViewById(R.id.selectImage);
		selectImage.setOnClickListener(this);

		changeRectLayout = (LinearLayout) findViewById(R.id.changeRectLayout);

		// 按钮点击事件为rect1,rect2,rect3
		rectImage1 = (ImageView) findViewById(R.id.rectImage1);
		rectImage1.setOnClickListener(this);
		rectImage2 = (ImageView) findViewById(R.id.rectImage2);
		rectImage2.setOnClickListener(this);
		rectImage3 = (ImageView) findViewById(R.id.rectImage3);
		rectImage3.setOnClickListener(this);

		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// Create mode: editing starts at once, and the watch-location button is shown selected
		// because initData asks for the watch position.
		if (type == 1) {
			isedit = true;
			firstLocation = true;
			honey_location_layout.setSelected(true);
			// The last saved coordinates are read as strings under keys joined with the user id,
			// with null when absent.
			String lat = SPUtils.getString(getApplicationContext(), "lat"
					+ GlobalParams.userid, null);
			String lng = SPUtils.getString(getApplicationContext(), "lng"
					+ GlobalParams.userid, null);
			if (lat != null && lng != null) {
				// A malformed saved value leaves endLatlng null, which falls through to the fixed
				// default below.
				try {
					endLatlng = new LatLng(Double.parseDouble(lat),
							Double.parseDouble(lng));
				} catch (Exception e) {
				}
			}
			if (endLatlng == null) {
				// Fixed starting center used when no usable coordinates were saved.
				endLatlng = new LatLng(39.916042, 116.402544);
			}
			title_bar_right_image
					.setBackgroundResource(R.drawable.selravan_select_search);
			safezoom_changelocation_layout.setVisibility(View.VISIBLE);
			safezoom_looktype_layout.setVisibility(View.GONE);
			safezoom_edittype_layout.setVisibility(View.VISIBLE);
			changeLayout.setVisibility(View.VISIBLE);
			title_bar_name.setText("添加");
		} else {
			title_bar_name.setText("查看");
			title_bar_right_image
					.setBackgroundResource(R.drawable.selravan_select_safety_edit);
			changeLayout.setVisibility(View.INVISIBLE);
			if (fencingtype == 1) {
				fencingMode = true;
				changeImage
						.setBackgroundResource(R.drawable.selravan_change2);
				// The circle string is latitude,longitude,radius. For "31250000,121500000,600" the
				// center is 31.25, 121.5 and the radius 600 m. The bar works in diameter, so
				// progress = (1200 - 500) / 10 = 70, which maps back to 1200.
				String[] fengcingdescs = fencingdesc.split(",");
				if (fengcingdescs.length > 0) {
					double lat = Double.valueOf(fengcingdescs[0]) / 1000000;
					double lng = Double.valueOf(fengcingdescs[1]) / 1000000;
					int radius = Integer.valueOf(fengcingdescs[2]); // 半径
					progress = reverseRadiusToProgress(radius * 2); // 半径乘以2
					endLatlng = new LatLng(lat, lng);
				}
			} else {
				fencingMode = false;
				changeImage
						.setBackgroundResource(R.drawable.selravan_change1);
				// Each semicolon-separated corner is handed to MapUtils.LatLng; the indexing below
				// needs at least three corners.
				String[] descs = fencingdesc.split(";");
				for (int i = 0; i < descs.length; i++) {
					rectLatlngs.add(MapUtils.LatLng(descs[i]));
				}
				// Center longitude is taken halfway between corners 1 and 2, and center latitude
				// halfway between corners 0 and 1.
				double lng = (rectLatlngs.get(1).longitude - rectLatlngs.get(2).longitude)/2 + rectLatlngs.get(2).longitude;
				double lat = (rectLatlngs.get(0).latitude - rectLatlngs.get(1).latitude)/2 + rectLatlngs.get(1).latitude;
				endLatlng = new LatLng(lat, lng);
				// Side lengths are rounded to the nearest 10 m: 1234.6 m gives (int)(123.46 + 0.5)
				// * 10 = 1230. rectX comes from corners 1 and 2, rectY from corners 1 and 0.
				rectX = (int) (DistanceUtil.getDistance(rectLatlngs.get(1),
						rectLatlngs.get(2))/10 + 0.5 )* 10;
				rectY = (int) (DistanceUtil.getDistance(rectLatlngs.get(1),
						rectLatlngs.get(0))/10 + 0.5 )* 10;
				// 长和宽都不超过2000米
				rectX = rectX > 2000 ? 2000 : rectX;
				rectY = rectY > 2000 ? 2000 : rectY;
				// 选择一个比较大的值来作为重新的半径
				progress = reverseRadiusToProgress((int)(rectX > rectY ? rectX : rectY));
			}
		}
		// The client is only configured and started later, by getLocationFromBaidu when the
		// phone-location button is pressed.
		baiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(myListenner);

		// Pans first, then applies the zoom as a separate status update.
		baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(endLatlng));
		baiduMap.setMapStatus(msu);
		baiduMap.setOnMapClickListener(this);

		// Range 0 to 150 maps through progress * 10 + 500 to 500 to 2000 m, in 10 m steps.
		safety_seekbar.setMax(150);
		safety_seekbar.setProgress(progress);
		safety_seekbar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						// Redraws while dragging with update set to true: circles go through
						// updateCircle, and rectangles only rewrite the label text without moving
						// it. setProgress calls from the buttons also land here when the value
						// changes; an unchanged value fires no callback and causes no redraw.
						SafetyEditActivity2.this.progress = progress;
						if (selectedMode == 0)
							updateCircle(endLatlng, progress * 10 + 500);
						else if (selectedMode == 1)
							addPolygon1(endLatlng, progress * 10 + 500, true);
						else if (selectedMode == 2)
							addPolygon2(endLatlng, progress * 10 + 500, true);
						else if (selectedMode == 3)
							addPolygon3(endLatlng, progress * 10 + 500, true);
					}
				});
	}

	private boolean initComplete;

	/**
	 * Draws and encodes exactly like addCircle but only rewrites the label text, leaving its
	 * position to the map-status listener; used during seek-bar drags.
	 */
	private void updateCircle(LatLng latLng, int radius) {
		baiduMap.clear();
		OverlayOptions ooCircle = new CircleOptions().fillColor(0x646495ed)
				.center(latLng)
				.stroke(new Stroke(2, getResources().getColor(R.color.selravan_safe_overlay_bg)))
				.radius(radius / 2);
		baiduMap.addOverlay(ooCircle);
		fencingdesc = "";
		// Coordinates are truncated, not rounded: a center of 31.25, 121.5 with diameter 1200
		// encodes as "31250000,121500000,600".
		fencingdesc = (int) (latLng.latitude * 1000000) + ","
				+ (int) (latLng.longitude * 1000000) + "," + radius / 2;
		addCenterOverlay(latLng);
		radiusMessage.setText("直径" + radius + "米");
	}

	/**
	 * Asks for a GPS-enabled fix in bd09ll coordinates that carries an address, then starts the
	 * client; the fix arrives in MyLocationListenner.
	 */
	private void getLocationFromBaidu() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		option.setAddrType("all");// 返回的定位结果包含地址信息
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	/**
	 * 初次加载围栏图形
	 */
	private void initData() {
		// Set first so that a repeated map-loaded callback cannot run this again.
		initComplete = true;
		// Create mode also requests the watch's position; the reply, handled in mHandler case
		// 1008, may re-center the fence.
		if (type == 1) {
			NetUtils.loadData(mHandler, new LocationParams(GlobalParams.userkey,
					terminalid), getApplicationContext());
		}
		if (fencingtype == 1) {
			// In create mode progress is still 0 here, so a new circle starts 500 m across.
			addCircle(endLatlng, safety_seekbar.getProgress() * 10 + 500);
		} else {
			// A stored rectangle is shown in square mode but drawn from its parsed corners rather
			// than rebuilt as a square.
			selectedMode = 1;
			addRect(endLatlng, rectLatlngs, rectX, rectY);
		}
	}

	/**
	 * Clears every overlay, draws the circle and the center marker, rewrites fencingdesc and moves
	 * the label into place.
	 */
	public void addCircle(LatLng latLng, int radius) {
		baiduMap.clear();
		OverlayOptions ooCircle = new CircleOptions().fillColor(0x646495ed)
				.center(latLng)
				.stroke(new Stroke(2, getResources().getColor(R.color.selravan_safe_overlay_bg)))
				.radius(radius / 2);
		baiduMap.addOverlay(ooCircle);
		fencingdesc = "";
		fencingdesc = (int) (latLng.latitude * 1000000) + ","
				+ (int) (latLng.longitude * 1000000) + "," + radius / 2;
		addCenterOverlay(latLng);
		addCricleTextOverlay(latLng, radius);
	}

	/**
	 * Anchored at its middle so the dot sits on the point; each redraw adds it again because
	 * clear() removes it.
	 */
	public void addCenterOverlay(LatLng latLng) {
		BitmapDescriptor bitmap = BitmapDescriptorFactory
				.fromResource(R.drawable.selravan_blue_point);
		OverlayOptions option = new MarkerOptions().position(latLng).icon(
				bitmap).anchor(0.5f, 0.5f);
		baiduMap.addOverlay(option);
	}

	/**
	 * Places the label from endLatlng, not from the latLng argument, so endLatlng must already
	 * hold the new center; every caller here passes endLatlng. When the projection fails, neither
	 * the text nor the position changes.
	 */
	public void addCricleTextOverlay(LatLng latLng, int radius) {
		Point p = null;
		try {
			p = baiduMap.getProjection().toScreenLocation(endLatlng);
		} catch (Exception e) {
		}
		if (p != null) {
			radiusMessage.setText("直径" + radius + "米");
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			layoutParams.leftMargin = p.x - view.getWidth()/2;
			layoutParams.topMargin = p.y - view.getHeight();
			view.setLayoutParams(layoutParams);
			if (view.getVisibility() == View.INVISIBLE)
				view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * x and y are the side lengths in meters shown in the label; positioning follows the same
	 * rules as the circle label.
	 */
	public void addRectTextOverlay(LatLng latLng, int x, int y) {
		Point p = null;
		try {
			p = baiduMap.getProjection().toScreenLocation(endLatlng);
		} catch (Exception e) {
		}
		if (p != null) {
			radiusMessage.setText("长" + x + "米,宽" + y + "米");
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view
					.getLayoutParams();
			layoutParams.leftMargin = p.x - view.getWidth()/2;
			layoutParams.topMargin = p.y - view.getHeight();
			view.setLayoutParams(layoutParams);
			if (view.getVisibility() == View.INVISIBLE)
				view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Bar position to meters: 0 gives 500 and 150 gives 2000.
	 */
	public int reverseProgressToRadius(int progress) {
		return progress * 10 + 500;
	}

	/**
	 * Integer division happens before Math.round, so positive results are rounded down: 1234 gives
	 * 73, which maps back to 1230.
	 */
	public int reverseRadiusToProgress(int radius) {
		return Math.round((radius - 500) / 10);
	}

	/**
	 * Draws a stored polygon as given and sets lastX and lastY so later single-side edits start
	 * from the stored sizes. It then re-encodes the corners: two corners become
	 * "lat1,lng1;lat2,lng2" once the trailing semicolon is cut. An empty list leaves fencingdesc
	 * empty.
	 */
	public void addRect(LatLng latLng, List<LatLng> pts, double x, double y) {
		mapView.getMap().clear();
		OverlayOptions ooPolygon = new PolygonOptions().points(pts)
				.stroke(new Stroke(2, getResources().getColor(R.color.selravan_safe_overlay_bg)))
				.fillColor(0x646495ed);
		baiduMap.addOverlay(ooPolygon);
		addCenterOverlay(latLng);
		addRectTextOverlay(latLng, (int) x, (int) y);
		lastX = x;
		lastY = y;
		fencingdesc = "";
		for (int i = 0; i < pts.size(); i++) {
			fencingdesc += (int) (pts.get(i).latitude * 1000000) + ","
					+ (int) (pts.get(i).longitude * 1000000) + ";";
		}
		if (fencingdesc.length() > 0) {
			fencingdesc = fencingdesc.substring(0, fencingdesc.length() - 1);
		}
	}

	/**
	 * Shared by the three rectangle builders: clears overlays, draws the corners and encodes
	 * fencingdesc. It adds no center marker or label, so callers add those after it.
	 */
	public void addPolygon(List<LatLng> pts) {
		mapView.getMap().clear();
		OverlayOptions ooPolygon = new PolygonOptions().points(pts)
				.stroke(new Stroke(2, getResources().getColor(R.color.selravan_safe_overlay_bg)))
				.fillColor(0x646495ed);
		baiduMap.addOverlay(ooPolygon);
		fencingdesc = "";
		for (int i = 0; i < pts.size(); i++) {
			fencingdesc += (int) (pts.get(i).latitude * 1000000) + ","
					+ (int) (pts.get(i).longitude * 1000000) + ";";
		}
		if (fencingdesc.length() > 0) {
			fencingdesc = fencingdesc.substring(0, fencingdesc.length() - 1);
		}
	}

	/**
	 * Square mode with the label moved into place; used when switching from circle to rectangle.
	 */
	public void addRect(LatLng latLng, int radius) {
		addPolygon1(latLng, radius, false);
	}

	/**
	 * Square mode: both sides are set to the bar value before the corners are computed.
	 */
	public void addPolygon1(LatLng latLng, int radius, boolean update) {
		lastX = radius;
		lastY = radius;
		double lat = latLng.latitude;
		double lon = latLng.longitude;

		// Half-side offsets in degrees. The north-south offset uses about 111 km per degree of
		// latitude, so a 1000 m side gives 500 / 111000, about 0.0045°. The east-west offset is
		// also divided by the cosine of the latitude as converted by Utils.rad.
		double x2 = lastY / 2 / (111.0 * 1000); // 1度纬度约111公里 1公里111000米
		double y2 = lastX / 2 / (111.0 * Math.cos(Utils.rad(lat)) * 1000); // 1度经度约111公里
																			// 1公里111000米

		LatLng pt1 = new LatLng(lat + x2, lon - y2);
		LatLng pt2 = new LatLng(lat + x2, lon + y2);
		LatLng pt3 = new LatLng(lat - x2, lon + y2);
		LatLng pt4 = new LatLng(lat - x2, lon - y2);

		List<LatLng> pts = new ArrayList<LatLng>();
		pts.add(pt1);
		pts.add(pt2);
		pts.add(pt3);
		pts.add(pt4);

		addPolygon(pts);
		addCenterOverlay(latLng);
		int width = radius;
		// update is true only from the seek-bar listener, where the label keeps its place; the
		// other callers move it.
		if(update) {
			radiusMessage.setText("长" + width + "米,宽"
					+ width + "米");
		}
		else addRectTextOverlay(latLng, width, width);

	}

	// 只调整长方形的长,宽保持不变
	public void addPolygon2(LatLng latLng, int radius, boolean update) {
		// lastY keeps whatever the last square or mode-3 edit left: with lastY at 1000 and the bar
		// at 1500, this draws a rectangle 1500 m east-west by 1000 m north-south.
		lastX = radius;
		double lat = latLng.latitude;
		double lon = latLng.longitude;

		double x2 = lastY / 2 / (111.0 * 1000); // 1度纬度约111公里 1公里111000米
		double y2 = lastX / 2 / (111.0 * Math.cos(Utils.rad(lat)) * 1000); // 1度经度约111公里
																			// 1公里111000米

		LatLng pt1 = new LatLng(lat + x2, lon - y2);
		LatLng pt2 = new LatLng(lat + x2, lon + y2);
		LatLng pt3 = new LatLng(lat - x2, lon + y2);
		LatLng pt4 = new LatLng(lat - x2, lon - y2);

		List<LatLng> pts = new ArrayList<LatLng>();
		pts.add(pt1);
		pts.add(pt2);
		pts.add(pt3);
		pts.add(pt4);

		addPolygon(pts);
		addCenterOverlay(latLng);
		int height = (int)lastY;
		int width = radius;
		if(update) {
			radiusMessage.setText("长" + width + "米,宽"
					+ height + "米");
		}
		else addRectTextOverlay(latLng, width, height);
	}

	// 只调整长方形的宽,长保持不变
	public void addPolygon3(LatLng latLng, int radius, boolean update) {
		// Mirror of addPolygon2 for the north-south side: with lastX at 1500 and the bar at 800,
		// the corners span 1500 m east-west and 800 m north-south.
		lastY = radius;
		double lat = latLng.latitude;
		double lon = latLng.longitude;

		double x2 = lastY / 2 / (111.0 * 1000); // 1度纬度约111公里 1公里111000米
		double y2 = lastX / 2 / (111.0 * Math.cos(Utils.rad(lat)) * 1000); // 1度经度约111公里
																			// 1公里111000米

		LatLng pt1 = new LatLng(lat + x2, lon - y2);
		LatLng pt2 = new LatLng(lat + x2, lon + y2);
		LatLng pt3 = new LatLng(lat - x2, lon + y2);
		LatLng pt4 = new LatLng(lat - x2, lon - y2);

		List<LatLng> pts = new ArrayList<LatLng>();
		pts.add(pt1);
		pts.add(pt2);
		pts.add(pt3);
		pts.add(pt4);

		addPolygon(pts);
		addCenterOverlay(latLng);
		int height = radius;
		int width = (int)lastX;
		if(update) {
			radiusMessage.setText("长" + width + "米,宽"
					+ height + "米");
		}
		else addRectTextOverlay(latLng, width, height);
	}

	/**
	 * Ignored until editing is on. A tap deselects both location buttons, because the center no
	 * longer comes from either, then re-centers, zooms, redraws the current shape with the label
	 * moved, and looks up the new address.
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		if (isedit) {
			// 点击之后定位按钮全部取消选中
			honey_location_layout.setSelected(false);
			phone_location_layout.setSelected(false);

			endLatlng = latLng;
			mapView.getMap().clear();
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
			baiduMap.setMapStatus(msu);
			if (selectedMode == 0) {
				addCircle(endLatlng, safety_seekbar.getProgress() * 10 + 500);
			} else if (selectedMode == 1) {
				addPolygon1(endLatlng, safety_seekbar.getProgress() * 10 + 500, false);
			} else if (selectedMode == 2) {
				addPolygon2(endLatlng, safety_seekbar.getProgress() * 10 + 500, false);
			} else if (selectedMode == 3) {
				addPolygon3(endLatlng, safety_seekbar.getProgress() * 10 + 500, false);
			}
			safezoom_address_textview.setText("正在为您加载位置信息请稍等…");
			mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
		}
	}

	/**
	 * The shape buttons change fencingtype and selectedMode, and rely on the seek-bar callback to
	 * redraw.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_left_iv) {
			finish();

			// 右边的顶部的信息的图
		} else if (id == R.id.title_bar_right_iv) {
			// In view mode the first click switches to editing; later clicks, and every click in
			// create mode, open the place search with request 100, which onActivityResult handles.
			if (type == 2) {
				if (!isedit) {
					isedit = true;
					title_bar_right_image
							.setBackgroundResource(R.drawable.selravan_select_search);
					safezoom_changelocation_layout.setVisibility(View.VISIBLE);
					safezoom_looktype_layout.setVisibility(View.GONE);
					safezoom_edittype_layout.setVisibility(View.VISIBLE);
					changeLayout.setVisibility(View.VISIBLE);
					title_bar_name.setText("编辑");
				} else {
					Intent intent = new Intent(this, SearchActivity.class);
					startActivityForResult(intent, 100);
				}
			} else {
				Intent intent = new Intent(this, SearchActivity.class);
				startActivityForResult(intent, 100);
			}
			// 手机定位
		} else if (id == R.id.phone_location_layout) {
			safezoom_address_textview.setText("正在为您加载位置信息请稍等…");
			getLocationFromBaidu();
			// 手表定位
		} else if (id == R.id.honey_location_layout) {
			// The reply arrives in mHandler as message 1008.
			NetUtils.loadData(mHandler, new LocationParams(GlobalParams.userkey,
					terminalid), getApplicationContext());
			// 上面的详细信息,可以显示出具体的信息
		} else if (id == R.id.safezoom_lookinfo_image) {
			// Both info buttons pass the current fencingdesc, so the commit screen sees the shape
			// as last drawn; result code 10088 on request 10087 closes this screen too.
			Intent lookintent = new Intent(this, SafeCommitActivity.class);
			lookintent.putExtra("intentype", 1);
			lookintent.putExtra("terminalid", terminalid);
			lookintent.putExtra("fencingid", fencingid);
			lookintent.putExtra("fencingdesc", fencingdesc);
			lookintent.putExtra("fencingtype", fencingtype);
			lookintent.putExtra("fencingname", fencingname);
			lookintent.putExtra("notice", notice);
			startActivityForResult(lookintent, 10087);
			
			// 设置信息的图标
		} else if (id == R.id.safezoom_setting_image) {
			Intent settingintent = new Intent(this, SafeCommitActivity.class);
			// isAdd is true only in create mode; intentype is 2 here and 1 for the look-info
			// button.
			settingintent.putExtra("isAdd", type == 1);
			settingintent.putExtra("intentype", 2);
			settingintent.putExtra("terminalid", terminalid);
			settingintent.putExtra("fencingid", fencingid);
			settingintent.putExtra("fencingdesc", fencingdesc);
			settingintent.putExtra("fencingtype", fencingtype);
			settingintent.putExtra("fencingname", fencingname);
			settingintent.putExtra("notice", notice);
			startActivityForResult(settingintent, 10087);
			
			// 切换圆形和长方形的按钮
		} else if (id == R.id.changeImage) {
			// Switching to rectangle starts from a square as wide as the bar value, in mode 1.
			// Switching back hides the size menu, resets its icons and draws a circle from the
			// same bar value.
			if (fencingMode) {
				fencingtype = 2;
				fencingMode = false;
				changeImage
						.setBackgroundResource(R.drawable.selravan_change1);
				selectImage.setVisibility(View.VISIBLE);
				selectedMode = 1;
				mapView.getMap().clear();
				addRect(endLatlng, safety_seekbar.getProgress() * 10 + 500);
			} else { // 表示点击变为圆形
				fencingtype = 1;
				fencingMode = true;
				changeImage
						.setBackgroundResource(R.drawable.selravan_change2);
				selectImage.setVisibility(View.INVISIBLE);
				selectImage
						.setBackgroundResource(R.drawable.selravan_safe_more);
				selectImageSelected = false;
				changeRectLayout.setVisibility(View.GONE);
				// 恢复默认
				rectImage1
						.setBackgroundResource(R.drawable.selravan_rectimage1);
				rectImage2
						.setBackgroundResource(R.drawable.selravan_rectimage2);
				rectImage3
						.setBackgroundResource(R.drawable.selravan_rectimage3);
				mapView.getMap().clear();
				addCircle(endLatlng, safety_seekbar.getProgress() * 10 + 500);
				selectedMode = 0;
				rectImage1
						.setBackgroundResource(R.drawable.selravan_rectimage1);
				rectImage2
						.setBackgroundResource(R.drawable.selravan_rectimage2);
				rectImage3
						.setBackgroundResource(R.drawable.selravan_rectimage3);
			}
			// 下拉的那个小箭头,只在长方形条件时出现
		} else if (id == R.id.selectImage) {
			if (selectImageSelected) { // 下拉菜单已展开,点击后收起
				selectImage
						.setBackgroundResource(R.drawable.selravan_safe_more);
				selectImageSelected = false;
				changeRectLayout.setVisibility(View.GONE);
			} else {
				selectImage
						.setBackgroundResource(R.drawable.selravan_safe_more_selected);
				selectImageSelected = true;
				changeRectLayout.setVisibility(View.VISIBLE);
			}
			// 直角矩形的按钮点击事件1,2,3,代表着不同大小的长方形
		} else if (id == R.id.rectImage1) {
			fencingtype = 2;
			selectedMode = 1;
			rectImage1
					.setBackgroundResource(R.drawable.selravan_rectimage1_selected);
			rectImage2
					.setBackgroundResource(R.drawable.selravan_rectimage2);
			rectImage3
					.setBackgroundResource(R.drawable.selravan_rectimage3);
			// Square mode starts from the larger current side so the bar lands on it: with lastX
			// at 1500 and lastY at 800, progress becomes 100.
			if(lastX>lastY)	safety_seekbar.setProgress(reverseRadiusToProgress((int) lastX));
			else safety_seekbar.setProgress(reverseRadiusToProgress((int) lastY));
		} else if (id == R.id.rectImage2) {
			fencingtype = 2;
			selectedMode = 2;
			rectImage1
					.setBackgroundResource(R.drawable.selravan_rectimage1);
			rectImage2
					.setBackgroundResource(R.drawable.selravan_rectimage2_selected);
			rectImage3
					.setBackgroundResource(R.drawable.selravan_rectimage3);
			// Mode 2 resizes the east-west side, so the bar starts from lastX.
			safety_seekbar.setProgress(reverseRadiusToProgress((int) lastX));
			
		} else if (id == R.id.rectImage3) {
			fencingtype = 2;
			selectedMode = 3;
			rectImage1
					.setBackgroundResource(R.drawable.selravan_rectimage1);
			rectImage2
					.setBackgroundResource(R.drawable.selravan_rectimage2);
			rectImage3
					.setBackgroundResource(R.drawable.selravan_rectimage3_selected);
			// Mode 3 resizes the north-south side, so the bar starts from lastY.
			safety_seekbar.setProgress(reverseRadiusToProgress((int) lastY));
			
		} else if (id == R.id.shrinkImage) {
			// Each step is 5 bar units, or 50 m, clamped to 0 to 150; the bar callback then
			// redraws.
			int progress = safety_seekbar.getProgress();
			progress -= 5;
			if (progress < 0)
				progress = 0;
			safety_seekbar.setProgress(progress);
		} else if (id == R.id.enlargeImage) {
			int progress = safety_seekbar.getProgress();
			progress += 5;
			if (progress > 150)
				progress = 150;
			safety_seekbar.setProgress(progress);
		}
	}

	/**
	 * Builds a location command as JSON with the user key, the given terminal id and cmd
	 * "location"; returns null if building fails.
	 */
	private String getPerosnLocationJsonData(String terminalid) {
		JSONObject jsonObject = null;
		String jsonData = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("userkey", GlobalParams.userkey);
			jsonObject.put("terminalid", terminalid);
			jsonObject.put("cmd", "location");
			jsonData = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	/**
	 * Stops and unhooks the location client and frees the geocoder before the MapView is
	 * destroyed. The flags mark the screen as gone for callbacks that arrive later; onMapLoaded
	 * checks isDestroy.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mLocClient.stop();
		mLocClient.unRegisterLocationListener(myListenner);
		mSearch.destroy();
		baiduMap.setMyLocationEnabled(false);
		mHandler.isDestroy = true;
		isDestroy = true;
		mapView.onDestroy();
		AppManager.getInstatnce().finishActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	/**
	 * Handles phone fixes requested by getLocationFromBaidu. It ignores a null fix, selects the
	 * phone button, records the city in Constant.currentCity, re-centers and zooms, and redraws
	 * the shape with the label moved. The address shown is the one carried by the fix; no reverse
	 * geocode is run.
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location == null || mapView == null)
				return;
			honey_location_layout.setSelected(false);
			phone_location_layout.setSelected(true);
			PromptManager.toast(getApplicationContext(), "成功获取您的位置信息");
			endLatlng = new LatLng(location.getLatitude(),
					location.getLongitude());
			Constant.currentCity = location.getCity();
			mapView.getMap().clear();
			baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(endLatlng));
			baiduMap.setMapStatus(msu);
			if (selectedMode == 0) {
				addCircle(endLatlng, safety_seekbar.getProgress() * 10 + 500);
			} else if (selectedMode == 1) {
				addPolygon1(endLatlng, safety_seekbar.getProgress() * 10 + 500, false);
			} else if (selectedMode == 2) {
				addPolygon2(endLatlng, safety_seekbar.getProgress() * 10 + 500, false);
			} else if (selectedMode == 3) {
				addPolygon3(endLatlng, safety_seekbar.getProgress() * 10 + 500, false);
			}
			safezoom_address_textview.setText(location.getAddrStr());
		}
	}

	/**
	 * Receives watch-location replies as message 1008, carrying the raw JSON string; other message
	 * codes are ignored.
	 */
	private MyHandler mHandler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1008:
				String locationJson = (String) msg.obj;
				if (locationJson != null) {
					// Only result code 0 is parsed; any other code leaves the screen unchanged
					// apart from clearing firstLocation.
					int resultCode = NetUtils.firstParse(locationJson);
					if (resultCode == 0) {
						LocationResult result = NetUtils.secondParse(
								LocationResult.class, locationJson);
						// A missing result or a zero coordinate counts as having no watch fix.
						if (result == null || result.baidulat == 0
								|| result.baidulng == 0) {
							// In create mode the first empty reply falls back quietly to the
							// phone's position; any later one asks for a SIM card in the watch.
							if (firstLocation) {
								firstLocation = false;
								getLocationFromBaidu();
							} else {
								PromptManager.toast(getApplicationContext(),
										"请为手表插入SIM卡并开机");
							}
						} else {
							honey_location_layout.setSelected(true);
							phone_location_layout.setSelected(false);

							mapView.getMap().clear();
							// Watch coordinates arrive as integers in millionths of a degree, so
							// 31250000 becomes 31.25. Unlike the tap and phone paths, this one
							// leaves the zoom level unchanged.
							endLatlng = new LatLng((double) result.baidulat
									/ 1000000,
									(double) result.baidulng
											/ 1000000);
							baiduMap.setMapStatus(MapStatusUpdateFactory
									.newLatLng(endLatlng));
							safezoom_address_textview.setText("正在为您加载位置信息请稍等…");
							mSearch.reverseGeoCode(new ReverseGeoCodeOption()
									.location(endLatlng));
							if (selectedMode == 0) {
								addCircle(endLatlng, safety_seekbar.getProgress() * 10 + 500);
							} else if (selectedMode == 1) {
								addPolygon1(endLatlng, safety_seekbar.getProgress() * 10 + 500, false);
							} else if (selectedMode == 2) {
								addPolygon2(endLatlng, safety_seekbar.getProgress() * 10 + 500, false);
							} else if (selectedMode == 3) {
								addPolygon3(endLatlng, safety_seekbar.getProgress() * 10 + 500, false);
							}
							PromptManager.toast(getApplicationContext(),
									"成功获取手表的位置信息");
						}
					}
				} else {
					PromptManager.toast(getApplicationContext(),
							"请检查网络连接");
				}
				// Cleared after every 1008 reply, so the phone fallback happens at most once.
				firstLocation = false;
				break;
			}
		}
	};

	/**
	 * No forward geocode is requested on this screen, so this callback does nothing.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A null or failed lookup leaves the loading text in place.
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			if (safezoom_address_textview != null) {
				safezoom_address_textview.setText(result.getAddress());
				Constant.currentCity = result.getAddressDetail().city;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the commit screen's completion back to this screen's caller and closes it.
		if (requestCode == 10087 && resultCode == 10088) {
			setResult(10087);
			finish();
		}
		// The search screen's pick arrives with result code RESULT_CANCELED. A missing latitude or
		// longitude reads as 0.0.
		if (resultCode == RESULT_CANCELED && requestCode == 100) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					double latitude = bundle.getDouble("latitude");
					double longitude = bundle.getDouble("longitude");
					// The picked place replaces the center and the shape is redrawn with the label
					// moved, but the zoom stays as it was.
					endLatlng = new LatLng(latitude, longitude);
					baiduMap.setMapStatus(MapStatusUpdateFactory
							.newLatLng(endLatlng));
					safezoom_address_textview.setText("正在为您加载位置信息请稍等…");
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
							.location(endLatlng));
					if (selectedMode == 0) {
						addCircle(endLatlng, safety_seekbar.getProgress() * 10 + 500);
					} else if (selectedMode == 1) {
						addPolygon1(endLatlng, safety_seekbar.getProgress() * 10 + 500, false);
					} else if (selectedMode == 2) {
						addPolygon2(endLatlng, safety_seekbar.getProgress() * 10 + 500, false);
					} else if (selectedMode == 3) {
						addPolygon3(endLatlng, safety_seekbar.getProgress() * 10 + 500, false);
					}
				}
			}
		}
	}

	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
		// Returning false leaves the tap on a point of interest unhandled here.
		return false;
	}
}

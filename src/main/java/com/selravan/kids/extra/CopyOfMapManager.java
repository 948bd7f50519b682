/*
 * Draws locations and recorded tracks on a Baidu map and shows a custom info-window view in the
 * hosting activity's container, placed by projecting a LatLng to screen pixels. For a single
 * location or a list of locations, it adds markers, moves the camera and reverse-geocodes each
 * point so the window can show an address. Track playback works in three steps: play links the
 * LocusResult points into a pre/next chain and groups them by movetype. A background thread then
 * posts one point per second to a main-thread Handler, which draws the marker and the segment to
 * the previous point and advances the seek bar. The fields temp, isPlaying and isComplete form the
 * playback state shared by play, pause, resume, stop, playNext, playPre and seekTo, and play must
 * run with a non-empty list before the others have a track to act on. Camera changes reposition
 * the open window, and past zoom 16 they swap dots for movetype icons and recolour segments.
 */
package com.selravan.kids.extra;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapClickListener;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BaiduMap.OnMarkerClickListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.model.LatLngBounds.Builder;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.selravan.kids.R;
import com.selravan.kids.activity.MyMainActivity;
import com.selravan.kids.extra.net.LocationResult;
import com.selravan.kids.extra.net.LocusResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CopyOfMapManager {
	private BaiduMap mBaiduMap;
	private Activity mContext;
	private MapView mMapView;
	private ViewHolder holder;

	/**
	 * Sets mContext before initInfoWindow runs, because that method inflates with mContext and
	 * casts it to MyMainActivity; the context must be that activity. Tapping empty map hides the
	 * info window, and the offsets are converted from dp to pixels once here.
	 */
	public CopyOfMapManager(MapView mapView, Activity context) {
		this.mMapView = mapView;
		mBaiduMap = mapView.getMap();
		this.mContext = context;
		holder = initInfoWindow();
		this.defaultDiffY = DensityUtil.dip2px(context, 40);
		this.circleDiffY = DensityUtil.dip2px(context, 5);
		UiSettings setting=mBaiduMap.getUiSettings();
		setting.setOverlookingGesturesEnabled(false);
		mBaiduMap.setOnMapClickListener(new OnMapClickListener() {
			@Override
			public void onMapClick(LatLng latLng) {
				removeInfoWindow();
			}

			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				// Returning false leaves map POI taps to the SDK's default handling.
				return false;
			}
		});
		mBaiduMap.setOnMarkerClickListener(mMarkerListener);
		mBaiduMap.setOnMapStatusChangeListener(mMapStatusChangeListener);
	}

	/**
	 * Holds the info-window views, looked up once in initInfoWindow and reused for every point
	 * shown.
	 */
	class ViewHolder {
		public View infoWindow;
		public ImageView satellite_iv;
		public TextView name_tv;
		public TextView address_tv;
		public TextView date_tv;
		public TextView battery_tv;
		public ImageView battery_iv;
		public View right_rl;
		public View left_rl;
		public View right_inner;
		public View middle_inner;
	}

	private static final int POLYLINE_Z_INDEX = 1;
	private static final int START_POINT_Z_INDEX = 999;
	private static final int END_POINT_Z_INDEX = 1000;
	private static final int START_PLAY = 0;
	private static final int COMPLETE = 1;
	/**
	 * Static, so every instance shares this counter; clear and a replay reset it to 2, and each
	 * ordinary track point takes the next value.
	 */
	private static int other_point_z_index = 2;
	/**
	 * Set by play; cleared by pause, stop, the manual steps and seekTo, and by the playback thread
	 * when it ends.
	 */
	private boolean isPlaying;
	// The playback thread that play started last; an older one quits when it wakes.
	private Thread playThread;
	/**
	 * Once destroy sets this, no overlays are added and clear skips the map calls.
	 */
	private boolean isDestroy;
	/**
	 * Records in pause whether playback was running, so resume restarts only a run that pause
	 * interrupted.
	 */
	private boolean needRestart;
	/**
	 * True once the last track point has been reached; play then rewinds instead of continuing.
	 */
	private boolean isComplete;
	private boolean isLine;
	private List<LocusResult> marks;
	/**
	 * Next track point still to be shown, not the one on screen; null before play, after stop, or
	 * after the last point.
	 */
	private LocusResult temp;
	private SeekBar seekBar;
	/**
	 * Chooses the vertical offset in updateInfoWindow; set from the circle flag on each animated
	 * show and reset on hide.
	 */
	private boolean lastIsCircle;
	/**
	 * Time of the last off-screen hide animation; updateInfoWindow does nothing for 750 ms after
	 * it.
	 */
	private long lastHideAnimationTime;
	/**
	 * The last single location drawn; a repeat with the same terminal and datetime reuses it and
	 * its geocoded address.
	 */
	private LocationResult lastLocation;
	private ImageView play_iv;
	/**
	 * Bumped for each track point shown; a reverse-geocode reply updates the window text only if
	 * this has not changed since its request.
	 */
	private int version = 0;
	/**
	 * Marker whose window is open, so a second tap on it closes the window.
	 */
	private Marker selectedMarker;
	private int defaultDiffY;
	private int circleDiffY;
	private LocationResult selectedLocation;
	/**
	 * A key here means the point has already been drawn; drawing checks it to avoid duplicate
	 * markers. Only play empties it.
	 */
	private HashMap<LocusResult, MarkerOptions> markerMap = new HashMap<LocusResult, MarkerOptions>();
	private HashMap<LocusResult, PolylineOptions> lineMap = new HashMap<LocusResult, PolylineOptions>();

	/*************** 下面是图片 ***************/
	BitmapDescriptor start_point = BitmapDescriptorFactory
			.fromResource(R.drawable.selravan_start_point);
	BitmapDescriptor end_point = BitmapDescriptorFactory
			.fromResource(R.drawable.selravan_end_point);
	BitmapDescriptor violet_point = BitmapDescriptorFactory
			.fromResource(R.drawable.selravan_violet_point);
	BitmapDescriptor blue_point = BitmapDescriptorFactory
			.fromResource(R.drawable.selravan_blue_point);
	BitmapDescriptor track_image = BitmapDescriptorFactory
			.fromResource(R.drawable.selravan_track_image);
	BitmapDescriptor move_type_car = BitmapDescriptorFactory
			.fromResource(R.drawable.selravan_move_type_car);
	BitmapDescriptor move_type_static = BitmapDescriptorFactory
			.fromResource(R.drawable.selravan_move_type_static);
	BitmapDescriptor move_type_run = BitmapDescriptorFactory
			.fromResource(R.drawable.selravan_move_type_run);
	BitmapDescriptor move_type_walk = BitmapDescriptorFactory
			.fromResource(R.drawable.selravan_move_type_walk);
	BitmapDescriptor move_type_bicycle = BitmapDescriptorFactory
			.fromResource(R.drawable.selravan_move_type_bicycle);
	BitmapDescriptor move_type_climb1 = BitmapDescriptorFactory
			.fromResource(R.drawable.selravan_move_type_climb1);
	BitmapDescriptor move_type_climb2 = BitmapDescriptorFactory
			.fromResource(R.drawable.selravan_move_type_climb2);

	/**
	 * Maps each drawn segment to its movetype colour. Segments are drawn magenta and take this
	 * colour only when zoomed in past 16.
	 */
	private Map<Polyline, Integer> lineColorMap = new HashMap<Polyline, Integer>();
	/**
	 * One item per track point in track order, with its movetype group; the marker and both icons
	 * are filled in when the point is drawn.
	 */
	private List<MoveTypeItem> movetypeList = new ArrayList<MoveTypeItem>();

	/**
	 * 地图状态改变监听器
	 */
	private OnMapStatusChangeListener mMapStatusChangeListener = new OnMapStatusChangeListener() {
		// True while icons and colours are in the zoomed-in state, so zooming out restores them
		// once instead of on every camera change.
		boolean isEdit = false;

		@Override
		public void onMapStatusChangeStart(MapStatus status) {
		}

		@Override
		public void onMapStatusChangeFinish(MapStatus status) {
			// Nothing to switch when no track has been loaded.
			if (!movetypeList.isEmpty()) {
				System.out.println("地图状态改变" + "," + "isEdit:" + isEdit + ","
						+ "zoom:" + status.zoom);
				// At zoom 16 or less every marker goes back to its dot icon, centred, and every
				// segment back to magenta.
				if (status.zoom <= 16) {
					if (isEdit) {
						for (MoveTypeItem item : movetypeList) {
							if (item.marker != null
									&& item.marker.getIcon() != item.icon) {
								item.marker.setIcon(item.icon);
								item.marker.setAnchor(0.5f, 0.5f);
							}
						}
						Set<Polyline> lineSet = lineColorMap.keySet();
						for (Iterator<Polyline> iterator = lineSet.iterator(); iterator
								.hasNext();) {
							Polyline line = iterator.next();
							if (line.getColor() != Color.argb(255, 255, 0, 255)) {
								line.setColor(Color.argb(255, 255, 0, 255));
							}
						}
						isEdit = false;
					}
				} else {
					// Picks how sparsely movetype icons appear: zoom 16.5 gives 4 (every fourth
					// point), 17.3 gives 2, and 18 or more gives 1 (every point).
					int ratio;
					if (status.zoom < 17) {
						ratio = 4;
					} else if (status.zoom < 18) {
						ratio = 2;
					} else {
						ratio = 1;
					}
					replaceIcon(ratio);
					Set<Polyline> lineSet = lineColorMap.keySet();
					for (Iterator<Polyline> iterator = lineSet.iterator(); iterator
							.hasNext();) {
						Polyline line = iterator.next();
						if (line.getColor() != lineColorMap.get(line)) {
							line.setColor(lineColorMap.get(line));
						}
					}
					isEdit = true;
				}
			}
		}

		@Override
		public void onMapStatusChange(MapStatus status) {
			// The window's tag holds the LatLng it was opened for; it is moved without animation
			// on every camera step to stay pinned to that point.
			if (holder.infoWindow.getVisibility() == View.VISIBLE) {
				LatLng ll = (LatLng) holder.infoWindow.getTag();
				updateInfoWindow(ll, false, true);
			}
		}
	};

	/**
	 * Walks movetypeList one group at a time; start is the index of the current group's first
	 * item. Inside a group, the item at every localRatio-th offset from start gets its movetype
	 * icon anchored at the bottom, and the rest get the dot icon centred. Markers off screen are
	 * left unchanged. For example, with ratio 2 and a group of movetype 1, localRatio is 4, so
	 * offsets 0, 4 and 8 show the icon. Expects a non-empty list, which the caller checks.
	 */
	private void replaceIcon(int ratio) {
		int groupIndex = movetypeList.get(movetypeList.size() - 1).groupIndex;
		int start = 0;
		int localRatio = updateRatio(ratio,
				movetypeList.get(0).locusResult.movetype);
		for (int i = 0; i <= groupIndex; i++) {
			for (int j = start; j < movetypeList.size(); j++) {
				MoveTypeItem item = movetypeList.get(j);
				if (item.groupIndex != i) {
					// The first item of the next group becomes the new start; the outer loop moves
					// to that group and picks up again at this index.
					start = j;
					localRatio = updateRatio(ratio, item.locusResult.movetype);
					break;
				} else {
					if (item.marker != null && item.movetypeIcon != null) {
						if ((j - start) % localRatio == 0) {
							if (item.marker.getIcon() != item.movetypeIcon
									&& !isOutOfScreen(item.marker.getPosition())) {
								item.marker.setIcon(item.movetypeIcon);
								item.marker.setAnchor(0.5f, 1f);
							}
						} else {
							if (item.marker.getIcon() != item.icon
									&& !isOutOfScreen(item.marker.getPosition())) {
								item.marker.setIcon(item.icon);
								item.marker.setAnchor(0.5f, 0.5f);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Doubles the spacing for movetypes 0, 1, 7 and 8, so those groups show icons half as often:
	 * ratio 4 becomes 8.
	 */
	private int updateRatio(int ratio, int movetype) {
		switch (movetype) {
		case 0:
		case 1:
		case 7:
		case 8:
			ratio *= 2;
			break;
		}
		return ratio;
	}

	/**
	 * Returns null for any code without an icon here (such as 5 or 6); replaceIcon then keeps that
	 * point's dot.
	 */
	private BitmapDescriptor getIconByMoveType(int movetype) {
		BitmapDescriptor icon = null;
		switch (movetype) {
		case 0:
			icon = move_type_static;
			break;
		case 1:
			icon = move_type_walk;
			break;
		case 2:
			icon = move_type_run;
			break;
		case 3:
			icon = move_type_bicycle;
			break;
		case 4:
			icon = move_type_car;
			break;
		case 7:
			icon = move_type_climb1;
			break;
		case 8:
			icon = move_type_climb2;
			break;
		}
		return icon;
	}

	/**
	 * Codes without a case keep the same magenta that drawPolyLine draws with, so their segments
	 * never change colour.
	 */
	private int getColorByMoveType(int movetype) {
		int color = Color.argb(255, 255, 0, 255);
		switch (movetype) {
		case 0:
			color = Color.argb(255, 46, 48, 148);
			break;
		case 1:
			color = Color.argb(255, 133, 231, 1);
			break;
		case 2:
			color = Color.argb(255, 248, 185, 2);
			break;
		case 3:
			color = Color.argb(255, 253, 117, 203);
			break;
		case 4:
			color = Color.argb(255, 255, 41, 19);
			break;
		case 7:
			color = Color.argb(255, 0, 198, 255);
			break;
		case 8:
			color = Color.argb(255, 0, 179, 134);
			break;
		}
		return color;
	}

	/**
	 * 地图覆盖物点击事件
	 */
	private OnMarkerClickListener mMarkerListener = new OnMarkerClickListener() {
		@Override
		public boolean onMarkerClick(Marker marker) {
			// A second tap on the marker whose window is open closes the window instead of
			// reopening it.
			if (holder.infoWindow.getVisibility() == View.VISIBLE
					&& selectedMarker == marker) {
				removeInfoWindow();
			} else {
				selectedMarker = marker;
				// The "extra" parcel is attached by drawPoint and showLocation and tells a track
				// point from a current location.
				Parcelable parcel = marker.getExtraInfo()
						.getParcelable("extra");
				if (parcel instanceof LocusResult) {
					final LocusResult mark = (LocusResult) parcel;
					// The start and end pins pass true, which gives the larger offset in
					// updateInfoWindow because those pins are anchored at their bottom edge.
					showInfoWindow(
							mark,
							mark.next == null || mark.pre == null ? true
									: false);
				} else if (parcel instanceof LocationResult) {
					LocationResult mark = (LocationResult) parcel;
					if (holder.infoWindow.getVisibility() == View.VISIBLE
							&& mark.equals(selectedLocation)) {
						removeInfoWindow();
						selectedLocation = null;
					} else {
						showInfoWindow(mark);
					}
				}
			}
			// Returning false leaves the tap to the SDK's default handling as well.
			return false;
		}
	};

	/**
	 * 显示单个当前位置Popu页面
	 * 
	 * @param locationResult
	 */
	private void showInfoWindow(LocationResult locationResult) {
		// Nothing is shown for a location that has no LatLng yet. The name is filled only when
		// GlobalParams.dict is set; otherwise the previous text stays. The LatLng is stored as the
		// tag for onMapStatusChange.
		if (locationResult.latlng != null) {
			selectedLocation = locationResult;
			if(GlobalParams.dict!=null){
				holder.name_tv.setText(CommonUtils.idToName(locationResult.terminalid));
			}
			holder.address_tv.setText(locationResult.address);
			setDate(holder.date_tv, locationResult.datetime,
					locationResult.address);
			setBattery(holder.battery_iv, holder.battery_tv,
					locationResult.battery);
			setPositionType(holder.satellite_iv, locationResult.positiontype);
			holder.infoWindow.setTag(locationResult.latlng);
			updateInfoWindow(locationResult.latlng, true, true);
		}
	}

	/**
	 * 设置InfoWindow数据
	 * 
	 * @param userDefault
	 */
	private void showInfoWindow(final LocusResult item, boolean userDefault) {
		// Invalidates any reverse-geocode reply still pending for the point shown before this one.
		version++;
		// Requires GlobalParams.selectedTerminal to be set.
		holder.name_tv.setText(CommonUtils.idToName(GlobalParams.selectedTerminal.terminalid));
		if (!TextUtils.isEmpty(item.address)) {
			holder.address_tv.setText(item.address);
			setDate(holder.date_tv, item.dateTime, item.address);
		} else {
			// Without a cached address, the date is shown in its full form and a reverse geocode
			// is requested. Its reply stores the address on the point, so later shows of that
			// point use this branch's other side.
			holder.address_tv.setText("");
			setDate(holder.date_tv, item.dateTime, null);
			getGeoCode(item, holder.address_tv, version);
		}
		setBattery(holder.battery_iv, holder.battery_tv, item.battery);
		setPositionType(holder.satellite_iv, item.positiontype);
		holder.infoWindow.setTag(item.latlng);
		updateInfoWindow(item.latlng, true, userDefault);
	}

	/**
	 * 根据点取经纬度，再逆编码得到地位置，更新InfoWindow
	 * 
	 * @param mark
	 */
	private void getGeoCode(final LocusResult mark, final TextView tv,
			final int requestVersion) {
		// Creates a GeoCoder for each request and destroys it in the reply callback. Coordinates
		// are stored scaled by one million, so 39915000 becomes 39.915 degrees.
		final GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(
					ReverseGeoCodeResult geoCodeResult) {
				geoCoder.destroy();
				if (geoCodeResult != null
						&& geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
					mark.address = geoCodeResult.getAddress();
					// The address is always cached on the point, but the window text changes only
					// if no other point has been shown since the request.
					if (version == requestVersion && tv != null) {
						tv.setText(mark.address);
						setDate(holder.date_tv, mark.dateTime, mark.address);
					}
				}
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
				}
			}
		});
		geoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(
				new LatLng(mark.baidulat / 1E6, mark.baidulng / 1E6)));
	}

	/**
	 * 更新infoWindow
	 * 
	 * @param ll
	 * @param animation
	 * @param circle
	 */
	private void updateInfoWindow(LatLng ll, boolean animation, boolean circle) {
		// Puts the window's bottom centre at the projected point, raised by defaultDiffY or
		// circleDiffY. A point left of the view, right of it, below it, or within 25 px of the top
		// counts as off screen, and a visible window is hidden with animations. Trace: a location
		// window (circle true, lastIsCircle false) rises 40 dp and leaves lastIsCircle false, so
		// later pans keep 40 dp. A middle track point (circle false) rises 5 dp and sets
		// lastIsCircle true, so later pans with circle true also keep 5 dp.
		if (!isDestroy) {
			long currentTime = System.currentTimeMillis();
			if (currentTime - lastHideAnimationTime >= 750) {
				Point point = null;
				try {
					// Projection can throw, for example before the map is laid out; the point then
					// stays null and nothing moves.
					point = mBaiduMap.getProjection().toScreenLocation(ll);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (point != null) {
					boolean isInScreen = true;
					if (point.x < 0 || point.y < 25
							|| mMapView.getWidth() < point.x
							|| mMapView.getHeight() < point.y) {
						isInScreen = false;
					}
					if (isInScreen) {
						FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) (holder.infoWindow
								.getLayoutParams());
						layoutParams.topMargin = point.y
								- holder.infoWindow.getHeight();
						layoutParams.leftMargin = point.x
								- holder.infoWindow.getWidth() / 2;
						if (!lastIsCircle && circle) {
							layoutParams.topMargin -= defaultDiffY;
						} else {
							layoutParams.topMargin -= circleDiffY;
						}
						holder.infoWindow.setLayoutParams(layoutParams);
						if (animation) {
							lastIsCircle = !circle;
							holder.infoWindow.setVisibility(View.VISIBLE);
							AnimationUtils.popShowAnimation(holder.infoWindow,
									0, 0);
							AnimationUtils.wingShowAnimation(holder.left_rl,
									false);
							AnimationUtils.wingShowAnimation(holder.right_rl,
									true);
						}
					} else {
						if (holder.infoWindow.getVisibility() == View.VISIBLE) {
							AnimationUtils.wingHideAnimation(holder.left_rl,
									false);
							AnimationUtils.wingHideAnimation(holder.right_rl,
									true);
							AnimationUtils.popHideAnimation(holder.infoWindow,
									0, 0);
							// Recording the hide time stops the next 750 ms of camera updates from
							// repositioning or reopening the window while it animates away.
							lastHideAnimationTime = currentTime;
							lastIsCircle = false;
						}
					}
				}
			}
		}
	}

	/**
	 * 清除InfoWindow
	 */
	public void removeInfoWindow() {
		// Stops any running show or hide animation first so INVISIBLE takes effect at once;
		// resetting lastIsCircle makes the next location window use the larger offset.
		if (holder.infoWindow.getVisibility() == View.VISIBLE) {
			holder.infoWindow.clearAnimation();
			holder.infoWindow.setVisibility(View.INVISIBLE);
			lastIsCircle = false;
		}
	}

	/**
	 * 初始化InfoWindow
	 */
	private ViewHolder initInfoWindow() {
		// Adds the window once to the activity's container at the top left, where updateInfoWindow
		// moves it by changing its margins.
		ViewHolder holder = new ViewHolder();
		View custom_info_window = View.inflate(mContext,
				R.layout.selravan_custom_info_window, null);
		FrameLayout contener = ((MyMainActivity) mContext)
				.getInfowindowContener();
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.TOP | Gravity.LEFT;
		// With negative right and bottom margins the FrameLayout measures the wrap-content window
		// with 500 px of extra room, so large left or top margins near an edge do not squeeze it.
		lp.rightMargin = -500;
		lp.bottomMargin = -500;
		contener.addView(custom_info_window, lp);
		holder.infoWindow = custom_info_window;
		// 信号
		holder.satellite_iv = (ImageView) custom_info_window
				.findViewById(R.id.infowindow_satellite_iv);
		// 定位终端的学生姓名
		holder.name_tv = (TextView) custom_info_window
				.findViewById(R.id.infowindow_name_tv);
		// 定位终端的地址信息
		holder.address_tv = (TextView) custom_info_window
				.findViewById(R.id.infowindow_address_tv);
		// 定位终端的时间
		holder.date_tv = (TextView) custom_info_window
				.findViewById(R.id.infowindow_date_tv);
		// 定位终端的电量
		holder.battery_tv = (TextView) custom_info_window
				.findViewById(R.id.infowindow_battery_tv);
		holder.battery_iv = (ImageView) custom_info_window
				.findViewById(R.id.infowindow_battery_iv);
		holder.right_rl = custom_info_window
				.findViewById(R.id.myinfowindow_right);
		holder.left_rl = custom_info_window.findViewById(R.id.myinfowindow_left);
		holder.right_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the battery text that setBattery stores as the view's tag.
				String curBattery = (String) holder.battery_tv.getTag();
				PromptManager.toast(mContext, "剩余电量  " + curBattery);
			}
		});
		holder.left_rl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows the position-type label that setPositionType stores as the icon's tag.
				String curPostiontype = (String) holder.satellite_iv.getTag();
				PromptManager.toast(mContext, "当前点是  " + curPostiontype + "定位");
			}
		});
		return holder;
	}

	/***
	 * 设置电量
	 * 
	 * @param infoWindow_Battery
	 * @param infoWindow_Battery_tv
	 * @param battery
	 */
	private void setBattery(ImageView infoWindow_Battery,
			TextView infoWindow_Battery_tv, int battery) {
		// Levels by percentage: 79 and up is 4, 56–78 is 3, 35–55 is 2, 23–34 is 1, and anything
		// lower, including negative values, is 0. For example, 60 gives level 3. The text is also
		// stored as a tag for the right-wing tap.
		infoWindow_Battery_tv.setText(battery + "%");
		if (battery >= 79) {
			infoWindow_Battery.setBackgroundResource(R.drawable.selravan_battery_4);
		} else if (battery >= 56 && battery < 79) {
			infoWindow_Battery.setBackgroundResource(R.drawable.selravan_battery_3);
		} else if (battery >= 35 && battery < 56) {
			infoWindow_Battery.setBackgroundResource(R.drawable.selravan_battery_2);
		} else if (battery >= 23 && battery < 35) {
			infoWindow_Battery.setBackgroundResource(R.drawable.selravan_battery_1);
		} else {
			infoWindow_Battery.setBackgroundResource(R.drawable.selravan_battery_0);
		}
		infoWindow_Battery_tv.setTag(battery + "%");
	}

	/**
	 * 设置定位类型
	 * 
	 * @param infoWindow_Satellite
	 * @param positiontype
	 */
	private void setPositionType(ImageView infoWindow_Satellite,
			int positiontype) {
		// Types other than 1 and 2 leave the previous image and tag in place.
		if (positiontype == 1) {
			infoWindow_Satellite.setImageResource(R.drawable.selravan_showinfo_satellite_image);
			infoWindow_Satellite.setTag("GPS");
		} else if (positiontype == 2) {
			infoWindow_Satellite.setImageResource(R.drawable.selravan_showinfo_tracksign_image);
			infoWindow_Satellite.setTag("基站");
		}
	}

	/**
	 * 设置日期，地址较长时省略年份
	 * 
	 * @param tv
	 * @param datetime
	 * @param address
	 */
	private void setDate(TextView tv, String datetime, String address) {
		// Expects datetime as a compact yyyyMMddHHmmss string, non-null and at least 14
		// characters, or the StringBuilder edits throw. It normally becomes "yyyy-MM-dd  HH:mm".
		// An address with more than 30 non-ASCII characters, or a weighted width over 62
		// (non-ASCII counting twice), drops the year and gives "MM-dd  HH:mm". For example, 25
		// non-ASCII plus 15 ASCII weighs 65, so the short form is used.
		StringBuilder sb = new StringBuilder(datetime);
		if (!TextUtils.isEmpty(address)) {
			Pattern pattern = Pattern.compile("\\p{ASCII}");
			int asciiCount = 0;
			Matcher matcher = pattern.matcher(address);
			while (matcher.find()) {
				asciiCount++;
			}
			int nonAsciiCount = address.length() - asciiCount;
			if (nonAsciiCount> 30
					|| (nonAsciiCount * 2 + asciiCount) > 62) {
				// Removing the four year digits and the seconds first leaves MMddHHmm, so the
				// inserts at 2, 5 and 9 give "MM-dd  HH:mm".
				sb.delete(0, 4).delete(sb.length() - 2, sb.length());
				sb.insert(2, "-").insert(5, "  ").insert(9, ":");
				tv.setText(sb.toString());
			} else {
				sb.insert(4, "-").insert(7, "-").insert(10, "  ")
						.insert(14, ":");
				sb.delete(sb.length() - 2, sb.length());
				tv.setText(sb.toString());
			}
		} else {
			sb.insert(4, "-").insert(7, "-").insert(10, "  ").insert(14, ":");
			sb.delete(sb.length() - 2, sb.length());
			tv.setText(sb.toString());
		}

	}

	/**
	 * 画一个点和一根线
	 * 
	 * @param mark
	 * @param notify
	 *            点在屏幕内时是否刷新移动类型图标
	 */
	private void drawPointAndPolyLine(LocusResult mark, boolean notify) {
		// Draws the marker, and the segment back to the previous point when isLine is set, only if
		// the point is not yet in markerMap. If the point lies off screen, the camera pans to it,
		// and that camera change refreshes the icons. Otherwise notify runs the status-change
		// handler directly, so a new marker takes the icon for the current zoom without any camera
		// change.
		BitmapDescriptor icon;
		int zIndex = 0;
		float rotate = 0f;
		float anchorX,anchorY;
		anchorX=anchorY=0.5f;
		// Start and end pins are anchored at their bottom edge (anchorY=1); ordinary dots are anchored
		// at their centre. The end pin is drawn above the start pin, and ordinary points stack in
		// drawing order from 2 upward, always above the polyline at 1.
		if (mark.pre == null) { // 起点
			zIndex = START_POINT_Z_INDEX;
			icon = start_point;
			anchorY=1;
		} else if (mark.next == null) { // 终点
			zIndex = END_POINT_Z_INDEX;
			icon = end_point;
			anchorY=1;
		} else {
			zIndex = other_point_z_index;
			other_point_z_index++;
			if (mark.positiontype == 1) {
				icon = violet_point;
			} else {
				icon = blue_point;
			}
		}
		if (markerMap.get(mark) == null) {
			drawPoint(mark, icon, zIndex, rotate,anchorX,anchorY);
			if(isLine){
				drawPolyLine(mark);
			}
		}
		if (isOutOfScreen(mark.latlng)) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(mark.latlng);
			mBaiduMap.animateMapStatus(u);
		} else {
			if (notify) {
				mMapStatusChangeListener.onMapStatusChangeFinish(mBaiduMap
						.getMapStatus());
			}
		}
	}

	/**
	 * A projection failure counts as on screen, so callers neither pan nor skip the marker because
	 * of it. Unlike updateInfoWindow, the top edge here is 0.
	 */
	private boolean isOutOfScreen(LatLng latlng) {
		boolean isOutOfScreen = true;
		try {
			Point point = mBaiduMap.getProjection().toScreenLocation(latlng);
			if (point.x < 0 || point.x > mMapView.getWidth() || point.y < 0
					|| point.y > mMapView.getHeight()) {
				isOutOfScreen = true;
			} else {
				isOutOfScreen = false;
			}
		} catch (Exception e) {
			isOutOfScreen = false;
			e.printStackTrace();
		}
		return isOutOfScreen;
	}

	/**
	 * 画线
	 * 
	 * @param mark
	 */
	private void drawPolyLine(LocusResult mark) {
		// The start point has no previous point, so it gets no segment. Each segment runs from the
		// point back to its predecessor, 6 px wide, at z-index 1 below every marker. Its movetype
		// colour is kept in lineColorMap for when zoom passes 16.
		if (mark.pre != null) {
			List<LatLng> list = new ArrayList<LatLng>();
			list.add(mark.latlng);
			list.add(mark.pre.latlng);
			PolylineOptions lineOptions = new PolylineOptions();
			lineOptions.color(Color.argb(255, 255, 0, 255)).points(list)
					.width(6).zIndex(POLYLINE_Z_INDEX);
			lineMap.put(mark, lineOptions);
			if (!isDestroy) {
				Polyline polyline = (Polyline) mBaiduMap.addOverlay(lineOptions);
				lineColorMap.put(polyline, getColorByMoveType(mark.movetype));
			}
		}
	}

	public void startTrace(LocationResult result, boolean isLine) {
		// Clears the map and shows this single location.
		showLocation(result, true);
	}

	public void stopTrace() {
		traceList.clear();
	}

	/**
	 * Emptied by stopTrace.
	 */
	public List<LocationResult> traceList = new ArrayList<LocationResult>();

	/**
	 * 显示单个位置
	 * 
	 * @param mark
	 * @param fitbound
	 *            是否先清除地图
	 */
	public void showLocation(LocationResult mark, boolean fitbound) {
		// fitbound true wipes all overlays first; with false, earlier markers stay and another is
		// added.
		if(fitbound) clear();
		// A zero latitude or longitude is treated as no fix, and nothing is drawn.
		if (mark != null && mark.baidulat != 0 && mark.baidulng != 0) {
			mark.latlng = new LatLng(mark.baidulat / 1E6, mark.baidulng / 1E6);
			BitmapDescriptor icon = track_image;
			// The same terminal at the same datetime reuses the stored lastLocation and its
			// geocoded address, and opens the window at once with no new request.
			if (lastLocation != null
					&& lastLocation.terminalid.equals(mark.terminalid)
					&& lastLocation.datetime.equals(mark.datetime)) {
				Bundle mBundle = new Bundle();
				mBundle.putParcelable("extra", lastLocation);
				MarkerOptions markerOptions = new MarkerOptions()
						.position(lastLocation.latlng).extraInfo(mBundle)
						.icon(icon).anchor(0.5f, 1f).zIndex(END_POINT_Z_INDEX);
				if (!isDestroy) {
					mBaiduMap.addOverlay(markerOptions);
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(lastLocation.latlng);
					mBaiduMap.animateMapStatus(u);
				}
				showInfoWindow(lastLocation);
			} else {
				Bundle mBundle = new Bundle();
				mBundle.putParcelable("extra", mark);
				MarkerOptions markerOptions = new MarkerOptions()
						.position(mark.latlng).extraInfo(mBundle).icon(icon)
						.anchor(0.5f, 1f).zIndex(END_POINT_Z_INDEX);
				if (!isDestroy) {
					mBaiduMap.addOverlay(markerOptions);
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(mark.latlng);
					mBaiduMap.animateMapStatus(u);
				}
				// For a new fix, the window opens only when the reverse-geocode reply arrives with
				// an address.
				getGeoCode(mark);
				lastLocation = mark;
			}
		}
	}

	/**
	 * 逆地理编码得到地址后显示当前位置的InfoWindow
	 * 
	 * @param mark
	 */
	private void getGeoCode(final LocationResult mark) {
		// Opens the window for the reply only when the location belongs to the selected terminal,
		// or to the first terminal in GlobalParams.terminalList when none is selected. A null or
		// empty terminal list suppresses it.
		final GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetReverseGeoCodeResult(
					ReverseGeoCodeResult geoCodeResult) {
				geoCoder.destroy();
				if (geoCodeResult != null
						&& geoCodeResult.error == SearchResult.ERRORNO.NO_ERROR && GlobalParams.terminalList!=null&&!GlobalParams.terminalList.isEmpty()) {
					if (holder == null)
						return;
					mark.address = geoCodeResult.getAddress();
					if (GlobalParams.selectedTerminal == null) {
						if (mark.terminalid
								.equals(GlobalParams.terminalList.get(0).terminalid)) {
							showInfoWindow(mark);
						}
					} else {
						if (mark.terminalid
								.equals(GlobalParams.selectedTerminal.terminalid)) {
							showInfoWindow(mark);
						}
					}
				}
			}

			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
				}
			}
		});
		geoCoder.reverseGeoCode((new ReverseGeoCodeOption()).location(
				new LatLng(mark.baidulat / 1E6, mark.baidulng / 1E6)));
	}

	/**
	 * 一次性显示多个
	 * 
	 * @param markList
	 */
	public void showLocation(List<LocationResult> markList) {
		// Skips only entries whose latitude and longitude are both zero, unlike the
		// single-location overload, which skips either one. Each kept location requests its own
		// reverse geocode, so the window opens for whichever one belongs to the selected terminal.
		// The camera is then animated to bounds that include every kept point.
		clear();
		BitmapDescriptor icon = track_image;
		Builder collectBuilder = new LatLngBounds.Builder();
		for (LocationResult mark : markList) {
			if (mark.baidulat == 0 && mark.baidulng == 0) {
				continue;
			}
			getGeoCode(mark);
			mark.latlng = new LatLng(mark.baidulat / 1E6, mark.baidulng / 1E6);
			Bundle mBundle = new Bundle();
			mBundle.putParcelable("extra", mark);
			MarkerOptions markerOptions = new MarkerOptions()
					.position(mark.latlng).extraInfo(mBundle).icon(icon)
					.anchor(0.5f, 1f).zIndex(END_POINT_Z_INDEX);
			if (!isDestroy) {
				mBaiduMap.addOverlay(markerOptions);
			}
			collectBuilder.include(mark.latlng);
		}
		final LatLngBounds bounds = collectBuilder.build();
		final MapStatusUpdate update = MapStatusUpdateFactory
				.newLatLngBounds(bounds);
		mBaiduMap.animateMapStatus(update);
	}

	/**
	 * 画点
	 * 
	 * @param mark
	 * @param icon
	 * @param zIndex
	 */
	private void drawPoint(LocusResult mark, BitmapDescriptor icon,
			int zIndex, float rotate,float anchorX,float anchorY) {
		// The options are recorded in markerMap before the destroy check, so the point counts as
		// drawn either way. The new marker is linked to its MoveTypeItem, with its dot icon kept
		// for restoring and its movetype icon for swapping.
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("extra", mark);
		MarkerOptions markerOptions = new MarkerOptions()
				.position(mark.latlng).extraInfo(mBundle).icon(icon)
				.anchor(anchorX, anchorY).zIndex(zIndex).rotate(rotate);
		markerMap.put(mark, markerOptions);
		if (!isDestroy) {
			Marker m= (Marker) mBaiduMap.addOverlay(markerOptions);
			MoveTypeItem item = isInMovetypeList(mark);
			if (item != null) {
				item.icon = icon;
				item.movetypeIcon = getIconByMoveType(mark.movetype);
				item.marker= m;
			}
		}
	}

	/**
	 * Linear search by identity; it runs once per drawn point, so drawing n points costs on the
	 * order of n² comparisons.
	 */
	private MoveTypeItem isInMovetypeList(LocusResult mark) {
		MoveTypeItem item = null;
		for (int i = 0; i < movetypeList.size(); i++) {
			if (movetypeList.get(i).locusResult == mark) {
				item = movetypeList.get(i);
				break;
			}
		}
		return item;
	}

	/**
	 * 画点
	 * 
	 * @param mark
	 * @param icon
	 * @param zIndex
	 */
	private void drawPoint(LocationResult mark, BitmapDescriptor icon,
			int zIndex, float rotate) {
		// Unlike the track overload, this one centres the icon and records nothing in markerMap.
		Bundle mBundle = new Bundle();
		mBundle.putParcelable("extra", mark);
		MarkerOptions markerOptions = new MarkerOptions()
				.position(mark.latlng).extraInfo(mBundle).icon(icon)
				.anchor(0.5f, 0.5f).zIndex(zIndex).rotate(rotate);
		if (!isDestroy) {
			mBaiduMap.addOverlay(markerOptions);
		}
	}

	/**
	 * On a fresh start (temp null and not complete), stores the list and widgets, sets the seek
	 * bar maximum to the point count, clears everything, links the points and zooms to 15. The
	 * list must not be empty. When temp is already set (a paused run), the arguments are ignored
	 * and the stored list and widgets are reused, which is what lets resume pass nulls. Nothing
	 * happens while already playing.
	 */
	public synchronized void play(List<LocusResult> marks, boolean isLine,
			SeekBar seekBar, ImageView play_iv, ImageView manager_pre_iv,
			ImageView manager_next_iv) {
		if (!isPlaying) {
			removeInfoWindow();
			if (temp == null && !isComplete) {
				this.isLine = isLine;
				this.marks = marks;
				this.seekBar = seekBar;
				this.play_iv = play_iv;
				seekBar.setMax(marks.size());
				clear();
				markerMap.clear();
				lineMap.clear();
				lineColorMap.clear();
				processFootMark(this.marks);
				temp = marks.get(0);
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(15));
			}
			// Replaying after completion rewinds to the first mark, cancels the pending
			// fit-to-bounds, clears every drawn point, and builds the movetype list again.
			if (isComplete) {
				other_point_z_index = 2;
				temp = this.marks.get(0);
				// Cancels a fit-to-bounds still pending from the previous run's last point, so it
				// cannot move the camera after the replay starts.
				handler.removeMessages(COMPLETE);
				clear();
				markerMap.clear();
				lineMap.clear();
				lineColorMap.clear();
				processFootMark(this.marks);
				isComplete = false;
			}
			this.play_iv.setBackgroundResource(R.drawable.selravan_stop_select);
			isPlaying = true;
			playThread = new Thread() {
				@Override
				public void run() {
					// Posts one point per second to the main-thread handler, then advances temp.
					// pause clears isPlaying and leaves temp on the next unshown point, so play
					// continues from there. Each step holds the manager's lock, as pause, stop and
					// the manual steps do, and a thread that a newer play replaced while it slept
					// quits without a step.
					do {
						// Holding the lock means temp is read and advanced atomically with respect
						// to pause, stop, playNext, playPre and seekTo.
						synchronized (CopyOfMapManager.this) {
							if (playThread != this || !isPlaying) {
								break;
							}
							Message message = Message.obtain();
							message.what = START_PLAY;
							message.obj = temp;
							temp = temp.next;
							handler.sendMessage(message);
						}
						// The one-second sleep happens outside the lock, so pause and the manual
						// steps are not blocked for that second.
						SystemClock.sleep(1000);
					} while (temp != null && isPlaying);
					synchronized (CopyOfMapManager.this) {
						// Only the current thread clears isPlaying, so an old thread ending does
						// not stop a newer run.
						if (playThread == this)
							isPlaying = false;
					}
				};
			};
			playThread.start();
		}
	}

	public void setIsComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}

	/**
	 * Created with no looper argument, it runs messages on the thread that built the manager,
	 * which must be the main thread because the handlers touch views and the map.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case START_PLAY:
				LocusResult mark = (LocusResult) msg.obj;
				// A point not yet drawn is drawn and followed by the camera. A point already drawn
				// (for example, shown again after seeking back) is recentred and its window is
				// shown with the small offset.
				if (markerMap.get(mark) == null) {
					drawPointAndPolyLine(mark, true);
				} else {
					MapStatusUpdate u = MapStatusUpdateFactory
							.newLatLng(mark.latlng);
					mBaiduMap.setMapStatus(u);
					showInfoWindow(mark, false);
				}
				// At the last point, playback is marked complete, the button shows play again, and
				// the camera is fitted to the whole track 1.5 s later.
				if (mark.next == null) {
					isComplete = true;
					play_iv.setBackgroundResource(R.drawable.selravan_play_select);
					handler.sendEmptyMessageDelayed(COMPLETE, 1500);
				}
				// Progress counts the points shown, so the third point sets 3.
				seekBar.setProgress(marks.indexOf(mark) + 1);
				break;
			case COMPLETE:
				Builder collectBuilder = new LatLngBounds.Builder();
				for (LocusResult item : marks) {
					collectBuilder.include(item.latlng);
				}
				final LatLngBounds bounds = collectBuilder.build();
				final MapStatusUpdate update = MapStatusUpdateFactory
						.newLatLngBounds(bounds);
				mBaiduMap.animateMapStatus(update);
				break;
			default:
				break;
			}
		};
	};

	// 标记移动类型
	private void processFootMark(List<LocusResult> marks) {
		// Links each point to its neighbours and converts its coordinates. It also assigns a group
		// index that increases after any point whose movetype differs from the next one. Movetypes
		// 1, 1, 4, 4, 1 give groups 0, 0, 1, 1, 2. Items are appended, so callers run clear first
		// to empty movetypeList.
		int groupIndex = 0;
		MyLogger.jLog().i(this.marks.size());
		for (int i = 0; i < marks.size(); i++) {
			LocusResult mark = marks.get(i);
			mark.latlng = new LatLng(mark.baidulat / 1E6, mark.baidulng / 1E6);
			MoveTypeItem item = new MoveTypeItem();
			item.locusResult = mark;
			item.groupIndex = groupIndex;
			movetypeList.add(item);
			if (i != 0) {
				mark.pre = marks.get(i - 1);
			}
			if (i != marks.size() - 1) {
				mark.next = marks.get(i + 1);
				if (mark.movetype != mark.next.movetype) {
					groupIndex++;
				}
			}
		}
	}

	public synchronized void pause() {
		// The thread notices isPlaying is false on its next check and exits, leaving temp on the
		// next unshown point.
		needRestart = isPlaying;
		if (play_iv != null) {
			play_iv.setBackgroundResource(R.drawable.selravan_play_select);
		}
		isPlaying = false;
	}

	public void resume() {
		if (needRestart) {
			needRestart = false;
			// Nulls are passed on purpose; play ignores its arguments when temp or isComplete is
			// set.
			play(null, false, null, null, null, null);
		}
	}

	public synchronized void stop() {
		// With temp null and isComplete false, the next play starts fresh with its new arguments.
		isPlaying = false;
		temp = null;
		isComplete = false;
		clear();
		if (seekBar != null) {
			seekBar.setProgress(0);
		}
	}

	public synchronized void playNext() {
		// Moves forward one point by hand: halts auto play, draws temp if needed without
		// refreshing icons, centres on it and opens its window. temp then moves to the following
		// point. Passing the last point marks playback complete.
		if (temp != null) {
			isPlaying = false;
			play_iv.setBackgroundResource(R.drawable.selravan_play_select);
			if (markerMap.get(temp) == null) {
				drawPointAndPolyLine(temp, false);
			}
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(temp.latlng);
			mBaiduMap.setMapStatus(u);
			showInfoWindow(temp, false);
			temp = temp.next;
			seekBar.setProgress(seekBar.getProgress() + 1);
			if (temp == null) {
				isComplete = true;
			}
		}
	}

	public synchronized void playPre() {
		// temp is the next unshown point, so the one on screen is temp.pre and the step back shows
		// temp.pre.pre. For example, while showing index 3 (temp at 4), it shows index 2 and
		// leaves temp at 3. Nothing happens while showing index 0. After completion, temp becomes
		// the second-to-last point and is shown directly without stepping back twice. Markers are
		// not removed.
		boolean isFromComplete = false;
		if (isComplete && temp == null) {
			temp = marks.get(marks.size() - 1).pre;
			// Stays complete only when the track has a single point, so that last.pre is null.
			isComplete = temp == null ? true : false;
			isFromComplete = true;
		}
		if (temp != null && temp.pre != null && temp.pre.pre != null) {
			isPlaying = false;
			play_iv.setBackgroundResource(R.drawable.selravan_play_select);
			if (!isFromComplete) {
				temp = temp.pre.pre;
			}
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(temp.latlng);
			mBaiduMap.setMapStatus(u);
			showInfoWindow(temp, false);
			temp = temp.next;
			seekBar.setProgress(seekBar.getProgress() - 1);
		}
	}

	public synchronized void seekTo(int progress, boolean showInfo) {
		// progress counts points shown, from 0 to the list size. Seeking halts auto play and
		// removes no marker already drawn.
		if (marks == null || marks.isEmpty()) {
			return;
		}
		if (isComplete) {
			temp = marks.get(0);
		}
		isPlaying = false;
		play_iv.setBackgroundResource(R.drawable.selravan_play_select);
		if (progress == 0) {
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(marks.get(0).latlng);
			mBaiduMap.setMapStatus(u);
			if (showInfo) {
				showInfoWindow(marks.get(0), true);
			}
		} else if (progress == marks.size()) {
			// Seeking to the end draws every remaining undrawn point from temp onward and marks
			// playback complete.
			while (temp != null) {
				if (markerMap.get(temp) == null) {
					drawPointAndPolyLine(temp, false);
				}
				temp = temp.next;
			}
			isComplete = true;
			MapStatusUpdate u = MapStatusUpdateFactory
					.newLatLng(marks.get(progress - 1).latlng);
			mBaiduMap.setMapStatus(u);
			if (showInfo) {
				showInfoWindow(marks.get(progress - 1), true);
			}
		} else {
			marks.indexOf(temp);
			// progress 3 targets index 2. Walking from the first point draws indices 0 to 2 and
			// stops with temp at index 3, the point after the target.
			LocusResult target = marks.get(progress - 1);
			isComplete = false;
			temp = marks.get(0);
			while (temp.pre != target) {
				if (markerMap.get(temp) == null) {
					drawPointAndPolyLine(temp, false);
				}
				temp = temp.next;
			}
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(target.latlng);
			mBaiduMap.setMapStatus(u);
			if (showInfo) {
				showInfoWindow(target, false);
			}
		}
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	public void clear() {
		// Removes every overlay and the movetype items, but leaves markerMap and lineColorMap for
		// play to empty. The z-index counter is reset here.
		if (!isDestroy){mBaiduMap.clear();
		movetypeList.clear();
		}
		other_point_z_index = 2;
		removeInfoWindow();
	}

	public void destroy() {
		// Set first so that stop's clear skips the map calls and later drawing adds no overlays;
		// mContext is released last.
		isDestroy = true;
		stop();
		removeInfoWindow();
		mContext=null;
	}
}

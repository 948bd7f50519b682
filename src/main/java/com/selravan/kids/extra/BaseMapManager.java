/*
 * Draws terminal locations and recorded tracks on a Baidu map, with one floating info window
 * placed over the chosen point. Single or listed locations turn micro-degree coordinates into
 * LatLng, add a marker that carries the result under the bundle key "extra", and start a reverse
 * geocode whose reply fills the address and may open the window. Track playback links the points
 * with processFootMark. A background thread then passes each point to the handler, which draws it
 * and moves the seek bar. The synchronized pause, stop, step and seek methods share the cursor
 * temp, isPlaying, isComplete and markerMap with that thread and handler. The map listeners move
 * the window as the map pans and toggle it on marker taps.
 */
package com.selravan.kids.extra;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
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
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BaseMapManager {
	/**
	 * Start and end markers sit above every middle marker, and middle markers take rising indices
	 * from 2. The polyline at 1 stays below all of them. The counter is static, so all instances
	 * share it. clear and a replay after completion reset it to 2.
	 */
	protected static final int START_POINT_Z_INDEX = 999;
	protected static final int END_POINT_Z_INDEX = 1000;
	protected static final int POLYLINE_Z_INDEX = 1;
	protected static int other_point_z_index = 2;

	/**
	 * Set by play. Cleared by pause, stop, the manual steps and the finishing playback thread,
	 * which checks it on every step.
	 */
	protected boolean isPlaying;
	// The playback thread that play started last; an older one quits when it wakes.
	protected Thread playThread;

	protected static final int START_PLAY = 0;
	protected static final int COMPLETE = 1;
	protected static final int REPLACE_ICON = 3;
	/**
	 * Fields from mMapView to mContext are set in the constructor. isLine, play_iv, marks and
	 * seekBar are set only by a fresh play, so playNext, playPre and seekTo need an earlier play.
	 */
	protected MapView mMapView;
	protected BaiduMap mBaiduMap;
	protected Activity mContext;
	protected boolean isLine;
	protected ImageView play_iv;
	/**
	 * Playback cursor: the next point still to be handed out. It is null before a fresh play,
	 * after stop and once the last point has passed.
	 */
	protected LocusResult temp;
	protected List<LocusResult> marks;
	protected SeekBar seekBar;
	/**
	 * Marker from the single-location showLocation; syncTime rewrites its extra data.
	 */
	protected Marker selectedTerminalLocation;
	/**
	 * Markers from the list showLocation, rebuilt on each such call.
	 */
	protected List<Marker> allTerminalLocation = new ArrayList<Marker>();
	/**
	 * True once the last track point has been handled or stepped past. The next play then restarts
	 * from the first point instead of continuing.
	 */
	protected boolean isComplete;
	/**
	 * Request counter; a track-point reverse geocode writes to the window only if this still
	 * equals the value it started with.
	 */
	protected int version = 0;
	/**
	 * Set by pause to whether playback was running, and consumed by resume.
	 */
	protected boolean needRestart;
	protected long lastHideAnimationTime;
	/**
	 * Whether the visible window uses the small circleDiffY offset rather than defaultDiffY.
	 */
	protected boolean lastIsCircle;
	protected LocationResult selectedLocation;
	protected Marker selectedMarker;
	protected LocationResult lastLocation;
	protected boolean isDestroy;
	/**
	 * These three pixel values come from 40, 5 and 48 dp in the constructor.
	 */
	protected int defaultDiffY;
	protected int circleDiffY;
	protected int pic_Height;
	/**
	 * Records which track points were drawn in this run, so the handler, playNext and seekTo never
	 * add the same marker twice. play empties it on a fresh start or a restart.
	 */
	protected HashMap<LocusResult, MarkerOptions> markerMap = new HashMap<LocusResult, MarkerOptions>();
	protected HashMap<LocusResult, PolylineOptions> lineMap = new HashMap<LocusResult, PolylineOptions>();
	protected ViewHolder holder;

	/** ********************************************InfoWindow******************************************************** */
	protected ViewHolder initInfoWindow() {
		// The window is a plain view in the activity's container, not a map overlay.
		// updateInfoWindow moves it by its left and top margins. The context must be a
		// MyMainActivity for the cast to work.
		final ViewHolder holder = new ViewHolder();
		View custom_info_window = View.inflate(mContext, R.layout.selravan_custom_info_window, null);
		FrameLayout contener = ((MyMainActivity) mContext).getInfowindowContener();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.TOP | Gravity.LEFT;
		params.rightMargin = -500;
		params.bottomMargin = -500;
		contener.addView(custom_info_window, params);
		holder.infoWindow = custom_info_window;
		holder.satellite_iv = (ImageView) custom_info_window.findViewById(R.id.infowindow_satellite_iv);
		holder.name_tv = (TextView) custom_info_window.findViewById(R.id.infowindow_name_tv);
		holder.address_tv = (TextView) custom_info_window.findViewById(R.id.infowindow_address_tv);
		holder.date_tv = (TextView) custom_info_window.findViewById(R.id.infowindow_date_tv);
		holder.battery_tv = (TextView) custom_info_window.findViewById(R.id.infowindow_battery_tv);
		holder.battery_iv = (ImageView) custom_info_window.findViewById(R.id.infowindow_battery_iv);
		holder.right_rl = custom_info_window.findViewById(R.id.myinfowindow_right);
		holder.left_rl = custom_info_window.findViewById(R.id.myinfowindow_left);
		// Shows the battery text that setBattery stored as the tag.
		holder.right_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tag = (String) holder.battery_tv.getTag();
				PromptManager.toast(mContext, "剩余电量  " + tag);
			}
		});

		// Shows the position-type tag from setPositionType. If that tag was never set, string
		// concatenation prints "null".
		holder.left_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tag = (String) holder.satellite_iv.getTag();
				PromptManager.toast(mContext, "当前点是  " + tag + "定位");
			}
		});
		return holder;
	}

	class ViewHolder {
		public ImageView satellite_iv;
		public TextView name_tv;
		public TextView address_tv;
		public TextView date_tv;
		public ImageView battery_iv;
		public TextView battery_tv;
		public View infoWindow;
		public View left_rl;
		public View right_rl;
	}

	/**
	 * Does nothing until showLocation has set latlng. Recording selectedLocation lets syncTime
	 * refresh the time and lets a second marker tap close the window. Without GlobalParams.dict
	 * the name keeps its earlier text.
	 */
	protected void showInfoWindow(final LocationResult locationResult) {
		if (locationResult.latlng != null) {
			selectedLocation = locationResult;
			if (GlobalParams.dict != null)
				holder.name_tv.setText(CommonUtils.idToName(locationResult.terminalid));
			holder.address_tv.setText(locationResult.address);
			setDate(holder.date_tv, locationResult.datetime, locationResult.address);
			setBattery(holder.battery_iv, holder.battery_tv, locationResult.battery);
			setPositionType(holder.satellite_iv, locationResult.positiontype);
			holder.infoWindow.setTag(locationResult.latlng);
			updateInfoWindow(locationResult.latlng, true, true);
		}
	}

	/**
	 * Does nothing unless a terminal is selected, and the name comes from that terminal rather
	 * than the point. A point without an address gets the long date format now and a
	 * reverse-geocode request tagged with the current version.
	 */
	protected void showInfoWindow(final LocusResult locusResult, boolean userDefault) {
		if (GlobalParams.selectedTerminal != null) {
			// Bumping the version marks any reverse-geocode reply still pending for an earlier
			// point as stale. The window no longer shows a location, so live times stay out of it.
			version++;
			selectedLocation = null;
			holder.name_tv.setText(CommonUtils.idToName(GlobalParams.selectedTerminal.terminalid));
			if (!TextUtils.isEmpty(locusResult.address)) {
				holder.address_tv.setText(locusResult.address);
				setDate(holder.date_tv, locusResult.dateTime, locusResult.address);
			} else {
				holder.address_tv.setText("");
				setDate(holder.date_tv, locusResult.dateTime, null);
				getGeoCode(locusResult, holder.address_tv, version);
			}
			setBattery(holder.battery_iv, holder.battery_tv, locusResult.battery);
			setPositionType(holder.satellite_iv, locusResult.positiontype);
			holder.infoWindow.setTag(locusResult.latlng);
			updateInfoWindow(locusResult.latlng, true, userDefault);
		}
	}

	/**
	 * Uses one GeoCoder per request and destroys it in the reply. Stored coordinates are degrees
	 * times one million, so 39915000 becomes 39.915. The address is saved on the point even when
	 * the reply is stale, so a later show skips the lookup.
	 */
	protected void getGeoCode(final LocusResult mark, final TextView tv, final int requestVersion) {
		final GeoCoder mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
				}
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				mSearch.destroy();
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
					mark.address = result.getAddress();
					if (version == requestVersion && tv != null) {
						tv.setText(mark.address);
						setDate(holder.date_tv, mark.dateTime, mark.address);
					}
				}
			}
		});
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(mark.baidulat / 1E6, mark.baidulng / 1E6)));
	}

	/**
	 * Turns ll into screen pixels and hides the window when the point leaves the view. Within 750
	 * ms of the last hide animation every call returns with no effect, including a request to
	 * show. A failed projection also changes nothing.
	 */
	protected void updateInfoWindow(LatLng ll, boolean animate, boolean useDefault) {
		if (isDestroy == true)
			return;
		long now = System.currentTimeMillis();
		// mapStatusChangeListener会频繁触发，避免过度运算
		if (now - lastHideAnimationTime >= 750) {
			Point p = null;
			try {
				p = mBaiduMap.getProjection().toScreenLocation(ll);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (p != null) {
				boolean canShow = true;
				// 窗口不在可视区，就不显示了
				if (p.x < 0 || p.y < pic_Height || mMapView.getWidth() < p.x || mMapView.getHeight() < p.y) {
					canShow = false;
				}
				if (canShow) {
					FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.infoWindow.getLayoutParams();
					// Worked example: a point at (300, 600), a 200 by 120 px window, pic_Height
					// 144 and defaultDiffY 120 give top 600-120-144-120 = 216 and left 300-100 =
					// 200. Before the first layout, the width and height read 0.
					params.topMargin = p.y - holder.infoWindow.getHeight() - pic_Height;
					params.leftMargin = p.x - holder.infoWindow.getWidth() / 2;
					// Once shown with the small offset, the window keeps that offset through map
					// moves until it is hidden, removed or shown for another point.
					if (lastIsCircle || !useDefault) {
						params.topMargin -= circleDiffY;
					} else {
						params.topMargin -= defaultDiffY;
					}
					holder.infoWindow.setLayoutParams(params);
					// Only the show methods animate; map-move calls just reposition. The offset
					// mode therefore changes only on an animated show.
					if (animate) {
						lastIsCircle = !useDefault;
						holder.infoWindow.setVisibility(View.VISIBLE);
						AnimationUtils.popShowAnimation(holder.infoWindow, 0.0f, 0.0f);
						AnimationUtils.wingShowAnimation(holder.left_rl, false);
						AnimationUtils.wingShowAnimation(holder.right_rl, true);
					}
				} else {
					// The hide runs only once per visible period. Its time starts the 750 ms quiet
					// period.
					if (holder.infoWindow.getVisibility() == View.VISIBLE) {
						AnimationUtils.wingHideAnimation(holder.left_rl, false);
						AnimationUtils.wingHideAnimation(holder.right_rl, true);
						AnimationUtils.popHideAnimation(holder.infoWindow, 0.0f, 0.0f);
						lastHideAnimationTime = now;
						lastIsCircle = false;
					}
				}
			}
		}
	}

	/**
	 * Hides at once with no animation and does not touch lastHideAnimationTime, so it never blocks
	 * a following show.
	 */
	public void removeInfoWindow() {
		if (holder.infoWindow.getVisibility() == View.VISIBLE) {
			holder.infoWindow.clearAnimation();
			holder.infoWindow.setVisibility(View.INVISIBLE);
			lastIsCircle = false;
		}
	}

	/**
	 * Levels: 79 and up is 4, 56 to 78 is 3, 42 to 55 is 2, 35 to 41 is 1, and below that is 0.
	 * For example, 60 shows level 3 and stores "60%" as the tag for the tap toast.
	 */
	protected void setBattery(ImageView infoWindow_Battery, TextView infoWindow_Battery_tv, int battery) {
		infoWindow_Battery_tv.setText(battery + "%");
		if (battery >= 79) {
			infoWindow_Battery.setBackgroundResource(R.drawable.selravan_battery_4);
		} else if (battery >= 56) {
			infoWindow_Battery.setBackgroundResource(R.drawable.selravan_battery_3);
		} else if (battery >= 42) {
			infoWindow_Battery.setBackgroundResource(R.drawable.selravan_battery_2);
		} else if (battery >= 35) {
			infoWindow_Battery.setBackgroundResource(R.drawable.selravan_battery_1);
		} else {
			infoWindow_Battery.setBackgroundResource(R.drawable.selravan_battery_0);
		}
		infoWindow_Battery_tv.setTag(battery + "%");
	}

	/**
	 * Types 1, 2 and 3 each set an icon and a tag. Any other value leaves both as they were.
	 */
	protected void setPositionType(ImageView infoWindow_Satellite, int positiontype) {
		if (positiontype == 1) {
			infoWindow_Satellite.setImageResource(R.drawable.selravan_showinfo_satellite_image);
			infoWindow_Satellite.setTag("GPS");
		} else if (positiontype == 2) {
			infoWindow_Satellite.setImageResource(R.drawable.selravan_showinfo_tracksign_image);
			infoWindow_Satellite.setTag("基站");
		} else if (positiontype == 3) {
			infoWindow_Satellite.setImageResource(R.drawable.selravan_infowindow_positiontype_wifi);
			infoWindow_Satellite.setTag("WIFI");
		}
	}

	/**
	 * Expects datetime as 14 digits. The long form turns yyyyMMddHHmmss into "yyyy-MM-dd  HH:mm"
	 * by inserting separators left to right, each index counting the earlier inserts, then
	 * dropping the seconds.
	 */
	protected void setDate(TextView tv, String datetime, String address) {
		StringBuilder sb = new StringBuilder(datetime);
		if (!TextUtils.isEmpty(address)) {
			int ascii_count = 0;
			Pattern p = Pattern.compile("\\p{ASCII}");
			Matcher mc = p.matcher(address);
			// ASCII characters count as one unit of width and all others as two. For example, 25
			// non-ASCII plus 15 ASCII characters weigh 50+15 = 65, which is over 62, so the short
			// form is used.
			while (mc.find()) {
				ascii_count++;
			}
			int other_length = address.length() - ascii_count;
			// 地址过长时使用不带年份的短格式
			if (other_length > 30 || other_length * 2 + ascii_count > 62) {

				// Drops the year and seconds, giving "MMddHHmm", then inserts separators to get
				// "MM-dd  HH:mm".
				sb.delete(0, 4).delete(sb.length() - 2, sb.length());
				sb.insert(2, "-").insert(5, "  ").insert(9, ":");
				tv.setText(sb.toString());
				return;
			}
		}
		sb.insert(4, "-").insert(7, "-").insert(10, "  ").insert(14, ":");
		sb.delete(sb.length() - 2, sb.length());
		tv.setText(sb.toString());
	}

	protected void refresh() {

	}

	// 绘制点和路线
	protected void drawPointAndPolyLine(LocusResult mark, boolean move) {
		int zIndex;
		float anchorX, anchorY;
		BitmapDescriptor icon;
		if (mark.pre == null) {
			zIndex = START_POINT_Z_INDEX;
			anchorX = 0.5f;
			anchorY = 1.0f;
			icon = BitmapDescriptorHolder.getStart_point();
		} else if (mark.next == null) {
			zIndex = END_POINT_Z_INDEX;
			anchorX = 0.5f;
			anchorY = 1.0f;
			icon = BitmapDescriptorHolder.getEnd_point();
		} else {
			zIndex = other_point_z_index++;
			anchorX = 0.5f;
			anchorY = 0.5f;
			if (mark.positiontype == 1) {
				icon = BitmapDescriptorHolder.getViolet_point();
			} else {
				icon = BitmapDescriptorHolder.getBlue_point();
			}
		}
		// 绘制点
		drawPoint(mark, icon, zIndex, 0, anchorX, anchorY);
		// 绘制线
		if (isLine) {
			drawPolyLine(mark);
		}
		// 判断是否要移动
		if (isOutOfScreen(mark.latlng)) {
			MapStatusUpdate m = MapStatusUpdateFactory.newLatLng(mark.latlng);
			mBaiduMap.animateMapStatus(m);
		}
	}

	/**
	 * The bottom band of pic_Height pixels counts as off screen. A projection failure counts as on
	 * screen, so the map does not pan.
	 */
	protected boolean isOutOfScreen(LatLng latlng) {
		try {
			Point point = mBaiduMap.getProjection().toScreenLocation(latlng);
			if (point.x < 0 || point.x > mMapView.getWidth() || point.y < 0 || point.y > mMapView.getHeight() - pic_Height) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Joins a point to the one before it, so the first point draws no segment. The options go into
	 * lineMap even after destroy.
	 */
	protected void drawPolyLine(LocusResult mark) {
		if (mark.pre != null) {
			List<LatLng> lines = new ArrayList<LatLng>();
			lines.add(mark.latlng);
			lines.add(mark.pre.latlng);
			PolylineOptions mCoolPolyline = new PolylineOptions();
			mCoolPolyline.color(0xffff00ff).points(lines).width(6).zIndex(POLYLINE_Z_INDEX);
			lineMap.put(mark, mCoolPolyline);
			if (!isDestroy) {
				mBaiduMap.addOverlay(mCoolPolyline);
			}
		}
	}

	/** ********************************************************覆盖物操作********************************************************** */
	// 实时追踪
	public List<LocationResult> traceList = new ArrayList<LocationResult>();

	/**
	 * Clears the map and shows one location.
	 */
	public void startTrace(LocationResult locationResult, boolean isLine) {
		showLocation(locationResult, true);
	}

	public void stopTrace() {
		traceList.clear();
	}

	// 展示最后报位
	public void showLocation(LocationResult mark, boolean strict) {
		if (strict) {
			clear();
		}
		if (mark != null && mark.baidulat != 0 && mark.baidulng != 0) {
			mark.datetime = MapUtils.getDateTime(mark.terminalid, mark.datetime);
			double realLat = mark.baidulat / 1E6;
			double realLong = mark.baidulng / 1E6;
			LatLng ll = new LatLng(realLat, realLong);
			mark.latlng = ll;
			BitmapDescriptor icon = BitmapDescriptorHolder.getTrack_image();
			Bundle bundle = new Bundle();
			bundle.putParcelable("extra", mark);
			MarkerOptions ooA = new MarkerOptions().position(ll).extraInfo(bundle).icon(icon).anchor(0.5f, 1.0f).zIndex(END_POINT_Z_INDEX);
			// 绘制
			if (!isDestroy) {
				selectedTerminalLocation = (Marker) mBaiduMap.addOverlay(ooA);
				mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(ll));
				addRange(mark);
			}
			getGeoCode(mark);
			lastLocation = mark;
		}
	}

	private void addRange(LocationResult mark) {
	}

	/**
	 * Opens the window only for the selected terminal, or for the first listed terminal when none
	 * is selected. So after the list showLocation at most that terminal's reply shows it.
	 */
	protected void getGeoCode(final LocationResult mark) {
		final GeoCoder mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
				}
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				mSearch.destroy();
				if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
					if (GlobalParams.terminalList != null && !GlobalParams.terminalList.isEmpty() && holder != null) {
						mark.address = result.getAddress();
						if (GlobalParams.selectedTerminal == null) {
							if (mark.terminalid.equals(GlobalParams.terminalList.get(0).terminalid))
								showInfoWindow(mark);
						} else {
							if (mark.terminalid.equals(GlobalParams.selectedTerminal.terminalid))
								showInfoWindow(mark);
						}
					}
				}
			}
		});
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(mark.baidulat / 1E6, mark.baidulng / 1E6)));
	}

	// 定位所有实时在线位置
	public void showLocation(List<LocationResult> marks) {
		clear();
		allTerminalLocation.clear();
		// 计数器
		int rubbish_data = 0;
		BitmapDescriptor icon = BitmapDescriptorHolder.getTrack_image();
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LocationResult mark : marks) {
			if (mark.baidulat == 0 || mark.baidulng == 0) {
				rubbish_data++;
				continue;
			} else {
				mark.datetime = MapUtils.getDateTime(mark.terminalid, mark.datetime);
				double realLat = mark.baidulat / 1E6;
				double realLong = mark.baidulng / 1E6;
				LatLng ll = new LatLng(realLat, realLong);
				mark.latlng = ll;
				getGeoCode(mark);
				// 绘制
				Bundle bundle = new Bundle();
				bundle.putParcelable("extra", mark);
				MarkerOptions ooA = new MarkerOptions().position(ll).extraInfo(bundle).icon(icon).anchor(0.5f, 1.0f).zIndex(END_POINT_Z_INDEX);
				if (!isDestroy) {
					allTerminalLocation.add((Marker) mBaiduMap.addOverlay(ooA));
				}
				builder.include(ll);
			}
		}
		// 设置展示框大小
		if (rubbish_data != marks.size()) {
			mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngBounds(builder.build()));
		}
	}

	// 给地图添加覆盖物
	private void drawPoint(LocusResult mark, BitmapDescriptor icon, int zIndex, float angle, float anchorX, float anchorY) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("extra", mark);
		MarkerOptions ooA = new MarkerOptions().position(mark.latlng).extraInfo(bundle).icon(icon).anchor(anchorX, anchorY).zIndex(zIndex)
				.rotate(angle);
		markerMap.put(mark, ooA);
		if (!isDestroy) {
			mBaiduMap.addOverlay(ooA);
		}
	}

	/**
	 * Unlike the track version, this records nothing in markerMap and centers the icon on the
	 * point. mark.latlng must already be set.
	 */
	protected void drawPoint(LocationResult mark, BitmapDescriptor icon, int zIndex, float angle) {
		Bundle bundle = new Bundle();
		bundle.putParcelable("extra", mark);
		MarkerOptions ooA = new MarkerOptions().position(mark.latlng).extraInfo(bundle).icon(icon).anchor(0.5f, 0.5f).zIndex(zIndex).rotate(angle);
		if (!isDestroy) {
			mBaiduMap.addOverlay(ooA);
		}
	}

	/** *****************************************************Play系列****************************************************************** */
	// 开始播放
	public synchronized void play(List<LocusResult> newMarks, boolean isLine, SeekBar seekBar, ImageView play_iv, ImageView playPre, ImageView playNext) {
		if (!isPlaying) {
			removeInfoWindow();
			if (temp == null && !isComplete) {
				this.isLine = isLine;
				marks = newMarks;
				this.seekBar = seekBar;
				this.play_iv = play_iv;
				// One progress step per point, so the handler sets progress to the point's
				// position plus one.
				seekBar.setMax(marks.size());
				clear();
				// 初始化数据
				markerMap.clear();
				lineMap.clear();
				// 处理坐标
				processFootMark(marks);
				// newMarks must not be empty.
				temp = marks.get(0);
				// 设置缩放级别
				MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(15);
				mBaiduMap.setMapStatus(u);
			}
			if (isComplete) {
				other_point_z_index = 2;
				temp = marks.get(0);
				// Drops a pending fit-to-all-points, so it cannot move the camera during the
				// replay.
				handler.removeMessages(COMPLETE);
				clear();
				// 初始化数据
				markerMap.clear();
				lineMap.clear();
				isComplete = false;
			}

			this.play_iv.setBackgroundResource(R.drawable.selravan_stop_select);
			isPlaying = true;
			playThread = new Thread() {
				public void run() {
					// temp is advanced before the message is sent, so the handler gets the current
					// point while temp already names the next one. A pause is checked only after
					// sending, so the point in flight is still drawn. Each step holds the manager's
					// lock, as pause, stop and the manual steps do, and a thread that a newer play
					// replaced while it slept quits without a step.
					while (true) {
						synchronized (BaseMapManager.this) {
							if (playThread != this || !isPlaying) {
								break;
							}
							Message message = Message.obtain();
							message.what = START_PLAY;
							message.obj = temp;
							temp = temp.next;
							handler.sendMessage(message);
						}
						// Checked outside the lock so that a pause during sending ends the loop
						// before the sleep.
						if (!isPlaying) {
							break;
						}
						SystemClock.sleep(1000);
						if (temp == null || !isPlaying) {
							break;
						}
					}

					// Only the newest thread clears the flag, so a replaced thread cannot stop a
					// run that started after it.
					synchronized (BaseMapManager.this) {
						if (playThread == this)
							isPlaying = false;
					}
				}

			};
			playThread.start();

		}
	}

	// 设置是否完成
	public void setIsComplete(boolean isComplete) {
		this.isComplete = isComplete;
	}

	// 处理标记的数据
	protected void processFootMark(List<LocusResult> marksList) {
		int size = marksList.size();
		for (int i = 0; i < size; i++) {
			LocusResult markAtPos = marksList.get(i);
			double realLat = markAtPos.baidulat / 1E6;
			double realLong = markAtPos.baidulng / 1E6;
			LatLng ll = new LatLng(realLat, realLong);
			markAtPos.latlng = ll;
			if (i != 0) {// 不是起点
				markAtPos.pre = marksList.get(i - 1);
			}
			if (i != size - 1) {// 不是终点
				markAtPos.next = marksList.get(i + 1);
			}
		}
	}

	/**
	 * The playback thread sees the cleared flag and ends after at most its current step.
	 */
	public synchronized void pause() {
		needRestart = isPlaying;
		if (play_iv != null) {
			play_iv.setBackgroundResource(R.drawable.selravan_play_select);
		}
		isPlaying = false;
	}

	/**
	 * Restarts only if playback was running when pause was called. It relies on play reusing its
	 * stored list and views while temp is set.
	 */
	public void resume() {
		if (needRestart) {
			needRestart = false;
			play(null, false, null, null, null, null);
		}
	}

	/**
	 * Resetting temp makes the next play a fresh start with new arguments. markerMap is emptied
	 * there rather than here.
	 */
	public synchronized void stop() {// 停止
		isPlaying = false;
		temp = null;
		isComplete = false;
		clear();
		if (seekBar != null)
			seekBar.setProgress(0);
	}

	/**
	 * Draws the cursor point if needed, centers it and shows the window with the small offset,
	 * then advances. Running off the end marks playback complete.
	 */
	public synchronized void playNext() {
		if (temp != null) {
			isPlaying = false;
			play_iv.setBackgroundResource(R.drawable.selravan_play_select);
			// 绘制
			if (markerMap.get(temp) == null) {
				drawPointAndPolyLine(temp, false);
			}
			MapStatusUpdate m = MapStatusUpdateFactory.newLatLng(temp.latlng);
			mBaiduMap.setMapStatus(m);
			showInfoWindow(temp, false);
			temp = temp.next;
			// 设置进度
			seekBar.setProgress(seekBar.getProgress() + 1);
			if (temp == null) {
				isComplete = true;
			}
		}
	}

	/**
	 * temp is the next undrawn point, so the shown point is temp.pre and the one before it is
	 * temp.pre.pre. For points A, B, C, D with C shown, temp is D; this shows B and sets temp to
	 * C. Markers already drawn stay on the map.
	 */
	public synchronized void playPre() {
		boolean flag = false;
		// 播放
		if (isComplete && temp == null) {
			temp = marks.get(marks.size() - 1).pre;
			isComplete = temp == null ? true : false;
			flag = true;
		}
		if (temp != null && temp.pre != null) {
			if (temp.pre.pre != null) {
				isPlaying = false;
				play_iv.setBackgroundResource(R.drawable.selravan_play_select);
				if (!flag)
					temp = temp.pre.pre;
				MapStatusUpdate m = MapStatusUpdateFactory.newLatLng(temp.latlng);
				mBaiduMap.setMapStatus(m);
				showInfoWindow(temp, false);
				temp = temp.next;
				// 设置进度
				seekBar.setProgress(seekBar.getProgress() - 1);
			}

		}
	}

	/**
	 * Stops playback and moves the cursor. Position 0 goes to the first point without drawing; the
	 * last position draws every remaining point and marks completion. Any other position p draws
	 * points 0 to p-1 and leaves temp on point p. For example, 3 draws the first three and leaves
	 * temp on the fourth. Drawn points past the target stay.
	 */
	public synchronized void seekTo(int seekBarPos, boolean moveToCenter) {
		if (marks == null || marks.isEmpty()) {
			return;
		}
		if (isComplete) {
			temp = marks.get(0);
		}
		isPlaying = false;
		play_iv.setBackgroundResource(R.drawable.selravan_play_select);
		if (seekBarPos == 0) {// 至起点
			MapStatusUpdate m = MapStatusUpdateFactory.newLatLng(marks.get(0).latlng);
			mBaiduMap.setMapStatus(m);
			if (moveToCenter)
				showInfoWindow(marks.get(0), true);
		} else if (seekBarPos == marks.size()) {
			while (temp != null) {
				if (markerMap.get(temp) == null) {
					drawPointAndPolyLine(temp, false);
				}
				temp = temp.next;
			}
			isComplete = true;
			MapStatusUpdate m = MapStatusUpdateFactory.newLatLng(marks.get(seekBarPos - 1).latlng);
			mBaiduMap.setMapStatus(m);
			if (moveToCenter)
				showInfoWindow(marks.get(seekBarPos - 1), true);
		} else {
			int currentPos = marks.indexOf(temp);
			int pos = seekBarPos - 1;
			LocusResult s = marks.get(pos);
			isComplete = false;
			temp = marks.get(0);
			while (temp.pre != s) {
				if (markerMap.get(temp) == null) {
					drawPointAndPolyLine(temp, false);
				}
				temp = temp.next;
			}

			MapStatusUpdate m = MapStatusUpdateFactory.newLatLng(s.latlng);
			mBaiduMap.setMapStatus(m);
			if (moveToCenter)
				showInfoWindow(s, false);
		}
	}

	public boolean isPlaying() {
		return isPlaying;
	}

	/**
	 * markerMap is not emptied here; play does that itself.
	 */
	public void clear() {
		if (!isDestroy)
			mBaiduMap.clear();
		other_point_z_index = 2;
		removeInfoWindow();
	}

	/**
	 * This handler binds to the looper of the thread that creates the manager, so drawing runs
	 * there and not on the playback thread. A point that is already drawn is re-centered and gets
	 * the window instead. The third point, for example, sets progress to 3.
	 */
	protected Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case START_PLAY:
				final LocusResult playedMark = (LocusResult) msg.obj;
				if (markerMap.get(playedMark) == null) {
					drawPointAndPolyLine(playedMark, true);
				} else {
					MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(playedMark.latlng);
					mBaiduMap.setMapStatus(update);
					showInfoWindow(playedMark, false);
				}
				// 最后一条
				if (playedMark.next == null) {
					// Marks completion here, so the next play replays from the first point. The
					// fit-to-all-points view follows 1500 ms later.
					isComplete = true;
					play_iv.setBackgroundResource(R.drawable.selravan_play_select);
					handler.sendEmptyMessageDelayed(COMPLETE, 1500);
				}
				int index = marks.indexOf(playedMark) + 1;
				seekBar.setProgress(index);
				break;
			case COMPLETE:
				// 调整展示框
				LatLngBounds.Builder builder = new LatLngBounds.Builder();
				for (LocusResult mark : marks) {
					builder.include(mark.latlng);
				}
				mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngBounds((builder.build())));
				break;
			case REPLACE_ICON:
				// Gives a subclass a hook through the protected refresh.
				refresh();
				break;
			}
		};
	};

	/**
	 * mContext must be set before initInfoWindow, which inflates with it. Tilt gestures are turned
	 * off, and a tap on empty map hides the window.
	 */
	public BaseMapManager(MapView mMapView, Activity context) {
		this.mMapView = mMapView;
		mBaiduMap = mMapView.getMap();
		mContext = context;
		holder = initInfoWindow();
		defaultDiffY = DensityUtil.dip2px(mContext, 40);
		circleDiffY = DensityUtil.dip2px(mContext, 5);
		pic_Height = DensityUtil.dip2px(mContext, 48);
		UiSettings mUiSettings = mBaiduMap.getUiSettings();
		mUiSettings.setOverlookingGesturesEnabled(false);
		mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
			@Override
			public boolean onMapPoiClick(MapPoi poi) {
				return false;
			}

			@Override
			public void onMapClick(LatLng latLng) {
				removeInfoWindow();
			}
		});
		// 对 marker 添加点击相应事件
		mBaiduMap.setOnMarkerClickListener(mMarkerListener);
		mBaiduMap.setOnMapStatusChangeListener(mMapStatusChangeListener);
	}

	private BaiduMap.OnMapStatusChangeListener mMapStatusChangeListener = new BaiduMap.OnMapStatusChangeListener() {

		@Override
		public void onMapStatusChangeStart(MapStatus status) {

		}

		@Override
		public void onMapStatusChangeFinish(MapStatus status) {

		}

		// Moves the visible window to the LatLng stored in its tag without animating. A window
		// shown with the small offset keeps it, because lastIsCircle is checked first.
		@Override
		public void onMapStatusChange(MapStatus status) {
			if (holder.infoWindow.getVisibility() == View.VISIBLE) {
				LatLng ll = (LatLng) holder.infoWindow.getTag();
				updateInfoWindow(ll, false, true);
			}
		}
	};

	private BaiduMap.OnMarkerClickListener mMarkerListener = new BaiduMap.OnMarkerClickListener() {

		@Override
		public boolean onMarkerClick(Marker marker) {
			if (holder.infoWindow.getVisibility() == View.VISIBLE && selectedMarker == marker) {
				removeInfoWindow();
			} else {
				selectedMarker = marker;
				LocationResult locationResult = null;
				LocusResult locusResult = null;
				Parcelable extra = marker.getExtraInfo().getParcelable("extra");
				if (extra instanceof LocusResult) {
					locusResult = (LocusResult) extra;
					showInfoWindow(locusResult, locusResult.next == null || locusResult.pre == null || locusResult.isFirst == true ? true : false);
				} else if (extra instanceof LocationResult) {
					locationResult = (LocationResult) extra;
					if (holder.infoWindow.getVisibility() == View.VISIBLE && locationResult.equals(selectedLocation)) {
						removeInfoWindow();
						selectedLocation = null;
					} else {
						showInfoWindow(locationResult);
					}
				}
			}
			return false;
		}
	};

	/**
	 * isDestroy is set first so that stop and clear skip map calls. The cleared context means no
	 * method that inflates or toasts may run afterwards.
	 */
	public void destroy() {
		isDestroy = true;
		stop();
		removeInfoWindow();
		mContext = null;
	}

	/**
	 * Redraws the stored location only when it belongs to this terminal.
	 */
	public void showLastLocation(String terminalid) {
		if (lastLocation != null && lastLocation.terminalid.equals(terminalid)) {
			showLocation(lastLocation, true);
		}
	}

	/**
	 * The new time passes through MapUtils.getDateTime again inside showLocation.
	 */
	public void showLastLocation(String curdatetime, String terminalid) {
		if (lastLocation != null && lastLocation.terminalid.equals(terminalid)) {
			lastLocation.datetime = curdatetime;
			showLocation(lastLocation, true);
		}
	}

	/**
	 * Updates the time on the single marker and on the first matching listed marker. The visible
	 * window's date changes only when it shows a location, not a track point, and no playback is
	 * running.
	 */
	public void syncTime(LocationResult content) {
		syncTime(content, selectedTerminalLocation);
		for (Marker marker : allTerminalLocation) {
			if (syncTime(content, marker)) {
				break;
			}
		}
		if (selectedLocation != null && holder.infoWindow.getVisibility() == View.VISIBLE) {
			if (content.terminalid.equals(selectedLocation.terminalid)) {
				if (!isPlaying) {
					updateDateStr(holder.date_tv, content.curdatetime);
				}
			}
		}
	}

	/**
	 * Always the long date format, whatever the address length.
	 */
	private void updateDateStr(TextView textView, String curdatetime) {
		StringBuilder sb = new StringBuilder(curdatetime);
		sb.insert(4, "-").insert(7, "-").insert(10, "  ").insert(14, ":");
		sb.delete(sb.length() - 2, sb.length());
		textView.setText(sb.toString());
	}

	/**
	 * Returns true only when the marker belongs to content's terminal. A null marker, or extra
	 * data that is not a LocationResult, ends in the catch and returns false.
	 */
	private boolean syncTime(LocationResult content, Marker marker) {
		try {
			LocationResult locationResult = (LocationResult) marker.getExtraInfo().getParcelable("extra");
			if (locationResult.terminalid.equals(content.terminalid)) {
				locationResult.datetime = content.curdatetime;
				Bundle bundle = new Bundle();
				bundle.putParcelable("extra", locationResult);
				marker.setExtraInfo(bundle);
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}
}

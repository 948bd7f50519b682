/*
 * Displays the detail of one push message: a title and icon chosen by the type extra, the message
 * time and text, a marker at the reported position and, through reverse geocoding, that position's
 * address. For types 61 and 62 it also requests the terminal's fence list, finds the fence whose
 * id came in the intent and draws it as a circle or a polygon. The map view's lifecycle calls
 * follow the activity's, and the handler's isDestroy flag stops replies that arrive late from
 * drawing on a destroyed map.
 */
package com.selravan.kids.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.CircleOptions;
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
import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.MapUtils;
import com.selravan.kids.extra.MyHandler;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.extra.net.FencingListParams;
import com.selravan.kids.extra.net.FencingListResult;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class PushMsgDetailActivity extends BaseActivity {

	private MapView mMapView;
	private BaiduMap mBaiduMap;
	private TextView pushmsg_detail_address_tv;
	/**
	 * Set in initView and read again in initData, so initView must run first.
	 */
	private int type;

	/**
	 * Only set for types 61 and 62; the handler matches fences against it.
	 */
	private String fencingid;

	private String terminalid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_pushmsgdetail);

		terminalid = getIntent().getStringExtra("terminalid");

		initView();
		initData();
	}

	private void initView() {
		TextView title = (TextView) findViewById(R.id.title_bar_title_tv);
		View pushmsg_detail_desc_iv = findViewById(R.id.pushmsg_detail_desc_iv);
		TextView pushmsg_detail_desc_tv = (TextView) findViewById(R.id.pushmsg_detail_desc_tv);

		type = getIntent().getIntExtra("type", 0);
		String desc = getIntent().getStringExtra("desc");
		// Keeps the clock part after the first space and cuts it at the last colon, so "08:30:15"
		// becomes "08:30" followed by two spaces before the description.
		String time = getIntent().getStringExtra("time").split(" ")[1];
		time = time.substring(0, time.lastIndexOf(":"))+"  ";

		// Any other type keeps the title and icon from the layout.
		if (type == 7) {
			title.setText("SOS报警");
			pushmsg_detail_desc_iv
					.setBackgroundResource(R.drawable.selravan_sosmsg);
		} else if (type == 61) {
			title.setText("到达提醒");
			pushmsg_detail_desc_iv
					.setBackgroundResource(R.drawable.selravan_pushfencing_come);
		} else if (type == 62) {
			title.setText("离开提醒");
			pushmsg_detail_desc_iv
					.setBackgroundResource(R.drawable.selravan_pushfencing_gone);
		}
		pushmsg_detail_desc_tv.setText(time + desc);

		findViewById(R.id.title_bar_left_iv).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		mMapView = (MapView) findViewById(R.id.pushmsg_detail_mapview);
		// Children are removed from the highest index down, so each removal leaves the lower
		// indices unchanged.
		mMapView.removeViewAt(3);
		mMapView.removeViewAt(2);
		mMapView.removeViewAt(1);
		mBaiduMap = mMapView.getMap();

		pushmsg_detail_address_tv = (TextView) findViewById(R.id.pushmsg_detail_address_tv);
	}

	private void initData() {
		Intent intent = getIntent();
		// Coordinates arrive as integers scaled by one million and default to 0 when the extra is
		// absent.
		int origilng = intent.getIntExtra("origilng", 0);
		int origilat = intent.getIntExtra("origilat", 0);

		if (type == 7) {
			showLocation(origilat, origilng);
		} else if (type == 61 || type == 62) {
			fencingid = intent.getStringExtra("fencingid");
			showLocation(origilat, origilng);
			// Only these types fetch the fence list; the handler below picks out the matching
			// fence.
			NetUtils.loadData(handler, new FencingListParams(
					GlobalParams.userkey, terminalid), this);
		}
	}

	private void showLocation(int origilat, int origilng) {

		BitmapDescriptor icon = BitmapDescriptorFactory
				.fromResource(R.drawable.selravan_track_image);
		// Example: 31230000 / 1e6 gives 31.23 degrees; the point passes through
		// MapUtils.baiduLatLng before it is used for the marker and camera.
		LatLng latlng = MapUtils.baiduLatLng(new LatLng(origilat / 1e6,
				origilng / 1e6));
		// An anchor of (0.5, 1) puts the bottom centre of the icon on the point.
		OverlayOptions overlay = new MarkerOptions().position(latlng).icon(icon)
				.anchor(0.5f, 1f).zIndex(100);
		mBaiduMap.addOverlay(overlay);
		mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(latlng, 16));
		getGeoCode(latlng);
	}

	private void getGeoCode(LatLng latlng) {
		// 创建地理编码检索实例
		final GeoCoder geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			@Override
			public void onGetGeoCodeResult(GeoCodeResult result) {
				if (result != null
						&& result.error != SearchResult.ERRORNO.NO_ERROR) {
				}
			}

			@Override
			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				// The geocoder is used once and destroyed on the first reverse result, whether it
				// succeeded or not.
				geoCoder.destroy();
				if (result != null
						&& result.error == SearchResult.ERRORNO.NO_ERROR) {
					// The address is shown only for a result without error; otherwise the text
					// view keeps its previous content.
					if (pushmsg_detail_address_tv != null)
						pushmsg_detail_address_tv.setText(result.getAddress());
				}
			}
		});
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latlng));
	}

	private MyHandler handler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1010:
				String response = (String) msg.obj;
				if (response != null) {
					int code = NetUtils.firstParse(response);
					if (code == 0) {
						List<FencingListResult> datas = NetUtils
								.secondParse(
										new TypeToken<List<FencingListResult>>() {
										}.getType(), response);
						FencingListResult fencing = null;
						// Linear search that stops at the first fence whose id equals the one from
						// the intent.
						for (FencingListResult data : datas) {
							if (data.fencingid.equals(fencingid)) {
								fencing = data;
								break;
							}
						}

						// No match means the fence is no longer in the list, so the user is told
						// it may have been deleted.
						if (fencing != null) {
							showFencing(fencing);
						} else {
							PromptManager.toast(getApplicationContext(),
									"您可能不小心删除了该电子围栏");
						}
					}
				} else {
					// A null response asks the user to check the network; a nonzero parse code
					// shows nothing.
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
				}
				break;
			default:
				break;
			}
		}
	};

	private void showFencing(FencingListResult fencing) {
		// Type 1 is a circle stored as "lat,lng,radius", with both coordinates scaled by one
		// million; for example "31230000,121470000,200" gives the centre (31.23, 121.47) and a
		// radius of 200.
		if (fencing.fencingtype == 1) {
			String[] fengcingdescs = fencing.fencingdesc.split(",");
			if (fengcingdescs.length > 0) {
				double lat = Double.valueOf(fengcingdescs[0]) / 1e6;
				double lng = Double.valueOf(fengcingdescs[1]) / 1e6;
				int radius = Integer.valueOf(fengcingdescs[2]);
				addCircle(new LatLng(lat, lng), radius);
			}
		} else {
			// Any other type is a polygon whose vertices are separated by ";" and each parsed by
			// MapUtils.LatLng.
			List<LatLng> rectLatlngs = new ArrayList<LatLng>();
			String[] descs = fencing.fencingdesc.split(";");
			for (int i = 0; i < descs.length; i++) {
				rectLatlngs.add(MapUtils.LatLng(descs[i]));
			}
			addRect(rectLatlngs);
		}
	}

	private void addRect(List<LatLng> rectLatlngs) {
		OverlayOptions ooPolygon = new PolygonOptions()
				.points(rectLatlngs)
				.stroke(new Stroke(2, getResources().getColor(
						R.color.selravan_safe_overlay_bg)))
				.fillColor(0x646495ED);

		// Skips drawing when the activity is already destroyed, since the fence reply can arrive
		// after onDestroy.
		if (!handler.isDestroy) {
			mBaiduMap.addOverlay(ooPolygon);
		}
	}

	private void addCircle(LatLng latLng, int radius) {
		OverlayOptions ooCircle = new CircleOptions()
				.fillColor(0x646495ED)
				.center(latLng)
				.stroke(new Stroke(2, getResources().getColor(
						R.color.selravan_safe_overlay_bg))).radius(radius);
		if (!handler.isDestroy) {
			mBaiduMap.addOverlay(ooCircle);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView needs these lifecycle calls forwarded from the activity.
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The flag is set before the map is destroyed, so the overlay methods above stop adding to
		// it.
		handler.isDestroy = true;

		mMapView.onDestroy();
	}
}

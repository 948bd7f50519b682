/*
 * Lists up to ten safe zones for one terminal, taken from the "terminalid" intent extra, and lets
 * the user add, edit or delete them. A fencing-list request sent through NetUtils.loadData comes
 * back to mHandler as message 1010. processData then fills in the geometry of each zone, refreshes
 * the adapter and starts one reverse-geocode lookup per zone, which later fills in the addresses.
 * Adding or editing opens SafetyEditActivity2 with request code 10086, and the list reloads when
 * it returns 10087. Deleting goes through CancelTerminalDialog, a TcpAsyncTaskAll and
 * deletesafezoomHandler, which reloads the list on success.
 */
package com.selravan.kids.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selravan.kids.R;
import com.selravan.kids.extra.GlobalParams;
import com.selravan.kids.extra.MapUtils;
import com.selravan.kids.extra.MyHandler;
import com.selravan.kids.extra.NetUtils;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.extra.net.FencingListParams;
import com.selravan.kids.extra.net.FencingListResult;
import com.selravan.kids.extra.view.PullRefreshListView;
import com.selravan.kids.util.TcpAsyncTaskAll;
import com.selravan.kids.view.WaitDialog;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SafetyActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	Context context;
	PullRefreshListView safety_listview;
	ImageView title_bar_right_image;
	private TextView fencing_count_tv;
	SafeListViewAdapter safeListViewAdapter;
	WaitDialog waitDialog;
	private String terminalid;
	/**
	 * True only while a pull-to-refresh is running, so the 1010 reply knows to call
	 * onRefreshComplete rather than just update the time label.
	 */
	private boolean isUserRefresh;
	/**
	 * Replaced as a whole by each successful load. The adapter, the click handlers and processData
	 * all read this list directly.
	 */
	List<FencingListResult> safeZooms;
	/**
	 * Replies to fencing-list loads arrive here, whether from onCreate, a pull-to-refresh, a
	 * return from the edit screen or a successful delete.
	 */
	private MyHandler mHandler = new MyHandler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1010:
				// The dialog is dismissed whether or not the load succeeded, so the spinner never
				// stays up after a reply.
				if (waitDialog.isShowing()) {
					waitDialog.dismiss();
				}
				SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
				String dateStr = "最近更新:" + sdf.format(new Date());
				if (isUserRefresh) {
					isUserRefresh = false;
					safety_listview.onRefreshComplete(dateStr);
				} else {
					safety_listview.setRefreshTime(dateStr);
				}

				String res = null;
				// A null payload is treated as a network failure. A non-null payload whose
				// first-level code is not 0 is dropped quietly, and the previous list stays on
				// screen.
				if ((res = (String) msg.obj) != null) {
					int resultCode = NetUtils.firstParse(res);
					if (resultCode == 0) {
						safeZooms = NetUtils.secondParse(
								new TypeToken<List<FencingListResult>>() {
								}.getType(), res);
						processData();
					}
				} else {
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
				}
				break;
			default:
				break;
			}
		}
	};
	private boolean isDestroy;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_safety);
		// initView creates waitDialog, so it must run before the show call below.
		context = this;
		AppManager.getInstatnce().addActivity(this);
		terminalid = getIntent().getStringExtra("terminalid");
		initView();
		waitDialog.show();
		initData();
	}

	private void initView() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		TextView title_name = (TextView) findViewById(R.id.title_bar_title_tv);
		title_name.setText("安全区域");
		safety_listview = (PullRefreshListView) findViewById(R.id.safety_listview);
		safety_listview.setCanRefresh(true);
		safety_listview.setPullRefreshListener(new PullRefreshListView.PullRefreshListener() {
			@Override
			public void onRefresh() {
				SafetyActivity.this.isUserRefresh = true;
				initData();
			}

			@Override
			public void onLoadMore() {

			}
		});
		title_bar_right_image = (ImageView) findViewById(R.id.title_bar_right_iv);
		title_bar_right_image
				.setImageResource(R.drawable.selravan_selector_title_add_btn);
		title_bar_right_image.setOnClickListener(this);
		fencing_count_tv = (TextView) findViewById(R.id.fencing_count_tv);
		waitDialog = new WaitDialog(this, R.style.selravan_wait_dialog);
		safeListViewAdapter = new SafeListViewAdapter(this);
		safety_listview.setAdapter(safeListViewAdapter);
		safety_listview.setOnItemClickListener(this);
		safety_listview.setOnItemLongClickListener(this);
	}

	/**
	 * Asynchronous: the result lands in mHandler as message 1010, never as a return value.
	 */
	private void initData() {
		NetUtils.loadData(mHandler, new FencingListParams(
				GlobalParams.userkey, terminalid), this);
	}

	/**
	 * Fills in the centre, radius or size used for display and geocoding. The add button shows
	 * only while fewer than ten zones exist: with 3 zones, count is 7 and the button is visible;
	 * with 10 or more, count is 0 or negative and it is hidden.
	 */
	private void processData() {
		if (safeZooms != null) {
			int count = 10 - safeZooms.size();
			if (count > 0) {
				title_bar_right_image.setVisibility(View.VISIBLE);
			} else {
				title_bar_right_image.setVisibility(View.INVISIBLE);
			}
			fencing_count_tv.setText("" + count);

			for (FencingListResult safeZoom : safeZooms) {
				// Circle zones carry "lat,lng,radius" with coordinates scaled by one million. For
				// example, "22543100,114057900,500" gives a centre of 22.5431, 114.0579 and a
				// radius of 500.
				if (safeZoom.fencingtype == 1) {
					String[] desc = safeZoom.fencingdesc.split(",");
					safeZoom.centerLat = Double.valueOf(desc[0]) / 1000000;
					safeZoom.centerLng = Double.valueOf(desc[1]) / 1000000;
					safeZoom.radius = Integer.parseInt(desc[2]);
				} else {
					safeZoom.fencingdesc = MapUtils
							.sort(safeZoom.fencingdesc);
					String[] descs = safeZoom.fencingdesc.split(";");
					List<LatLng> rectLatlngs = new ArrayList<LatLng>();
					for (int i = 0; i < descs.length; i++) {
						rectLatlngs.add(MapUtils.LatLng(descs[i]));
					}
					// The centre longitude is the midpoint of points 2 and 1, and the centre
					// latitude is the midpoint of points 1 and 0.
					safeZoom.centerLng = rectLatlngs.get(2).longitude
							+ (rectLatlngs.get(1).longitude - rectLatlngs.get(2).longitude)
							/ 2;
					safeZoom.centerLat = rectLatlngs.get(1).latitude
							+ (rectLatlngs.get(0).latitude - rectLatlngs.get(1).latitude)
							/ 2;
					// Edge lengths are rounded to the nearest 10 m and capped at 2000. For
					// example, 347 m gives 347/10+0.5 = 35.2, which truncates to 35, so the width
					// is 350.
					safeZoom.width = (int) (DistanceUtil
							.getDistance(rectLatlngs.get(1),
									rectLatlngs.get(2)) / 10 + 0.5) * 10;
					safeZoom.height = (int) (DistanceUtil
							.getDistance(rectLatlngs.get(1),
									rectLatlngs.get(0)) / 10 + 0.5) * 10;
					safeZoom.width = safeZoom.width > 2000 ? 2000
							: safeZoom.width;
					safeZoom.height = safeZoom.height > 2000 ? 2000
							: safeZoom.height;
				}
			}
			// The list appears at once, without addresses. Each geocode reply below fills one in
			// and refreshes the adapter again.
			safeListViewAdapter.notifyDataSetChanged();
			for (int i = 0; i < safeZooms.size(); i++) {
				getAddressResult(safeZooms.get(i));
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_left_iv) {
			finish();
		} else if (id == R.id.title_bar_right_iv) {
			Intent intent = new Intent(this, SafetyEditActivity2.class);
			intent.putExtra("terminalid", terminalid);
			intent.putExtra("intenttype", 1);
			intent.putExtra("fencingid", "");
			intent.putExtra("fencingdesc", "");
			intent.putExtra("fencingtype", 1);
			intent.putExtra("fencingname", "");
			intent.putExtra("notice", 3);
			startActivityForResult(intent, 10086);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		Intent intent = new Intent(this, SafetyEditActivity2.class);
		// The list's positions are one higher than the data indexes, so a click at position 1 maps
		// to safeZooms[0].
		FencingListResult fencingListResult = safeZooms.get(index - 1);
		intent.putExtra("terminalid", terminalid);
		intent.putExtra("intenttype", 2);
		intent.putExtra("fencingtype", fencingListResult.fencingtype);
		intent.putExtra("fencingid", fencingListResult.fencingid);
		intent.putExtra("fencingdesc", fencingListResult.fencingdesc);
		intent.putExtra("fencingname", fencingListResult.fencingname);
		intent.putExtra("notice", fencingListResult.notice);
		startActivityForResult(intent, 10086);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only this request and result code pair triggers a reload. Any other return, such as a
		// back press that leaves the result unset, leaves the list as it is.
		if (requestCode == 10086 && resultCode == 10087) {
			waitDialog.show();
			initData();
		}
	}

	/**
	 * Gets the delete task's outcome in arg1. isDestroy stops a late reply from reloading or
	 * toasting after the activity has been destroyed.
	 */
	Handler deletesafezoomHandler = new Handler() {
		@Override
		public void handleMessage(Message msgs) {
			if (!isDestroy) {
				switch (msgs.arg1) {
				case 0:
					// A successful delete reloads the list but does not show the wait dialog.
					initData();
					break;
				case 497:
					PromptManager.toast(getApplicationContext(), "请检查网络连接");
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * The id handed to this dialog is the zone's relationId, and that is what the delete request
	 * sends.
	 */
	public class CancelTerminalDialog extends Dialog {

		Button sureBtn, cancelBtn;
		TextView myTerminal;
		Context context;
		String fencingname;
		String relationId;

		public CancelTerminalDialog(Context context, String fencingname,
				String relationId) {
			super(context);
			this.context = context;
			this.relationId = relationId;
			this.fencingname = fencingname;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.selravan_dialog_cancelterminal);

			setDialogAttributes();
			initDialogView();

		}

		public void setDialogAttributes() {
			Window dialogWindow = getWindow();
			dialogWindow.setGravity(Gravity.CENTER);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = GlobalParams.dialogWidth;
			dialogWindow.setAttributes(lp);

			dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
		}

		public void initDialogView() {
			myTerminal = (TextView) findViewById(R.id.myTerminal);
			myTerminal.setText("删除");
			((TextView) findViewById(R.id.dialog_msg_tv)).setText("确定要删除吗?");
			sureBtn = (Button) findViewById(R.id.sureBtn);
			sureBtn.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Acts only on ACTION_UP. Returning false lets the button still handle the
					// touch in its usual way.
					if (event.getAction() == MotionEvent.ACTION_UP) {
						dismiss();
						// Request built with the relationId given to the dialog. The shared
						// waitDialog is handed to the task together with deletesafezoomHandler.
						String deleteRequest = Deletesafezoom(relationId);
						TcpAsyncTaskAll deleteTask = new TcpAsyncTaskAll(
								waitDialog, deletesafezoomHandler, "resultcode",
								context);
						deleteTask.execute(deleteRequest);
					}

					return false;
				}
			});

			cancelBtn = (Button) findViewById(R.id.cancelBtn);
			cancelBtn.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						dismiss();
					}
					return false;
				}
			});
		}
	}

	/**
	 * Builds the JSON delete command. If a JSONException is thrown, the method returns null.
	 */
	private String Deletesafezoom(String relationid) {
		JSONObject jsonObject;
		String jsonData = null;
		try {
			jsonObject = new JSONObject();
			jsonObject.put("userkey", GlobalParams.userkey);
			jsonObject.put("relationId", relationid);
			jsonObject.put("cmd", "deletefencingrelation");
			jsonData = jsonObject.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonData;
	}

	public class SafeListViewAdapter extends BaseAdapter {

		private LayoutInflater layoutInflater;

		public SafeListViewAdapter(Context context) {
			layoutInflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Reports zero rows until the first successful load has set safeZooms.
			return safeZooms == null ? 0 : safeZooms.size();
		}

		@Override
		public Object getItem(int position) {
			return safeZooms.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0. The click handlers work from positions, not ids.
			return 0;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder viewHolder;
			if (view == null) {
				viewHolder = new ViewHolder();

				view = layoutInflater.inflate(R.layout.selravan_safetylist_item,
						null);
				viewHolder.safetylist_item_title = (TextView) view
						.findViewById(R.id.safetylist_item_title);
				viewHolder.safetylist_item_info = (TextView) view
						.findViewById(R.id.safetylist_item_info);
				viewHolder.safetylist_item_rect = (TextView) view
						.findViewById(R.id.safetylist_item_rect);

				view.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) view.getTag();
			}
			FencingListResult safeZoom = safeZooms.get(position);
			viewHolder.safetylist_item_title.setText(safeZoom.fencingname);
			viewHolder.safetylist_item_info.setText(safeZoom.address);
			// Type 1 shows a diameter (radius × 2, so 500 becomes 1000 m), type 2 shows the width
			// and height worked out in processData, and any other type shows a fixed label.
			if (safeZoom.fencingtype == 1) {
				viewHolder.safetylist_item_rect.setText("直径" + safeZoom.radius
						* 2 + "米");
			} else if (safeZoom.fencingtype == 2) {
				viewHolder.safetylist_item_rect.setText("长" + safeZoom.width
						+ "米,宽" + safeZoom.height + "米");
			} else {
				viewHolder.safetylist_item_rect.setText("多边形");
			}
			return view;
		}

		public class ViewHolder {
			public TextView safetylist_item_title;
			public TextView safetylist_item_info;
			public TextView safetylist_item_rect;
		}
	}

	/**
	 * Each call makes its own GeoCoder, destroyed when its reply comes. A successful reply writes
	 * the address into the given zone object. A failed or empty reply leaves the address unchanged.
	 */
	public void getAddressResult(final FencingListResult safezoom) {
		final GeoCoder mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
			public void onGetGeoCodeResult(GeoCodeResult result) {
			}

			public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
				mSearch.destroy();
				if (result == null
						|| result.error != SearchResult.ERRORNO.NO_ERROR) {
					return;
				}
				safezoom.address = result.getAddress();
				safeListViewAdapter.notifyDataSetChanged();
			}
		});
		mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(
				safezoom.centerLat, safezoom.centerLng)));
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Same offset of one as onItemClick. Returning true consumes the long press, so no item
		// click follows it.
		int pos = position - 1;
		new CancelTerminalDialog(this, safeZooms.get(pos).fencingname,
				safeZooms.get(pos).relationId).show();
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy so that deletesafezoomHandler ignores replies that come in
		// later.
		isDestroy = true;
		AppManager.getInstatnce().finishActivity(this);
	}
}

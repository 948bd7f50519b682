/*
 * Offline map screen built on the Baidu MKOfflineMap: downloaded or downloading cities on top,
 * downloadable hot cities below, and a search dialog that reuses the hot-city adapter. initView
 * creates and inits mOffline before anything reads it, loads local entries, resumes unfinished
 * ones and then fills the hot list. localMapList is the shared state that both adapters,
 * refreshHotCityList and the dialog filter read. Progress arrives through onGetOfflineMapState,
 * which reloads localMapList, and after each list change the list view heights are recomputed;
 * onDestroy releases mOffline.
 */
package com.selravan.kids.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.selravan.kids.R;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class MapOfflineActivity extends BaseActivity implements
		View.OnClickListener, MKOfflineMapListener{

	LocalMapAdapter localMapAdapter;
	HotCityAdapter hotCityAdapter;
	/**
	 * initView substitutes an empty list when the SDK returns null; later reloads in
	 * onGetOfflineMapState and the download click assign the SDK result directly.
	 */
	ArrayList<MKOLUpdateElement> localMapList;
	EditText searchCityEdit;
	ImageView searchCityImg;
	ListView localMapListView;
	ListView hotCityListView;
	MKOfflineMap mOffline = null;
	/**
	 * Latest search dialog; the handler and the hot-city download click dismiss it through
	 * cancelDialog.
	 */
	MySearchDialog mySearchDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_mapoffline);
		initView();
	}
	private void initView() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		((TextView)findViewById(R.id.title_bar_title_tv)).setText("离线地图");
		mOffline = new MKOfflineMap();
		// The activity is passed as the MKOfflineMapListener, so SDK state changes come back to
		// onGetOfflineMapState.
		mOffline.init(this);
		searchCityEdit = (EditText) findViewById(R.id.searchCityEdit);
		searchCityEdit.requestFocus();
		searchCityImg = (ImageView) findViewById(R.id.searchCityImg);
		searchCityImg.setOnClickListener(this);
		localMapListView = (ListView) findViewById(R.id.localMapList);
		localMapList = mOffline.getAllUpdateInfo();
		if(localMapList == null)
			localMapList = new ArrayList<MKOLUpdateElement>();
		localMapAdapter = new LocalMapAdapter();
		localMapListView.setAdapter(localMapAdapter);
		// Unfinished downloads are resumed: a city at ratio 40 gets start(cityID) again, while one
		// at 100 is left alone.
		for (MKOLUpdateElement update : localMapList) {
			if (update.ratio != 100) {
				mOffline.start(update.cityID);
			}
		}
		hotCityListView = (ListView) findViewById(R.id.hotCityList);
		hotCityAdapter = new HotCityAdapter();
		hotCityListView.setAdapter(hotCityAdapter);
		// Must run after localMapList is loaded, since it drops hot cities already present
		// locally.
		refreshHotCityList();
		Utils.setListViewHeightBasedOnChildren(localMapListView);
		Utils.setListViewHeightBasedOnChildren(hotCityListView);
	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_left_iv) {
			finish();
		} else if (id == R.id.searchCityImg) {
			String searchCity = searchCityEdit.getText().toString().trim();
			if(!"".equals(searchCity)){
				// searchCity may yield null for an unmatched name; initDialogView handles that
				// case, and it runs when show creates the dialog.
				mySearchDialog = new MySearchDialog(this, mOffline.searchCity(searchCity));
				if(!mySearchDialog.isShowing())
					mySearchDialog.show();
			}else{
				PromptManager.toast(getApplicationContext(), "请输入您要下载的城市");
			}
		}
	}

	@Override
	public void onGetOfflineMapState(int type, int state) {
		switch (type) {
		case MKOfflineMap.TYPE_DOWNLOAD_UPDATE:
			// The adapter reads the field on every call, so reassigning it and notifying is enough
			// to show the new entries.
			localMapList = mOffline.getAllUpdateInfo();
			localMapAdapter.notifyDataSetChanged();
			Utils.setListViewHeightBasedOnChildren(localMapListView);
			break;
		case MKOfflineMap.TYPE_VER_UPDATE:
			// Here state is a city id; the list is reloaded only when that city reports an
			// available update.
			if (mOffline.getUpdateInfo(state).update) {
				localMapList = mOffline.getAllUpdateInfo();
				localMapAdapter.notifyDataSetChanged();
				Utils.setListViewHeightBasedOnChildren(localMapListView);
			}
			break;
		case MKOfflineMap.TYPE_NEW_OFFLINE:
			// state is the number of newly installed offline packages, not a city id.
			Log.d("OfflineMap", String.format("add offlinemap num:%d", state));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mOffline.destroy();
	}
	/**
	 * Reads the outer localMapList directly rather than keeping its own copy.
	 */
	public class LocalMapAdapter extends BaseAdapter{
		private LayoutInflater layoutInflater = getLayoutInflater();
		@Override
		public int getCount() {
			return localMapList.size();
		}

		@Override
		public Object getItem(int position) {
			return localMapList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ViewHolder holder;
			if (convertView == null || convertView.getTag() == null) {
				convertView = layoutInflater.inflate(R.layout.selravan_listview_item_localmap, null);
				holder = new ViewHolder();
				holder.citynameText = (TextView) convertView.findViewById(R.id.citynameText);
				holder.deleteCityImg = (ImageView) convertView.findViewById(R.id.deleteCityImg);
				holder.statusText = (TextView) convertView.findViewById(R.id.statusText);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Final so the row's click listener captures this element; the listener is set again
			// on every bind because rows are recycled.
			final MKOLUpdateElement mElement = localMapList.get(position);

			holder.citynameText.setText(mElement.cityName);
			// Three row states: finished with an update shows the update button, finished without
			// one shows delete, and a partial download shows delete with progress such as
			// "已下载:40%".
			if(mElement.ratio ==100){
				if(mElement.update){
					holder.statusText.setText("有更新包，点击进行更新");
					holder.deleteCityImg.setBackgroundResource(R.drawable.selravan_down_mapoffline);
					holder.deleteCityImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mOffline.update(mElement.cityID);
							notifyDataSetChanged();
							Utils.setListViewHeightBasedOnChildren(localMapListView);
						}
					});
				}else{
					holder.statusText.setText("下载完毕");
					holder.deleteCityImg.setBackgroundResource(R.drawable.selravan_delete_mapoffline);
					holder.deleteCityImg.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mOffline.remove(mElement.cityID);
							// After removal the hot list is rebuilt so the deleted city becomes
							// downloadable again.
							localMapList.remove(mElement);
							notifyDataSetChanged();
							Utils.setListViewHeightBasedOnChildren(localMapListView);
							refreshHotCityList();
						}
					});
				}
			}else{
				holder.statusText.setText("已下载:" + mElement.ratio + "%");
				holder.deleteCityImg.setBackgroundResource(R.drawable.selravan_delete_mapoffline);
				holder.deleteCityImg.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mOffline.remove(mElement.cityID);
						localMapList.remove(mElement);
						notifyDataSetChanged();
						Utils.setListViewHeightBasedOnChildren(localMapListView);
						refreshHotCityList();
					}
				});
			}

			
			return convertView;
		}
		class ViewHolder {
			TextView citynameText;
			ImageView deleteCityImg;
			TextView statusText;
		}

	}
	
	/**
	 * Backs both the main hot-city list and the search dialog's result list; until setData is
	 * called the list is null and getCount reports 0.
	 */
	public class HotCityAdapter extends BaseAdapter{

	
		private List<MKOLSearchRecord> hotCityList;
		
		public void setData(List<MKOLSearchRecord> hotCityList) {
			this.hotCityList = hotCityList;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return hotCityList == null?0:hotCityList.size();
		}

		@Override
		public Object getItem(int position) {
			return hotCityList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if(convertView == null || convertView.getTag() == null){
				convertView = getLayoutInflater().inflate(R.layout.selravan_listview_item_hotcity, null);
				holder = new ViewHolder();
				holder.cityNameText = (TextView) convertView.findViewById(R.id.cityNameText);
				holder.downloadCityImg = (ImageView) convertView.findViewById(R.id.downloadCityImg);
				holder.mapSizeText = (TextView) convertView.findViewById(R.id.mapSizeText);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			final MKOLSearchRecord record = hotCityList.get(position);
			holder.cityNameText.setText(record.cityName);
			// Size is in bytes and shown in megabytes with two decimals, e.g. 5242880 becomes
			// "5.00M".
			holder.mapSizeText.setText(String.format("%.2f", record.size/(1024.0 * 1024.0)) + "M");
			holder.downloadCityImg.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (Utils.isNetworkConnected(MapOfflineActivity.this)) {
						mOffline.start(record.cityID);
						PromptManager.toast(getApplicationContext(), "开始下载离线地图");
						// Reloading the local list before refreshHotCityList lets the new city
						// appear locally and drop out of the hot list.
						localMapList = mOffline.getAllUpdateInfo();
						localMapAdapter.notifyDataSetChanged();
						refreshHotCityList();
						Utils.setListViewHeightBasedOnChildren(localMapListView);
						// Dismisses the search dialog, if one was created, whichever list the
						// download was started from.
						if(mySearchDialog != null)
							mySearchDialog.cancelDialog();
					} else {
						PromptManager.toast(getApplicationContext(), "请检查网络连接");
					}
				}
			});
			return convertView;
		}
		
		class ViewHolder {
			TextView cityNameText;
			ImageView downloadCityImg;
			TextView mapSizeText;
		}

	}
	/**
	 * 刷新可下载城市列表
	 */
	public void refreshHotCityList() {
		// Starts from the SDK hot-city list and removes every city already present in
		// localMapList.
		ArrayList<MKOLSearchRecord> list = mOffline.getHotCityList();
		ArrayList<MKOLSearchRecord> loopList = new ArrayList<>();
		// Iterates over this copy while removing from list, so the collection being iterated is
		// never modified.
		loopList.addAll(list);
		for (MKOLUpdateElement update : localMapList) {
			for (MKOLSearchRecord mkolSearchRecord : loopList) {
				if (mkolSearchRecord.cityID == update.cityID) {
					list.remove(mkolSearchRecord);
				}
			}
		}
		hotCityAdapter.setData(list);
		Utils.setListViewHeightBasedOnChildren(hotCityListView);

	}
	/**
	 * Shows search results below the search field, minus cities that already have a local entry.
	 */
	public class MySearchDialog extends Dialog{

		private ListView mListView;
		HotCityAdapter mAdapter;
		private ArrayList<MKOLSearchRecord> records;
		
		public MySearchDialog(Activity mContext,ArrayList<MKOLSearchRecord> records) {
			super(mContext);
			this.records = records;
		}
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.selravan_dialog_mapoffline);
			setDialogAttributes();
			initDialogView();
		}
		public void setDialogAttributes(){
			Window dialogWindow = getWindow();  
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();  
			dialogWindow.setGravity(Gravity.TOP);  
			DisplayMetrics dm = new DisplayMetrics();
			// The window starts at the bottom edge of the search field and fills the rest of the
			// screen: with a 1920 px screen and a field at y 300 that is 100 px tall, y is 400 and
			// height 1520.
			getWindowManager().getDefaultDisplay().getMetrics(dm);  
			lp.width = searchCityEdit.getWidth();
			int[] location = new int[2];
			searchCityEdit.getLocationInWindow(location);
			lp.height = dm.heightPixels - location[1] - searchCityEdit.getHeight();
			lp.y = location[1] + searchCityEdit.getHeight();
			dialogWindow.setAttributes(lp);
			// Transparent window background, so only the layout content is drawn.
			getWindow().setBackgroundDrawable(new ColorDrawable(0));
		}
		public void initDialogView(){
			mListView = (ListView) findViewById(R.id.searchListView);
			ArrayList<MKOLSearchRecord> myRecords = new ArrayList<MKOLSearchRecord>();
			if(records!=null){
				myRecords.addAll(records);
				// Iterates the original records while removing from the copy myRecords.
				for (MKOLUpdateElement update : localMapList) {
					for (MKOLSearchRecord record : records) {
						if(update.cityID == record.cityID){
							myRecords.remove(record);
						}
					}
				}
				if(myRecords.isEmpty()){
					// The dismiss is queued through the handler so it runs after onCreate returns,
					// instead of dismissing the dialog while it is still being shown.
					handler.sendEmptyMessage(0);
					PromptManager.toast(getApplicationContext(), "您已下载该城市的离线地图");
				}
				mAdapter = new HotCityAdapter();
				mAdapter.setData(myRecords);
				mListView.setAdapter(mAdapter);
			}else{
				handler.sendEmptyMessage(0);
				PromptManager.toast(getApplicationContext(), "请检查输入是否有误");
			}
		}
		public void cancelDialog(){
			if(isShowing())
				dismiss();
		}
	}
	/**
	 * Message 0 dismisses mySearchDialog; the field is assigned before show, so it refers to the
	 * dialog that posted the message.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				mySearchDialog.cancelDialog();
			}
		}
	};
}

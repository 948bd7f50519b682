/*
 * Runs a keyword search for points of interest in Constant.currentCity through the Baidu PoiSearch
 * service and lists the hits. The title bar's right icon starts the search: it hides the keyboard,
 * shows a wait dialog and asks for page 0 with up to 100 results. The reply comes back in
 * onGetPoiResult, which rebuilds poiInfos from the hits that have a location and refreshes the
 * adapter. Tapping a row puts that place's latitude and longitude into the result intent and
 * closes the screen. mPoiSearch is created in initData and destroyed in onDestroy.
 */
package com.selravan.kids.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiCitySearchOption;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.selravan.kids.R;
import com.selravan.kids.entity.PlaceSearchInfo;
import com.selravan.kids.extra.PromptManager;
import com.selravan.kids.util.Constant;
import com.selravan.kids.view.WaitDialog;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener,
		OnGetPoiSearchResultListener {
	/**
	 * Backing list for SearchListAdapter, rebuilt on each non-null search reply.
	 */
	public List<PlaceSearchInfo> poiInfos = new ArrayList<PlaceSearchInfo>();
	public ListView resultListView;
	public EditText searchEdit;

	public PoiSearch mPoiSearch = null;
	public SearchListAdapter mAdapter;
	WaitDialog waitDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selravan_activity_search);
		initView();
		initData();
		// Created after initView and initData. It is first used only when a search is clicked, so
		// this order is enough.
		waitDialog = new WaitDialog(this, R.style.selravan_wait_dialog);
	}

	private void initView() {
		findViewById(R.id.title_bar_left_iv).setOnClickListener(this);
		findViewById(R.id.title_bar_right_iv).setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.searchCityEdit);
		resultListView = (ListView) findViewById(R.id.resultListView);
		mAdapter = new SearchListAdapter();
		resultListView.setAdapter(mAdapter);
		resultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent();
				// This is a plain ListView, so the position maps straight to the index in
				// poiInfos.
				PlaceSearchInfo searchInfo = poiInfos.get(position);
				intent.putExtra("latitude", searchInfo.lat);
				intent.putExtra("longitude", searchInfo.lng);
				// The coordinates go back as the "latitude" and "longitude" extras under
				// RESULT_CANCELED.
				setResult(RESULT_CANCELED, intent);
				finish();
			}
		});
	}

	private void initData() {
		// 初始化搜索模块，注册事件监听
		mPoiSearch = PoiSearch.newInstance();
		mPoiSearch.setOnGetPoiSearchResultListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.title_bar_left_iv) {
			finish();
		} else if (id == R.id.title_bar_right_iv) {
			String keyword = searchEdit.getText().toString().trim();
			// Because of the trim, a keyword of spaces only counts as empty and starts no search.
			if (keyword == null || "".equals(keyword)) {
				PromptManager.toast(getApplicationContext(), "请输入关键字");
			} else {
				closeInput();
				waitDialog.show();
				mPoiSearch
						.searchInCity((new PoiCitySearchOption())
								.city(Constant.currentCity).keyword(keyword)
								.pageNum(0).pageCapacity(100));
			}
		}
	}

	public void closeInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(),
				InputMethodManager.RESULT_UNCHANGED_SHOWN);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the search instance created in initData.
		mPoiSearch.destroy();
	}

	public class SearchListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return poiInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return poiInfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled view with no tag is inflated again, so the cast below always finds a
			// ViewHolder.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
						R.layout.selravan_listview_item_searchresult, null);
				holder.resultText = (TextView) convertView
						.findViewById(R.id.resultText);
				holder.address_tv = (TextView) convertView
						.findViewById(R.id.address_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			PlaceSearchInfo searchInfo = poiInfos.get(position);
			holder.resultText.setText(searchInfo.name);
			holder.address_tv.setText(searchInfo.address);
			return convertView;
		}

		class ViewHolder {
			TextView resultText;
			TextView address_tv;
		}
	}

	@Override
	public void onGetPoiDetailResult(PoiDetailResult result) {
	}

	@Override
	public void onGetPoiResult(PoiResult poiResult) {
		waitDialog.dismiss();
		// This local list hides the field, which is reached through this.poiInfos below.
		List<PoiInfo> poiInfos = poiResult.getAllPoi();
		// When the reply has no results, a toast is shown and the earlier results stay listed.
		// Otherwise the old list is cleared, and hits without a location are skipped, so fewer
		// rows than hits may appear.
		if (poiInfos != null) {
			this.poiInfos.clear();
			for (PoiInfo poiInfo : poiInfos) {
				if (poiInfo.location != null) {
					this.poiInfos.add(new PlaceSearchInfo(poiInfo.name,
							poiInfo.address, poiInfo.location.latitude,
							poiInfo.location.longitude));
				}
			}
			mAdapter.notifyDataSetChanged();
		} else {
			PromptManager.toast(getApplicationContext(), "未检索到结果");
		}
	}
}

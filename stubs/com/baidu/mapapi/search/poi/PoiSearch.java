// Stand-in for the Baidu map SDK: place search; the places of stubdata.json in the city whose name or address contains the keyword, answered on the main thread.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StubData;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetPoiSearchResultListener listener;

	private PoiSearch() {
	}

	public static PoiSearch newInstance() {
		return new PoiSearch();
	}

	public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
		this.listener = listener;
	}

	public void searchInCity(PoiCitySearchOption option) {
		List<PoiInfo> found = new ArrayList<PoiInfo>();
		for (StubData.Place place : StubData.places()) {
			if (StubData.sameCity(place.city, option.city) && option.keyword != null
					&& (place.name.contains(option.keyword) || place.address.contains(option.keyword))) {
				PoiInfo info = new PoiInfo();
				info.name = place.name;
				info.address = place.address;
				info.location = place.location;
				found.add(info);
			}
		}
		int from = Math.min(found.size(), option.pageNum * option.pageCapacity);
		int to = Math.min(found.size(), from + option.pageCapacity);
		List<PoiInfo> page = new ArrayList<PoiInfo>(found.subList(from, to));
		final PoiResult result = new PoiResult(page.isEmpty() ? null : page);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetPoiResult(result);
			}
		});
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}
}

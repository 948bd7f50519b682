// Stand-in for the Baidu map SDK: reverse geocode; answers, on the main thread, with the address and city of the nearest place in stubdata.json.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StubData;

public class GeoCoder {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGetGeoCoderResultListener listener;

	private GeoCoder() {
	}

	public static GeoCoder newInstance() {
		return new GeoCoder();
	}

	public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
		this.listener = listener;
	}

	public void reverseGeoCode(ReverseGeoCodeOption option) {
		StubData.Place place = StubData.nearest(option.location);
		final ReverseGeoCodeResult result = new ReverseGeoCodeResult(place.address, place.city);
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null)
					listener.onGetReverseGeoCodeResult(result);
			}
		});
	}

	/** Answers not yet delivered are dropped, and the listener let go. */
	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}
}

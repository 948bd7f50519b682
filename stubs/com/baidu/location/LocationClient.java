// Stand-in for the Baidu location SDK: the phone's GPS; start() gives one fix, on the main thread, at the position of the system property stub.location ("lat,lng", BD-09) or else the default of stubdata.json, with the city and address of the nearest place there.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StubData;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private static final String LOCATION_PROPERTY = "stub.location";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void start() {
		LatLng position = position();
		String city = null, address = null;
		if ("all".equals(option.addrType)) {
			StubData.Place place = StubData.nearest(position);
			city = place.city;
			address = place.address;
		}
		final BDLocation location = new BDLocation(position.latitude, position.longitude, city, address);
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners))
					listener.onReceiveLocation(location);
			}
		});
	}

	/** A fix not yet delivered is dropped. */
	public void stop() {
		handler.removeCallbacksAndMessages(null);
	}

	private static LatLng position() {
		String setting = System.getProperty(LOCATION_PROPERTY);
		if (setting == null || setting.trim().isEmpty())
			return StubData.defaultLocation();
		String[] parts = setting.split(",");
		if (parts.length != 2)
			throw new IllegalArgumentException(LOCATION_PROPERTY + " must be \"lat,lng\": " + setting);
		return new LatLng(Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim()));
	}
}

// Stand-in for the Baidu map SDK: offline maps over the cities of stubdata.json; a process-wide catalogue of local cities whose downloads advance 25% every 200 ms on the main thread.
package com.baidu.mapapi.map.offline;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.StubData;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class MKOfflineMap {
	public static final int TYPE_DOWNLOAD_UPDATE = 0;
	public static final int TYPE_VER_UPDATE = 4;
	public static final int TYPE_NEW_OFFLINE = 6;

	private static final int STEP_PERCENT = 25;
	private static final long STEP_MILLIS = 200;
	private static final Handler handler = new Handler(Looper.getMainLooper());
	/** The local cities by id, in the order they were first started; touched on the main thread only. */
	private static final Map<Integer, Local> locals = new LinkedHashMap<Integer, Local>();

	private MKOfflineMapListener listener;

	private static final class Local implements Runnable {
		final StubData.City city;
		int ratio;
		boolean update;
		/** Set by update(): the newest package is being (or has been) fetched. */
		boolean latest;
		/** The events go to the MKOfflineMap that last started this download. */
		MKOfflineMap owner;

		Local(StubData.City city) {
			this.city = city;
		}

		@Override
		public void run() {
			ratio = Math.min(100, ratio + STEP_PERCENT);
			if (ratio == 100) {
				// A first download fetches the older package; a city whose server package is
				// newer then reports an update.
				update = city.newer && !latest;
			} else {
				handler.postDelayed(this, STEP_MILLIS);
			}
			owner.send(TYPE_DOWNLOAD_UPDATE, city.id);
			// A finished download is one newly installed package (state: the count).
			if (ratio == 100 && locals.get(city.id) == this)
				owner.send(TYPE_NEW_OFFLINE, 1);
			if (update && locals.get(city.id) == this)
				owner.send(TYPE_VER_UPDATE, city.id);
		}

		/** (Re)starts the step timer, so a start on a running download only changes who hears it. */
		void begin(MKOfflineMap by) {
			owner = by;
			handler.removeCallbacks(this);
			handler.postDelayed(this, STEP_MILLIS);
		}

		MKOLUpdateElement element() {
			MKOLUpdateElement e = new MKOLUpdateElement();
			e.cityID = city.id;
			e.cityName = city.name;
			e.ratio = ratio;
			e.update = update;
			return e;
		}
	}

	public void init(MKOfflineMapListener listener) {
		this.listener = listener;
	}

	/** Lets go of the listener; later events of this instance are dropped. */
	public void destroy() {
		listener = null;
	}

	private void send(int type, int state) {
		if (listener != null)
			listener.onGetOfflineMapState(type, state);
	}

	/** Starts or resumes a download; false for an unknown or finished city. */
	public boolean start(int cityID) {
		Local local = locals.get(cityID);
		if (local == null) {
			StubData.City city = findCity(cityID);
			if (city == null)
				return false;
			local = new Local(city);
			locals.put(cityID, local);
		} else if (local.ratio == 100) {
			return false;
		}
		local.begin(this);
		return true;
	}

	/** Fetches the newer package of a finished city that reports one. */
	public boolean update(int cityID) {
		Local local = locals.get(cityID);
		if (local == null || local.ratio != 100 || !local.update)
			return false;
		local.ratio = 0;
		local.update = false;
		local.latest = true;
		local.begin(this);
		return true;
	}

	public boolean remove(int cityID) {
		Local local = locals.remove(cityID);
		if (local == null)
			return false;
		handler.removeCallbacks(local);
		return true;
	}

	/** The local cities, or null when there are none. */
	public ArrayList<MKOLUpdateElement> getAllUpdateInfo() {
		if (locals.isEmpty())
			return null;
		ArrayList<MKOLUpdateElement> list = new ArrayList<MKOLUpdateElement>();
		for (Local local : locals.values())
			list.add(local.element());
		return list;
	}

	/** The local city with this id, or null. */
	public MKOLUpdateElement getUpdateInfo(int cityID) {
		Local local = locals.get(cityID);
		return local == null ? null : local.element();
	}

	public ArrayList<MKOLSearchRecord> getHotCityList() {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		for (StubData.City city : StubData.cities()) {
			if (city.hot)
				list.add(record(city));
		}
		return list;
	}

	/** The cities whose name contains the text ("深圳" finds 深圳市), or null when none does. */
	public ArrayList<MKOLSearchRecord> searchCity(String name) {
		ArrayList<MKOLSearchRecord> list = new ArrayList<MKOLSearchRecord>();
		for (StubData.City city : StubData.cities()) {
			if (city.name.contains(name.trim()))
				list.add(record(city));
		}
		return list.isEmpty() ? null : list;
	}

	private static StubData.City findCity(int cityID) {
		for (StubData.City city : StubData.cities()) {
			if (city.id == cityID)
				return city;
		}
		return null;
	}

	private static MKOLSearchRecord record(StubData.City city) {
		MKOLSearchRecord r = new MKOLSearchRecord();
		r.cityID = city.id;
		r.cityName = city.name;
		r.size = city.size;
		return r;
	}
}

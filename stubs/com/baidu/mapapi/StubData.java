// Stand-in for the Baidu map SDK: reads stubdata.json, the places and offline cities the stand-in answers from.
package com.baidu.mapapi;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class StubData {

	public static final class Place {
		public final String name;
		public final String address;
		public final String city;
		public final LatLng location;

		Place(JSONObject o) {
			name = o.optString("name");
			address = o.optString("address");
			city = o.optString("city");
			location = new LatLng(o.optDouble("lat"), o.optDouble("lng"));
		}
	}

	public static final class City {
		public final int id;
		public final String name;
		public final int size;
		/** Listed by MKOfflineMap.getHotCityList; the others are found only by searchCity. */
		public final boolean hot;
		/** The server holds a newer package than a first download fetches, so a finished download reports an update. */
		public final boolean newer;

		City(JSONObject o) {
			id = o.optInt("id");
			name = o.optString("name");
			size = o.optInt("size");
			hot = o.optBoolean("hot");
			newer = o.optBoolean("newer");
		}
	}

	private static List<Place> places;
	private static List<City> cities;
	private static LatLng defaultLocation;

	private StubData() {
	}

	private static synchronized void load() {
		if (places != null)
			return;
		try {
			InputStream in = StubData.class.getResourceAsStream("/com/baidu/mapapi/stubdata.json");
			if (in == null)
				throw new IllegalStateException("/com/baidu/mapapi/stubdata.json is not on the class path");
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1)
				out.write(buf, 0, n);
			in.close();
			JSONObject root = new JSONObject(out.toString("UTF-8"));
			JSONObject def = root.getJSONObject("defaultLocation");
			defaultLocation = new LatLng(def.getDouble("lat"), def.getDouble("lng"));
			List<City> c = new ArrayList<City>();
			JSONArray a = root.getJSONArray("cities");
			for (int i = 0; i < a.length(); i++)
				c.add(new City(a.getJSONObject(i)));
			List<Place> p = new ArrayList<Place>();
			a = root.getJSONArray("places");
			for (int i = 0; i < a.length(); i++)
				p.add(new Place(a.getJSONObject(i)));
			cities = c;
			places = p;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read stubdata.json", e);
		}
	}

	public static List<Place> places() {
		load();
		return places;
	}

	public static List<City> cities() {
		load();
		return cities;
	}

	/** The phone's position when the setting stub.location is absent. */
	public static LatLng defaultLocation() {
		load();
		return defaultLocation;
	}

	public static Place nearest(LatLng ll) {
		Place best = null;
		double bestDistance = 0;
		for (Place p : places()) {
			double d = DistanceUtil.getDistance(ll, p.location);
			if (best == null || d < bestDistance) {
				best = p;
				bestDistance = d;
			}
		}
		return best;
	}

	/** "深圳" and "深圳市" name the same city. */
	public static boolean sameCity(String a, String b) {
		if (a == null || b == null)
			return false;
		return stripShi(a).equals(stripShi(b));
	}

	private static String stripShi(String s) {
		s = s.trim();
		return s.endsWith("市") ? s.substring(0, s.length() - 1) : s;
	}
}

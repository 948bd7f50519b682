/*
 * Turns server JSON response strings into entity objects, lists of strings or integer status
 * codes. Most methods read an integer "code" with optInt, so a missing code reads as 0, and fill
 * their result only when it is 0. The position, user-info and version methods ignore the code.
 * Parse failures are caught inside each method, so callers get back a list, an entity or a number
 * rather than an exception. A returned list may be empty, or hold only the items parsed before the
 * failure.
 */
package com.selravan.kids.util;

import com.selravan.kids.entity.Alarm;
import com.selravan.kids.entity.SafeZoom;
import com.selravan.kids.entity.Termina;
import com.selravan.kids.entity.TraceTermina;
import com.selravan.kids.entity.Update;
import com.selravan.kids.entity.Version;
import com.selravan.kids.entity.WhiteNumber;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {

	/**
	 * Reads "result" as an array of device objects. isowner, terminalid and userterminalid are all
	 * required, so an element missing one stops the loop and the list keeps only the earlier
	 * elements.
	 */
	public ArrayList<Termina> Terminallist(String resultjson) {
		ArrayList<Termina> listinfo = new ArrayList<Termina>();
		try {
			JSONObject jsb = new JSONObject(resultjson);
			int resultCode = jsb.optInt("code");
			jsb.optString("result");
			if (resultCode == 0) {
				JSONArray ja = jsb.getJSONArray("result");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jb = (JSONObject) ja.opt(i);
					Termina termina = new Termina();
					termina.setIsowner(jb.getInt("isowner"));
					termina.setTerminalid(jb.getString("terminalid"));
					termina.setUserterminalid(jb.getString("userterminalid"));
					listinfo.add(termina);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listinfo;
	}

	/**
	 * Here "result" is fetched as a string and parsed again as an object holding family1 to
	 * family4. On success the list has four entries in that order; a missing key leaves only the
	 * ones added before it.
	 */
	public ArrayList<String> FamilyNumber(String resultjson) {
		ArrayList<String> listinfo = new ArrayList<String>();
		try {
			JSONObject jsb = new JSONObject(resultjson);
			int resultCode = jsb.optInt("code");
			String resultString = jsb.optString("result");
			if (resultCode == 0) {
				JSONObject jb = new JSONObject(resultString);
				listinfo.add(jb.getString("family1"));
				listinfo.add(jb.getString("family2"));
				listinfo.add(jb.getString("family3"));
				listinfo.add(jb.getString("family4"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listinfo;
	}

	/**
	 * Collects the monitornumber of each element of the "result" array; a non-zero code gives an
	 * empty list.
	 */
	public ArrayList<String> MonitorNumber(String resultjson) {
		ArrayList<String> listinfo = new ArrayList<String>();
		try {
			JSONObject jsb = new JSONObject(resultjson);
			int resultCode = jsb.optInt("code");
			jsb.optString("result");
			if (resultCode == 0) {
				JSONArray ja = jsb.getJSONArray("result");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jb = (JSONObject) ja.opt(i);
					listinfo.add(jb.getString("monitornumber"));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listinfo;
	}

	/**
	 * Builds one SafeZoom per array element. The id key is read as relationId with a capital I,
	 * unlike the other lower-case keys, and fencingtype and notice must be present and convertible
	 * to int.
	 */
	public ArrayList<SafeZoom> Safezoomlist(String resultjson) {
		ArrayList<SafeZoom> listinfo = new ArrayList<SafeZoom>();
		try {
			JSONObject jsb = new JSONObject(resultjson);
			int resultCode = jsb.optInt("code");
			jsb.optString("result");
			if (resultCode == 0) {
				JSONArray ja = jsb.getJSONArray("result");
				for (int i = 0; i < ja.length(); i++) {
					SafeZoom safezoom = new SafeZoom();
					JSONObject jb = (JSONObject) ja.opt(i);
					safezoom.setFencingdesc(jb.getString("fencingdesc"));
					safezoom.setFencingid(jb.getString("fencingid"));
					safezoom.setFencingname(jb.getString("fencingname"));
					safezoom.setFengcingtype(jb.getInt("fencingtype"));
					safezoom.setNotice(jb.getInt("notice"));
					safezoom.setRelationid(jb.getString("relationId"));
					listinfo.add(safezoom);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listinfo;
	}

	/**
	 * Returns the code field: -1 only when the text is not a JSON object, and 0 when the object
	 * has no code, so a missing code reads like success. Example: {"code":3} gives 3.
	 */
	public int AddDevice(String resultjson) {
		int resultCode = -1;
		try {
			JSONObject jsb = new JSONObject(resultjson);
			resultCode = jsb.optInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	/**
	 * Same shape as FamilyNumber, with keys sos1 to sos4.
	 */
	public ArrayList<String> SosNumber(String resultjson) {
		ArrayList<String> listinfo = new ArrayList<String>();
		try {
			JSONObject jsb = new JSONObject(resultjson);
			int resultCode = jsb.optInt("code");
			String resultString = jsb.optString("result");
			if (resultCode == 0) {
				JSONObject jb = new JSONObject(resultString);
				listinfo.add(jb.getString("sos1"));
				listinfo.add(jb.getString("sos2"));
				listinfo.add(jb.getString("sos3"));
				listinfo.add(jb.getString("sos4"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listinfo;
	}

	/**
	 * Each element yields a WhiteNumber from its phonenumber and phoneid strings.
	 */
	public ArrayList<WhiteNumber> WhilteNumber(String resultjson) {
		ArrayList<WhiteNumber> listinfo = new ArrayList<WhiteNumber>();
		try {
			JSONObject jsb = new JSONObject(resultjson);
			int resultCode = jsb.optInt("code");
			jsb.optString("result");
			if (resultCode == 0) {
				JSONArray ja = jsb.getJSONArray("result");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jb = (JSONObject) ja.opt(i);
					WhiteNumber wn = new WhiteNumber();
					wn.setPhonenumber(jb.getString("phonenumber"));
					wn.setPhoneid(jb.getString("phoneid"));
					listinfo.add(wn);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listinfo;
	}

	/**
	 * Each alarm needs alarmid and time as strings and ringid, isopen and week as ints; any absent
	 * key ends parsing at that element.
	 */
	public ArrayList<Alarm> AlarmList(String resultjson) {
		ArrayList<Alarm> listinfo = new ArrayList<Alarm>();
		try {
			JSONObject jsb = new JSONObject(resultjson);
			int resultCode = jsb.optInt("code");
			jsb.optString("result");
			if (resultCode == 0) {
				JSONArray ja = jsb.getJSONArray("result");
				for (int i = 0; i < ja.length(); i++) {
					JSONObject jb = (JSONObject) ja.opt(i);
					Alarm alarm = new Alarm();
					alarm.setAlarmid(jb.getString("alarmid"));
					alarm.setTime(jb.getString("time"));
					alarm.setRingid(jb.getInt("ringid"));
					alarm.setIsopen(jb.getInt("isopen"));
					alarm.setWeek(jb.getInt("week"));
					listinfo.add(alarm);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listinfo;
	}

	/**
	 * Ignores the code and parses "result" as one object. optString turns absent fields into empty
	 * strings, so the list holds one Termina, or none when result is absent, empty or not an
	 * object.
	 */
	public ArrayList<Termina> TerminaInfo(String resultjson) {
		ArrayList<Termina> listinfo = new ArrayList<Termina>();
		Termina termina = new Termina();
		try {
			JSONObject jsb = new JSONObject(resultjson);
			jsb.optInt("code");
			String resultObject = jsb.optString("result");
			if (!resultObject.equals("")) {
				JSONObject jb = new JSONObject(resultObject);
				termina.setTerminalname(jb.optString("terminalname"));
				termina.setMobile(jb.optString("mobile"));
				termina.setIconpath(jb.optString("iconpath"));
				termina.setImei(jb.optString("imei"));
				termina.setQrcode(jb.optString("qrcode"));
				listinfo.add(termina);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listinfo;
	}

	/**
	 * Uses only the first element of the "result" array. Coordinates and satellite count default
	 * to 0 when absent, but battery and positiontype are required. An empty array, a non-array
	 * result or a missing required field all give an empty list.
	 */
	public ArrayList<Termina> TerminaLocation(String resultjson) {
		ArrayList<Termina> listinfo = new ArrayList<Termina>();
		Termina termina = new Termina();
		try {
			JSONObject jsb = new JSONObject(resultjson);
			jsb.optInt("code");
			String result = jsb.optString("result");
			if (!result.equals("")) {
				JSONArray ja = jsb.getJSONArray("result");
				if (ja.length() == 0) {

				} else {
					JSONObject jb = (JSONObject) ja.opt(0);
					termina.setBaidulat(jb.optInt("baidulat"));
					termina.setBaidulng(jb.optInt("baidulng"));
					termina.setSatelliteCount(jb.optInt("satelliteCount"));
					termina.setBattery(jb.getInt("battery"));
					termina.setDatetime(jb.optString("datetime"));
					termina.setPostiontype(jb.getInt("positiontype"));
					listinfo.add(termina);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return listinfo;
	}

	/**
	 * Works like TerminaLocation with more fields. Direction, origilat, origilng, positionmethod
	 * and speed are also required, while terminalid, baidulat, baidulng, datetime and
	 * satelliteCount are optional.
	 */
	public ArrayList<TraceTermina> TraceTerminaLocation(String resultjson) {
		ArrayList<TraceTermina> listinfo = new ArrayList<TraceTermina>();
		TraceTermina termina = new TraceTermina();
		try {
			JSONObject jsb = new JSONObject(resultjson);
			jsb.optInt("code");
			String result = jsb.optString("result");
			if (!result.equals("")) {
				JSONArray ja = jsb.getJSONArray("result");
				if (ja.length() == 0) {

				} else {
					JSONObject jb = (JSONObject) ja.opt(0);
					termina.setTerminalid(jb.optString("terminalid"));
					termina.setBaidulat(jb.optInt("baidulat"));
					termina.setBaidulng(jb.optInt("baidulng"));
					termina.setBattery(jb.getInt("battery"));
					termina.setDatetime(jb.optString("datetime"));
					termina.setDirection(jb.getInt("direction"));
					termina.setOrigilat(jb.getInt("origilat"));
					termina.setOrigilng(jb.getInt("origilng"));
					termina.setPositiontype(jb.getInt("positiontype"));
					termina.setPositionmethod(jb.getInt("positionmethod"));
					termina.setSatelliteCount(jb.optInt("satelliteCount"));
					termina.setSpeed(jb.getInt("speed"));
					listinfo.add(termina);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return listinfo;
	}

	/**
	 * Same as AddDevice: -1 on unparsable text, otherwise the code, or 0 if it is absent.
	 */
	public int Result(String resultjson) {
		int resultCode = -1;
		try {
			JSONObject jsb = new JSONObject(resultjson);
			resultCode = jsb.optInt("code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultCode;
	}

	/**
	 * Reads the "result" object's profile fields, each defaulting to an empty string. Any failure
	 * is swallowed and a fresh, possibly blank Termina is still returned, never null.
	 */
	public Termina getUserTerminalidInfo(String info) {
		Termina ter = new Termina();
		try {
			JSONObject json = new JSONObject(info);
			JSONObject json1 = json.getJSONObject("result");
			ter.setBirthday(json1.optString("birthday"));
			ter.setGrade(json1.optString("grade"));
			ter.setMobile(json1.optString("mobile"));
			ter.setName(json1.optString("name"));
			ter.setRelation(json1.optString("relation"));
			ter.setExpire(json1.optString("expire"));
		} catch (Exception e) {

		}
		return ter;

	}

	/**
	 * Its body is identical to getUserTerminalidInfo.
	 */
	public Termina getUserTerminalid(String info) {
		Termina ter = new Termina();
		try {
			JSONObject json = new JSONObject(info);
			JSONObject json1 = json.getJSONObject("result");
			ter.setBirthday(json1.optString("birthday"));
			ter.setGrade(json1.optString("grade"));
			ter.setMobile(json1.optString("mobile"));
			ter.setName(json1.optString("name"));
			ter.setRelation(json1.optString("relation"));
			ter.setExpire(json1.optString("expire"));
		} catch (Exception e) {

		}
		return ter;

	}

	/**
	 * code and desc are required and the URL comes from the result object. If parsing stops early,
	 * the Version keeps only the fields set before the failure.
	 */
	public Version getNewApp(String info) {
		Version ver = new Version();
		try {
			JSONObject json = new JSONObject(info);
			ver.setCode(json.getInt("code"));
			ver.setDesc(json.getString("desc"));
			Update up = new Update();
			up.setUrl(json.getJSONObject("result").optString("url"));
			ver.setUpdate(up);
		} catch (Exception e) {

		}
		return ver;
	}
}

// Stand-in for the watch platform server: alarms (legacy channel) and silence periods.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The watch server's commands for alarms (legacy channel) and silence periods. Each watch keeps at
 * most five of each; a sixth is refused with 101. Only a guardian bound to the watch may read or
 * change them; anyone else, or an id the watch does not have, is refused with 500.
 */
public class AlarmCommands {
	public static final int MAX = 5;
	public static final int LIMIT = 101;

	/** Alarms and silence periods by terminalid, each as the query lists it. */
	private final Map<String, List<JSONObject>> alarms = new LinkedHashMap<>();
	private final Map<String, List<JSONObject>> silences = new LinkedHashMap<>();
	private final WatchServer server;
	private int sequence;

	private AlarmCommands(WatchServer server) {
		this.server = server;
	}

	static void install(WatchServer server) {
		AlarmCommands area = new AlarmCommands(server);
		server.keep(area);
		server.on("queryalarm", (r, c) -> WatchServer.reply(0, new JSONArray(area.list(area.alarms, r))));
		server.on("savealarm", (r, c) -> area.save(area.alarms, r, "alarmid", "time", "ringid", "isopen", "week"));
		server.on("updatealarm", (r, c) -> area.update(area.alarms, r, "alarmid", "time", "ringid", "isopen", "week"));
		server.on("deletealarm", (r, c) -> area.delete(area.alarms, r, "alarmid"));
		server.on("querysilence", (r, c) -> WatchServer.reply(0, new JSONArray(area.list(area.silences, r))));
		server.on("savesilence", (r, c) -> area.save(area.silences, r, "silenceid", "begintime", "endtime", "isopen", "week"));
		server.on("updatesilence", (r, c) -> area.update(area.silences, r, "silenceid", "begintime", "endtime", "isopen", "week"));
		server.on("deletesilence", (r, c) -> area.delete(area.silences, r, "silenceid"));
	}

	/** An alarm set on the watch by someone else (another guardian, the watch itself). */
	public JSONObject addAlarm(String terminalid, String time, int isopen, int week) throws Exception {
		synchronized (server) {
			return add(alarms, terminalid, new JSONObject().put("alarmid", id()).put("time", time)
					.put("ringid", 1).put("isopen", isopen).put("week", week));
		}
	}

	/** A silence period set on the watch by someone else. */
	public JSONObject addSilence(String terminalid, String begintime, String endtime, int isopen, int week) throws Exception {
		synchronized (server) {
			return add(silences, terminalid, new JSONObject().put("silenceid", id()).put("begintime", begintime)
					.put("endtime", endtime).put("isopen", isopen).put("week", week));
		}
	}

	public List<JSONObject> alarms(String terminalid) {
		synchronized (server) {
			return new ArrayList<>(of(alarms, terminalid));
		}
	}

	public List<JSONObject> silences(String terminalid) {
		synchronized (server) {
			return new ArrayList<>(of(silences, terminalid));
		}
	}

	private List<JSONObject> list(Map<String, List<JSONObject>> items, JSONObject r) throws Exception {
		return of(items, guarded(r));
	}

	private String save(Map<String, List<JSONObject>> items, JSONObject r, String idName, String... fields) throws Exception {
		List<JSONObject> list = of(items, guarded(r));
		if (list.size() >= MAX) {
			return WatchServer.reply(LIMIT, null);
		}
		JSONObject item = new JSONObject().put(idName, id());
		for (String field : fields) {
			item.put(field, r.get(field));
		}
		list.add(item);
		return WatchServer.reply(0, new JSONObject().put(idName, item.getString(idName)));
	}

	private String update(Map<String, List<JSONObject>> items, JSONObject r, String idName, String... fields) throws Exception {
		JSONObject item = find(of(items, guarded(r)), idName, r.getString(idName));
		for (String field : fields) {
			item.put(field, r.get(field));
		}
		return WatchServer.reply(0, null);
	}

	private String delete(Map<String, List<JSONObject>> items, JSONObject r, String idName) throws Exception {
		List<JSONObject> list = of(items, guarded(r));
		list.remove(find(list, idName, r.getString(idName)));
		return WatchServer.reply(0, null);
	}

	/** The request's terminalid, once the caller is found bound to that watch. */
	private String guarded(JSONObject r) throws Exception {
		WatchServer.Terminal terminal = server.terminal(r);
		for (WatchServer.Binding b : server.bindingsOf(server.caller(r))) {
			if (b.terminal == terminal) {
				return terminal.terminalid;
			}
		}
		throw new IllegalArgumentException("not bound to " + terminal.terminalid);
	}

	private static JSONObject find(List<JSONObject> list, String idName, String id) {
		for (JSONObject item : list) {
			if (item.optString(idName).equals(id)) {
				return item;
			}
		}
		throw new IllegalArgumentException("no " + idName + " " + id);
	}

	private JSONObject add(Map<String, List<JSONObject>> items, String terminalid, JSONObject item) {
		of(items, terminalid).add(item);
		return item;
	}

	private static List<JSONObject> of(Map<String, List<JSONObject>> items, String terminalid) {
		return items.computeIfAbsent(terminalid, k -> new ArrayList<>());
	}

	private String id() {
		return String.valueOf(700000 + ++sequence);
	}
}

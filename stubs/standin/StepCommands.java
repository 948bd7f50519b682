// Stand-in for the watch platform server: step counts by hour and day.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * The watch server's commands for step counts: querystepcount (1054) sums the steps in the asked
 * range, querystephourlist (1055) lists the hours with steps in it, querystepdaylist (1056) every
 * day of it.
 */
public class StepCommands {
	/** Per terminal: "yyyy-MM-dd HH" -> steps, and "yyyy-MM-dd" -> steps. */
	private final Map<String, TreeMap<String, Integer>> hours = new HashMap<>();
	private final Map<String, TreeMap<String, Integer>> days = new HashMap<>();
	private final WatchServer server;

	private StepCommands(WatchServer server) {
		this.server = server;
	}

	static void install(WatchServer server) {
		StepCommands steps = new StepCommands(server);
		server.keep(steps);
		server.on("querystepcount", (r, c) -> {
			int count = 0;
			for (int hour : steps.hoursAsked(r).values()) {
				count += hour;
			}
			return WatchServer.reply(0, new JSONObject().put("terminalid", server.terminal(r).terminalid).put("stepcount", count));
		});
		server.on("querystephourlist", (r, c) -> {
			JSONArray list = new JSONArray();
			for (Map.Entry<String, Integer> e : steps.hoursAsked(r).entrySet()) {
				list.put(new JSONObject().put("time", e.getKey()).put("stepcount", e.getValue())
						.put("index", Integer.parseInt(e.getKey().substring(11, 13))));
			}
			return WatchServer.reply(0, new JSONObject().put("hourlist", list));
		});
		server.on("querystepdaylist", (r, c) -> {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
			TreeMap<String, Integer> kept = steps.of(steps.days, server.terminal(r).terminalid);
			Calendar day = Calendar.getInstance();
			day.setTime(format.parse(r.getString("begintime").substring(0, 10)));
			String end = r.getString("endtime").substring(0, 10);
			JSONArray list = new JSONArray();
			for (String d = format.format(day.getTime()); d.compareTo(end) <= 0; d = format.format(day.getTime())) {
				Integer count = kept.get(d);
				list.put(new JSONObject().put("time", d).put("stepcount", count == null ? 0 : count).put("index", list.length()));
				day.add(Calendar.DAY_OF_MONTH, 1);
			}
			return WatchServer.reply(0, new JSONObject().put("daylist", list));
		});
	}

	/** Steps the watch counted in the hour of this time. */
	public void addSteps(String terminalid, Date time, int count) {
		synchronized (server) {
			String hour = new SimpleDateFormat("yyyy-MM-dd HH", Locale.US).format(time);
			of(hours, terminalid).merge(hour, count, Integer::sum);
			of(days, terminalid).merge(hour.substring(0, 10), count, Integer::sum);
		}
	}

	/** The asked watch's hours from begintime's hour to endtime's, both included. */
	private SortedMap<String, Integer> hoursAsked(JSONObject r) throws Exception {
		return of(hours, server.terminal(r).terminalid).subMap(r.getString("begintime").substring(0, 13), true,
				r.getString("endtime").substring(0, 13), true);
	}

	private TreeMap<String, Integer> of(Map<String, TreeMap<String, Integer>> kept, String terminalid) {
		return kept.computeIfAbsent(terminalid, k -> new TreeMap<>());
	}
}

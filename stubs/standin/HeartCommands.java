// Stand-in for the watch platform server: the legacy heart poll of InformationService.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The watch server's commands for the legacy heart poll of InformationService. What a watch sends
 * (a fence alert, an SOS) waits per binding until the next poll of that user takes it; the reply
 * is the GuardianShipLog shape: result {authpass, authphone, pushmaps[{terminalid,
 * userterminalname, time, chager, lowbat, pushfencing[...], sosmsg}]}.
 */
public class HeartCommands {
	private final WatchServer server;
	private final Map<String, List<JSONObject>> queued = new HashMap<>();

	HeartCommands(WatchServer server) {
		this.server = server;
	}

	static void install(WatchServer server) {
		HeartCommands area = new HeartCommands(server);
		server.keep(area);
		server.on("heart", (r, c) -> area.poll(r, c));
	}

	/** The watch entered (notice 1) or left (notice 2) a fence. */
	public void addFenceAlert(String terminalid, String fencingid, String fencingname, int notice) throws Exception {
		synchronized (server) {
			for (WatchServer.Binding b : bindingsOf(terminalid)) {
				JSONObject fence = new JSONObject().put("fencingid", fencingid).put("fencingname", fencingname)
						.put("notice", notice).put("pushdesc", fencingname).put("time", time());
				queue(b, event(b).put("pushfencing", new JSONArray().put(fence)));
			}
		}
	}

	/** The child pressed SOS at this position (BD-09 degrees). */
	public void addSos(String terminalid, double lat, double lng) throws Exception {
		synchronized (server) {
			for (WatchServer.Binding b : bindingsOf(terminalid)) {
				JSONObject sos = new JSONObject().put("time", time()).put("origilat", (int) Math.round(lat * 1e6))
						.put("origilng", (int) Math.round(lng * 1e6)).put("pushdesc", "SOS");
				queue(b, event(b).put("pushfencing", new JSONArray()).put("sosmsg", sos));
			}
		}
	}

	/** What a poll has not taken yet for this binding. */
	public List<JSONObject> queued(String userterminalid) {
		synchronized (server) {
			List<JSONObject> events = queued.get(userterminalid);
			return events == null ? new ArrayList<>() : new ArrayList<>(events);
		}
	}

	private String poll(JSONObject request, WatchServer.Connection connection) throws Exception {
		// The long location socket's keep-alive waits for no answer.
		if (connection.live) {
			return null;
		}
		JSONArray pushmaps = new JSONArray();
		for (WatchServer.Binding b : server.bindingsOf(server.caller(request))) {
			List<JSONObject> events = queued.remove(b.userterminalid);
			if (events != null) {
				for (JSONObject event : events) {
					pushmaps.put(event);
				}
			}
		}
		return WatchServer.reply(0, new JSONObject().put("authpass", new JSONArray())
				.put("authphone", new JSONArray()).put("pushmaps", pushmaps));
	}

	private List<WatchServer.Binding> bindingsOf(String terminalid) {
		List<WatchServer.Binding> list = new ArrayList<>();
		for (WatchServer.Binding b : server.bindings) {
			if (b.terminal.terminalid.equals(terminalid)) {
				list.add(b);
			}
		}
		return list;
	}

	private void queue(WatchServer.Binding b, JSONObject event) {
		queued.computeIfAbsent(b.userterminalid, k -> new ArrayList<>()).add(event);
	}

	private static JSONObject event(WatchServer.Binding b) throws Exception {
		return new JSONObject().put("terminalid", b.terminal.terminalid).put("userterminalname", b.name)
				.put("time", time()).put("chager", false).put("lowbat", false);
	}

	private static String time() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}

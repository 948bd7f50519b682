// Stand-in for the watch platform server: queued watch alerts and user events, push counts and reads.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The watch server's commands for queued watch alerts and user events, push counts and reads.
 * Every user bound to a watch has a queue of its own for that watch: a watch alert goes to all of
 * them, a user event to the user it concerns. getpushnotification counts the caller's queues,
 * userread and terminalread hand out one queue's user events or watch alerts and empty them.
 * After adding, a run sends the push broadcast as the push server would.
 */
public class PushCommands {

	/** What waits for one binding (user and watch). */
	static class Queue {
		final List<JSONObject> ischager = new ArrayList<>(), islowbat = new ArrayList<>(),
				pushfencing = new ArrayList<>(), sosmsg = new ArrayList<>();
		final List<JSONObject> authphone = new ArrayList<>(), ownerchange = new ArrayList<>(),
				kickuser = new ArrayList<>();

		int terminalCount() {
			return ischager.size() + islowbat.size() + pushfencing.size() + sosmsg.size();
		}

		int userCount() {
			return authphone.size() + ownerchange.size() + kickuser.size();
		}
	}

	private final WatchServer server;
	private final Map<WatchServer.Binding, Queue> queues = new HashMap<>();
	private int logid;

	private PushCommands(WatchServer server) {
		this.server = server;
	}

	static void install(WatchServer server) {
		PushCommands area = new PushCommands(server);
		server.keep(area);
		server.on("getpushnotification", (r, c) -> {
			JSONArray list = new JSONArray();
			int total = 0;
			for (WatchServer.Binding b : server.bindingsOf(server.caller(r))) {
				Queue q = area.queue(b);
				list.put(new JSONObject().put("terminalid", b.terminal.terminalid)
						.put("terminalcount", q.terminalCount()).put("usercount", q.userCount()));
				total += q.terminalCount() + q.userCount();
			}
			return WatchServer.reply(0, new JSONObject().put("terminallist", list).put("totalcount", total));
		});
		server.on("userread", (r, c) -> {
			WatchServer.Binding b = area.binding(server.caller(r), server.terminal(r));
			Queue q = area.queue(b);
			JSONObject result = new JSONObject().put("terminalid", b.terminal.terminalid)
					.put("authphone", drain(q.authphone)).put("ownerchange", drain(q.ownerchange))
					.put("kickuser", drain(q.kickuser)).put("authpass", new JSONArray());
			return WatchServer.reply(0, result);
		});
		server.on("terminalread", (r, c) -> {
			WatchServer.Binding b = area.binding(server.caller(r), server.terminal(r));
			Queue q = area.queue(b);
			JSONObject result = new JSONObject().put("terminalid", b.terminal.terminalid)
					.put("userterminalname", b.name).put("ischager", drain(q.ischager))
					.put("islowbat", drain(q.islowbat)).put("pushfencing", drain(q.pushfencing))
					.put("sosmsg", drain(q.sosmsg));
			return WatchServer.reply(0, result);
		});
	}

	/** The watch's SOS at this GPS position (degrees); times are "yyyy-MM-dd HH:mm:ss". */
	public void addSos(String terminalid, double lat, double lng, String time) throws Exception {
		synchronized (server) {
			JSONObject alert = new JSONObject().put("origilng", micro(lng)).put("origilat", micro(lat))
					.put("pushdesc", "SOS").put("time", time);
			for (WatchServer.Binding b : bindingsOf(terminalid)) {
				queue(b).sosmsg.add(alert);
			}
		}
	}

	/** The watch entered (notice 1) or left (notice 2) a fence, at this GPS position (degrees). */
	public void addFenceAlert(String terminalid, String fencingid, String fencingname, int notice,
			double lat, double lng, String time) throws Exception {
		synchronized (server) {
			JSONObject alert = new JSONObject().put("time", time).put("origilng", micro(lng))
					.put("origilat", micro(lat)).put("fencingid", fencingid).put("fencingname", fencingname)
					.put("notice", notice).put("pushdesc", fencingname);
			for (WatchServer.Binding b : bindingsOf(terminalid)) {
				queue(b).pushfencing.add(alert);
			}
		}
	}

	public void addLowBattery(String terminalid, String time) throws Exception {
		synchronized (server) {
			for (WatchServer.Binding b : bindingsOf(terminalid)) {
				queue(b).islowbat.add(new JSONObject().put("islowbat", true).put("time", time));
			}
		}
	}

	public void addCharging(String terminalid, String time) throws Exception {
		synchronized (server) {
			for (WatchServer.Binding b : bindingsOf(terminalid)) {
				queue(b).ischager.add(new JSONObject().put("ischager", true).put("time", time));
			}
		}
	}

	/** The phone asks to follow the watch: the request goes to the watch's owner. Returns its logid. */
	public String addFollowRequest(String terminalid, String phone, String time) throws Exception {
		synchronized (server) {
			String id = String.valueOf(++logid);
			for (WatchServer.Binding b : bindingsOf(terminalid)) {
				if (b.isowner == 1) {
					queue(b).authphone.add(new JSONObject().put("imei", b.terminal.imei).put("time", time)
							.put("logid", id).put("phone", phone));
				}
			}
			return id;
		}
	}

	/** The user with this phone was made the watch's owner. */
	public void addOwnerChange(String phone, String terminalid, String time) throws Exception {
		synchronized (server) {
			WatchServer.Binding b = binding(server.user(phone), server.terminals.get(terminalid));
			queue(b).ownerchange.add(new JSONObject().put("imei", b.terminal.imei).put("time", time));
		}
	}

	/** The user with this phone was removed from the watch's watchers. */
	public void addKick(String phone, String terminalid) throws Exception {
		synchronized (server) {
			WatchServer.Binding b = binding(server.user(phone), server.terminals.get(terminalid));
			queue(b).kickuser.add(new JSONObject().put("terminalid", terminalid).put("imei", b.terminal.imei));
		}
	}

	private Queue queue(WatchServer.Binding b) {
		Queue q = queues.get(b);
		if (q == null) {
			q = new Queue();
			queues.put(b, q);
		}
		return q;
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

	private WatchServer.Binding binding(WatchServer.User user, WatchServer.Terminal terminal) {
		for (WatchServer.Binding b : server.bindingsOf(user)) {
			if (b.terminal == terminal) {
				return b;
			}
		}
		throw new IllegalArgumentException("not bound");
	}

	private static JSONArray drain(List<JSONObject> items) {
		JSONArray list = new JSONArray(items);
		items.clear();
		return list;
	}

	private static int micro(double degrees) {
		return (int) Math.round(degrees * 1e6);
	}
}

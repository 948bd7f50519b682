// Stand-in for the watch platform server: terminal config, user-terminal info, watchers, white list, shutdown and search.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The watch server's commands for terminal config, user-terminal info, watchers, white list, shutdown and search.
 * The config (smsopen, confirmstate) lives on WatchServer.Terminal, the user-terminal info and each watcher's
 * relation on WatchServer.Binding; the white list and the shutdown and search requests are kept here.
 */
public class ProfileCommands {
	/** terminalid -> its white list, each entry {phoneid, phone{phonename, phonenumber}}. */
	private final Map<String, List<JSONObject>> whiteLists = new LinkedHashMap<>();
	/** terminalids in the order shutdown and search requests reached them. */
	public final List<String> shutdowns = new ArrayList<>();
	public final List<String> searches = new ArrayList<>();
	private final WatchServer server;
	private int sequence;

	private ProfileCommands(WatchServer server) {
		this.server = server;
	}

	static void install(WatchServer server) {
		ProfileCommands area = new ProfileCommands(server);
		server.keep(area);
		server.on("setsmsopen", (r, c) -> {
			server.caller(r);
			server.terminal(r).smsopen = r.getInt("smsopen");
			return WatchServer.reply(0, null);
		});
		server.on("updateconfirmstate", (r, c) -> {
			area.owner(r);
			server.terminal(r).confirmstate = r.getInt("confirmstate");
			return WatchServer.reply(0, null);
		});
		server.on("updateuserterminalinfo", (r, c) -> {
			WatchServer.Binding b = server.binding(r.getString("userterminalid"));
			if (b.user != server.caller(r)) {
				return WatchServer.reply(500, null);
			}
			b.name = r.getString("name");
			b.birthday = r.getString("birthday");
			b.grade = r.getString("grade");
			b.mobile = r.getString("mobile");
			b.relation = r.getString("relation");
			b.height = r.getInt("height");
			b.weight = r.getInt("weight");
			b.gender = r.getInt("gender");
			return WatchServer.reply(0, null);
		});
		server.on("updateuserterminalinfo2", (r, c) -> {
			area.mine(r);
			WatchServer.Binding b = area.watcher(server.terminal(r), r.getString("phonenumber"));
			if (b == null) {
				return WatchServer.reply(500, null);
			}
			b.relation = r.getString("relation");
			return WatchServer.reply(0, null);
		});
		server.on("querywatcherlist", (r, c) -> {
			area.mine(r);
			JSONArray list = new JSONArray();
			for (WatchServer.Binding b : area.watchers(server.terminal(r))) {
				list.put(new JSONObject().put("isowner", b.isowner)
						.put("phone", new JSONObject().put("phonename", b.relation).put("phonenumber", b.user.phone)));
			}
			return WatchServer.reply(0, list);
		});
		server.on("getuserterminallist", (r, c) -> {
			WatchServer.User me = area.mine(r).user;
			JSONArray list = new JSONArray();
			for (WatchServer.Binding b : area.watchers(server.terminal(r))) {
				if (b.user != me) {
					list.put(b.user.phone);
				}
			}
			return WatchServer.reply(0, new JSONObject().put("terminaluserlist", list));
		});
		server.on("querywhitelist", (r, c) -> {
			area.mine(r);
			return WatchServer.reply(0, new JSONArray(area.whiteList(server.terminal(r).terminalid)));
		});
		server.on("savewhitelist", (r, c) -> {
			area.mine(r);
			area.addGuest(server.terminal(r).terminalid, r.getString("phone"), r.getString("relation"));
			return WatchServer.reply(0, null);
		});
		server.on("updatewhitelist", (r, c) -> {
			area.mine(r);
			JSONObject guest = area.guest(server.terminal(r).terminalid, r.getString("phoneid"));
			if (guest == null) {
				return WatchServer.reply(500, null);
			}
			guest.put("phone", new JSONObject().put("phonename", r.getString("relation")).put("phonenumber", r.getString("phone")));
			return WatchServer.reply(0, null);
		});
		server.on("deletewhitelist", (r, c) -> {
			area.mine(r);
			JSONObject guest = area.guest(server.terminal(r).terminalid, r.getString("phoneid"));
			if (guest == null) {
				return WatchServer.reply(500, null);
			}
			area.whiteLists.get(server.terminal(r).terminalid).remove(guest);
			return WatchServer.reply(0, null);
		});
		server.on("changeterminalowner", (r, c) -> {
			WatchServer.Binding me = area.owner(r);
			WatchServer.Binding next = area.watcher(me.terminal, r.getString("username"));
			if (next == null || next == me) {
				return WatchServer.reply(500, null);
			}
			me.isowner = 0;
			next.isowner = 1;
			return WatchServer.reply(0, null);
		});
		server.on("kickterminaluser", (r, c) -> {
			WatchServer.Binding me = area.owner(r);
			WatchServer.Binding member = area.watcher(me.terminal, r.getString("username"));
			if (member == null || member == me) {
				return WatchServer.reply(500, null);
			}
			server.bindings.remove(member);
			return WatchServer.reply(0, null);
		});
		server.on("deleteterminal", (r, c) -> {
			server.bindings.remove(area.mine(r));
			return WatchServer.reply(0, null);
		});
		server.on("shutdown", (r, c) -> {
			area.owner(r);
			area.shutdowns.add(server.terminal(r).terminalid);
			return WatchServer.reply(0, null);
		});
		server.on("search", (r, c) -> {
			area.mine(r);
			area.searches.add(server.terminal(r).terminalid);
			return WatchServer.reply(0, null);
		});
	}

	/** Adds a guest to the watch's white list as the app's savewhitelist does; returns its phoneid. */
	public String addGuest(String terminalid, String phone, String relation) throws Exception {
		synchronized (server) {
			String phoneid = String.valueOf(500000 + ++sequence);
			whiteList(terminalid).add(new JSONObject().put("phoneid", phoneid)
					.put("phone", new JSONObject().put("phonename", relation).put("phonenumber", phone)));
			return phoneid;
		}
	}

	/** The watch's white list as the server keeps it. */
	public List<JSONObject> whiteList(String terminalid) {
		synchronized (server) {
			return whiteLists.computeIfAbsent(terminalid, k -> new ArrayList<>());
		}
	}

	private JSONObject guest(String terminalid, String phoneid) {
		for (JSONObject guest : whiteList(terminalid)) {
			if (guest.optString("phoneid").equals(phoneid)) {
				return guest;
			}
		}
		return null;
	}

	/** The bindings of this watch, in the order they were made. */
	private List<WatchServer.Binding> watchers(WatchServer.Terminal terminal) {
		List<WatchServer.Binding> list = new ArrayList<>();
		for (WatchServer.Binding b : server.bindings) {
			if (b.terminal == terminal) {
				list.add(b);
			}
		}
		return list;
	}

	private WatchServer.Binding watcher(WatchServer.Terminal terminal, String phone) {
		for (WatchServer.Binding b : watchers(terminal)) {
			if (b.user.phone.equals(phone)) {
				return b;
			}
		}
		return null;
	}

	/** The caller's binding to the request's watch; a caller who does not follow it is refused. */
	private WatchServer.Binding mine(JSONObject request) throws Exception {
		WatchServer.Binding b = watcher(server.terminal(request), server.caller(request).phone);
		if (b == null) {
			throw new IllegalArgumentException("not a watcher");
		}
		return b;
	}

	/** As mine, for what only the watch's admin may do. */
	private WatchServer.Binding owner(JSONObject request) throws Exception {
		WatchServer.Binding b = mine(request);
		if (b.isowner != 1) {
			throw new IllegalArgumentException("not the admin");
		}
		return b;
	}
}

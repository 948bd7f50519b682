// Stand-in for the watch platform server: safe zones (fences), the legacy deletefencingrelation.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The watch server's commands for safe zones (fences), the legacy deletefencingrelation. A fence
 * applies to one or more watches, with one relation (relationId) per watch; deleting a watch's
 * relation takes the fence off that watch's list, and a fence with no relation left is gone.
 */
public class FenceCommands {

	public static class Fence {
		public final String fencingid;
		public String fencingname, fencingdesc;
		public int fencingtype, notice;
		/** terminalid -> relationId, in the order the watches were added. */
		public final Map<String, String> relations = new LinkedHashMap<>();

		Fence(String fencingid) {
			this.fencingid = fencingid;
		}
	}

	public final Map<String, Fence> fences = new LinkedHashMap<>();
	/** When set, deletefencingrelation answers code 1 and keeps the relation (a refused delete). */
	public boolean refuseDelete;
	private final WatchServer server;
	private int sequence;

	private FenceCommands(WatchServer server) {
		this.server = server;
	}

	static void install(WatchServer server) {
		FenceCommands area = new FenceCommands(server);
		server.keep(area);
		server.on("getfencinglist", (r, c) -> {
			String terminalid = server.terminal(r).terminalid;
			JSONArray list = new JSONArray();
			for (Fence f : area.fencesOf(terminalid)) {
				list.put(new JSONObject().put("fencingid", f.fencingid).put("fencingname", f.fencingname)
						.put("fencingtype", f.fencingtype).put("notice", f.notice).put("fencingdesc", f.fencingdesc)
						.put("relationId", f.relations.get(terminalid)));
			}
			return WatchServer.reply(0, list);
		});
		server.on("savefencing", (r, c) -> {
			server.caller(r);
			area.addFence(r.getString("fencingname"), r.getInt("fencingtype"), r.getString("fencingdesc"),
					r.getInt("notice"), r.getString("terminalid").split(","));
			return WatchServer.reply(0, null);
		});
		server.on("updatefencing", (r, c) -> {
			WatchServer.User user = server.caller(r);
			Fence f = area.fences.get(r.getString("fencingid"));
			if (f == null) {
				return WatchServer.reply(1, null);
			}
			f.fencingname = r.getString("fencingname");
			f.fencingtype = r.getInt("fencingtype");
			f.fencingdesc = r.getString("fencingdesc");
			f.notice = r.getInt("notice");
			List<String> chosen = List.of(r.getString("terminalid").split(","));
			// The caller chose among its own watches: the ones left out lose the fence, others keep it.
			for (WatchServer.Binding b : server.bindingsOf(user)) {
				if (!chosen.contains(b.terminal.terminalid)) {
					f.relations.remove(b.terminal.terminalid);
				}
			}
			for (String terminalid : chosen) {
				area.relate(f, terminalid);
			}
			return WatchServer.reply(0, null);
		});
		server.on("queryfencingrelation", (r, c) -> {
			server.caller(r);
			Fence f = area.fences.get(r.getString("fencingid"));
			JSONArray list = new JSONArray();
			if (f != null) {
				for (String terminalid : f.relations.keySet()) {
					list.put(new JSONObject().put("terminalId", terminalid));
				}
			}
			return WatchServer.reply(0, list);
		});
		server.on("deletefencingrelation", (r, c) -> {
			server.caller(r);
			String relationId = r.getString("relationId");
			for (Fence f : area.fences.values()) {
				if (!area.refuseDelete && f.relations.values().remove(relationId)) {
					if (f.relations.isEmpty()) {
						area.fences.remove(f.fencingid);
					}
					return WatchServer.reply(0, null);
				}
			}
			return WatchServer.reply(1, null);
		});
	}

	/** A fence on these watches, as savefencing makes it; returns its fencingid. */
	public String addFence(String name, int type, String desc, int notice, String... terminalids) {
		synchronized (server) {
			Fence f = new Fence(String.valueOf(500000 + ++sequence));
			f.fencingname = name;
			f.fencingtype = type;
			f.fencingdesc = desc;
			f.notice = notice;
			for (String terminalid : terminalids) {
				relate(f, terminalid);
			}
			fences.put(f.fencingid, f);
			return f.fencingid;
		}
	}

	/** The fences on this watch, oldest first. */
	public List<Fence> fencesOf(String terminalid) {
		synchronized (server) {
			List<Fence> list = new ArrayList<>();
			for (Fence f : fences.values()) {
				if (f.relations.containsKey(terminalid)) {
					list.add(f);
				}
			}
			return list;
		}
	}

	private void relate(Fence f, String terminalid) {
		if (!f.relations.containsKey(terminalid)) {
			f.relations.put(terminalid, String.valueOf(700000 + ++sequence));
		}
	}
}

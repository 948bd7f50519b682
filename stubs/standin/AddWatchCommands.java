// Stand-in for the watch platform server: binding a new watch (addterminal).
package standin;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/** The watch server's commands for binding a new watch (addterminal). */
public class AddWatchCommands {
	/** How many users one watch takes; one more answers 101. */
	public static final int LIMIT = 10;

	private final WatchServer server;
	/** Codes the platform does not know as watches: they answer 300 like a code that is not 15 digits. */
	private final Set<String> unknown = new HashSet<>();

	private AddWatchCommands(WatchServer server) {
		this.server = server;
	}

	static void install(WatchServer server) {
		AddWatchCommands area = new AddWatchCommands(server);
		server.keep(area);
		// 300 not a watch code; 5 the caller has it already; 101 the watch is full; code 0 with
		// confirmstate 0 and the owner's phone when the owner lets no new member in; else bound.
		server.on("addterminal", (r, c) -> area.add(server.caller(r), r.getString("imei"),
				r.getString("terminalname"), r.getString("mobile")));
	}

	/** The platform refuses this code from now on (300), as it does a code it never made. */
	public void refuse(String imei) {
		synchronized (server) {
			unknown.add(imei);
		}
	}

	private String add(WatchServer.User caller, String imei, String name, String mobile) throws Exception {
		if (!imei.matches("\\d{15}") || unknown.contains(imei)) {
			return WatchServer.reply(300, null);
		}
		WatchServer.Binding owner = null;
		int members = 0;
		for (WatchServer.Binding b : server.bindings) {
			if (b.terminal.imei.equals(imei)) {
				if (b.user == caller) {
					return WatchServer.reply(5, null);
				}
				members++;
				if (b.isowner == 1) {
					owner = b;
				}
			}
		}
		if (members >= LIMIT) {
			return WatchServer.reply(101, null);
		}
		if (owner != null && owner.terminal.confirmstate == 0) {
			return WatchServer.reply(0, new JSONObject().put("terminalid", owner.terminal.terminalid)
					.put("isOwner", 0).put("ownerphone", owner.user.phone).put("confirmstate", 0));
		}
		WatchServer.Binding b = server.bind(caller.phone, imei, name);
		b.mobile = mobile;
		String ownerphone = owner == null ? caller.phone : owner.user.phone;
		return WatchServer.reply(0, new JSONObject().put("userterminalid", b.userterminalid)
				.put("terminalid", b.terminal.terminalid).put("isOwner", b.isowner).put("ownerphone", ownerphone)
				.put("confirmstate", b.terminal.confirmstate));
	}
}

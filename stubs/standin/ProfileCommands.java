// Stand-in for the watch platform server: terminal config, user-terminal info, watchers, white list, shutdown and search.
package standin;

/** The watch server's commands for terminal config, user-terminal info, watchers, white list, shutdown and search. */
public class ProfileCommands {

	static void install(WatchServer server) {
	}
}

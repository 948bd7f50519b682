// Stand-in for the watch platform server: binding a new watch (addterminal).
package standin;

/** The watch server's commands for binding a new watch (addterminal). */
public class AddWatchCommands {

	static void install(WatchServer server) {
	}
}

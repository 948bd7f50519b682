// Stand-in for the watch platform server: the legacy heart poll of InformationService.
package standin;

/** The watch server's commands for the legacy heart poll of InformationService. */
public class HeartCommands {

	static void install(WatchServer server) {
	}
}

// Stand-in for the watch platform server: safe zones (fences), the legacy deletefencingrelation.
package standin;

/** The watch server's commands for safe zones (fences), the legacy deletefencingrelation. */
public class FenceCommands {

	static void install(WatchServer server) {
	}
}

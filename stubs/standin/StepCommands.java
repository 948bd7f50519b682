// Stand-in for the watch platform server: step counts by hour and day.
package standin;

/** The watch server's commands for step counts by hour and day. */
public class StepCommands {

	static void install(WatchServer server) {
	}
}

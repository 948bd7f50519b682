// Stand-in for the watch platform server: queued watch alerts and user events, push counts and reads.
package standin;

/** The watch server's commands for queued watch alerts and user events, push counts and reads. */
public class PushCommands {

	static void install(WatchServer server) {
	}
}

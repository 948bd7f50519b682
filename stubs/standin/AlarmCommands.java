// Stand-in for the watch platform server: alarms (legacy channel) and silence periods.
package standin;

/** The watch server's commands for alarms (legacy channel) and silence periods. */
public class AlarmCommands {

	static void install(WatchServer server) {
	}
}

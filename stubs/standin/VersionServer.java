// Stand-in for the school platform's version API (GET /api/v2/latestversion), served on this machine.
package standin;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Answers the version check from its settings. The app asks an address of its own; the JVM's
 * http.proxyHost / http.proxyPort (see {@link #proxyTo()}) lead that request here.
 */
public class VersionServer {
	public volatile String appName = "secondwatch";
	public volatile String appVersion;
	public volatile String minVersion;
	public volatile String appUrl = "http://api.schoolmsg.example/download/secondwatch.apk";
	public volatile String desc = "";
	private final HttpServer server;

	public VersionServer(String appVersion, String minVersion) throws IOException {
		this.appVersion = appVersion;
		this.minVersion = minVersion;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/api/v2/latestversion", exchange -> {
			byte[] body = ("{\"appName\":" + JSONObject.quote(appName) + ",\"appVersion\":" + JSONObject.quote(this.appVersion)
					+ ",\"minVersion\":" + JSONObject.quote(this.minVersion) + ",\"appUrl\":" + JSONObject.quote(appUrl)
					+ ",\"desc\":" + JSONObject.quote(desc) + "}").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Points the JVM's HTTP proxy at this server, so the app's version URL reaches it. */
	public void proxyTo() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port()));
	}

	public void stop() {
		server.stop(0);
	}
}

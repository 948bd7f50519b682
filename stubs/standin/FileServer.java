// Stand-in for a download host (the app update's Constant.downloadUrl): plain HTTP files, served on this machine.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Serves the files put into it on 127.0.0.1 (an ephemeral port). A request with a Range header
 * "bytes=N-" gets 206 with the bytes from N and Content-Range "bytes N-last/total", unless
 * ignoreRange is set: then, as a host without Range support, 200 and the whole file.
 */
public class FileServer {
	/** The Range header of each request in order, "" when it had none. */
	public final List<String> ranges = Collections.synchronizedList(new ArrayList<>());
	public volatile boolean ignoreRange;
	private final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final ExecutorService pool = Executors.newCachedThreadPool();
	private final HttpServer server;

	public FileServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(pool);
		server.createContext("/", exchange -> {
			byte[] file = files.get(exchange.getRequestURI().getPath());
			String range = exchange.getRequestHeaders().getFirst("Range");
			ranges.add(range == null ? "" : range);
			range = ignoreRange ? null : range;
			try (OutputStream out = exchange.getResponseBody()) {
				if (file == null) {
					exchange.sendResponseHeaders(404, -1);
					return;
				}
				int from = 0;
				if (range != null && range.startsWith("bytes=")) {
					from = Integer.parseInt(range.substring(6, range.indexOf('-')));
					exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
				}
				exchange.sendResponseHeaders(range == null ? 200 : 206, file.length - from);
				out.write(file, from, file.length - from);
			} catch (IOException e) {
				// the client stopped reading (a paused download)
			}
		});
		server.start();
	}

	/** Serves these bytes under /name; returns their URL. */
	public String put(String name, byte[] content) {
		files.put("/" + name, content);
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + name;
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}
}

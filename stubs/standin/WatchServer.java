// Stand-in for the watch platform server: the framed JSON protocol on 11645 and pictures on 11647.
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Keeps users, watches and their bindings in memory and answers each command from that state.
 * A frame is a 4-byte big-endian length, then UTF-8 JSON; a reply writes "result" last and
 * compact, as NetUtils.secondParse reads it. A run or a test adds what a watch would send through
 * the public methods (positions, track points) and the areas' own classes.
 */
public class WatchServer {
	public static final int PORT = 11645;
	public static final int PICTURE_PORT = 11647;
	/** The loopback address it listens on: the app's own setting, watch.server.ip. */
	public static final String HOST = System.getProperty("watch.server.ip", "127.0.0.1");

	/** One command: returns the reply body, or null when it sends its frames itself. */
	public interface Command {
		String handle(JSONObject request, Connection connection) throws Exception;
	}

	public static class User {
		public final String phone, userid, userkey;
		public String channelId, baiduUserId;
		public int pushFlag;

		User(String phone, String userid, String userkey) {
			this.phone = phone;
			this.userid = userid;
			this.userkey = userkey;
		}
	}

	public static class Terminal {
		public final String terminalid, imei;
		public int smsopen;
		public int confirmstate = 1;
		public final List<JSONObject> positions = new ArrayList<>();
		public final List<JSONObject> track = new ArrayList<>();
		/** Positions that the next active locates find, in order; the latest position when empty. */
		public final Deque<JSONObject> fixes = new ArrayDeque<>();
		public boolean refuseLocate;
		/** The watch answers at once: "locating" and the position reach the app in one write. */
		public boolean fixAtOnce;
		/** The server closes the locate socket without an answer, as on a restart. */
		public boolean hangUpLocate;

		Terminal(String terminalid, String imei) {
			this.terminalid = terminalid;
			this.imei = imei;
		}
	}

	public static class Binding {
		public final User user;
		public final Terminal terminal;
		public final String userterminalid;
		public int isowner;
		public String name = "", birthday = "", grade = "", mobile = "", relation = "";
		public int gender = 1, height, weight;

		Binding(User user, Terminal terminal, String userterminalid) {
			this.user = user;
			this.terminal = terminal;
			this.userterminalid = userterminalid;
		}
	}

	/** One client connection; a command may send several frames on it (the long socket). */
	public static class Connection {
		private final Socket socket;
		/** Set once the connection carries an active locate or a time sync: the long socket. */
		public boolean live;

		Connection(Socket socket) {
			this.socket = socket;
		}

		public void send(String body) throws IOException {
			sendBytes(body.getBytes(StandardCharsets.UTF_8));
		}

		/** One frame in one write, so a client never reads a frame in pieces it did not expect. */
		public synchronized void sendBytes(byte[] json) throws IOException {
			byte[] frame = new byte[json.length + 4];
			frame[0] = (byte) (json.length >>> 24);
			frame[1] = (byte) (json.length >>> 16);
			frame[2] = (byte) (json.length >>> 8);
			frame[3] = (byte) json.length;
			System.arraycopy(json, 0, frame, 4, json.length);
			OutputStream out = socket.getOutputStream();
			out.write(frame);
			out.flush();
		}

		/** Several frames back to back in one write. */
		public synchronized void sendTogether(String... bodies) throws IOException {
			ByteArrayOutputStream frames = new ByteArrayOutputStream();
			for (String body : bodies) {
				byte[] json = body.getBytes(StandardCharsets.UTF_8);
				frames.write(new byte[] {(byte) (json.length >>> 24), (byte) (json.length >>> 16), (byte) (json.length >>> 8), (byte) json.length});
				frames.write(json);
			}
			socket.getOutputStream().write(frames.toByteArray());
		}
	}

	public final Map<String, User> users = new LinkedHashMap<>();
	public final Map<String, Terminal> terminals = new LinkedHashMap<>();
	public final List<Binding> bindings = new ArrayList<>();
	public final Map<String, byte[]> pictures = new HashMap<>();
	public final List<JSONObject> requests = new ArrayList<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final Map<Class<?>, Object> areas = new HashMap<>();
	private final ExecutorService pool = Executors.newCachedThreadPool();
	final ScheduledExecutorService later = Executors.newSingleThreadScheduledExecutor();
	/** The clients' open connections, closed at stop as a server that goes away closes them. */
	private final Set<Socket> open = ConcurrentHashMap.newKeySet();
	private final ServerSocket main;
	private final ServerSocket picture;
	private int sequence;

	public WatchServer() throws IOException {
		main = listen(PORT);
		picture = listen(PICTURE_PORT);
		pool.execute(() -> accept(main, this::serve));
		pool.execute(() -> accept(picture, this::servePicture));
		on("getserviceip", (r, c) -> reply(0, new JSONObject().put("ip", HOST).put("port", PORT)));
		on("getaccesstoken", (r, c) -> {
			User user = user(r.getString("phonenumber"));
			return reply(0, new JSONObject().put("userid", user.userid).put("userkey", user.userkey));
		});
		on("getterminallist", (r, c) -> {
			JSONArray list = new JSONArray();
			for (Binding b : bindingsOf(caller(r))) {
				list.put(new JSONObject().put("terminalid", b.terminal.terminalid)
						.put("userterminalid", b.userterminalid).put("isowner", b.isowner));
			}
			return reply(0, list);
		});
		on("queryuserterminalinfo", (r, c) -> {
			JSONArray ids = r.getJSONArray("userterminalids"), list = new JSONArray();
			for (int i = 0; i < ids.length(); i++) {
				Binding b = binding(ids.getString(i));
				list.put(new JSONObject().put("name", b.name).put("birthday", b.birthday).put("grade", b.grade)
						.put("mobile", b.mobile).put("relation", b.relation).put("gender", b.gender)
						.put("height", b.height).put("weight", b.weight));
			}
			return reply(0, list);
		});
		on("terminalconfig", (r, c) -> {
			Terminal t = terminal(r);
			return reply(0, new JSONObject().put("imei", t.imei).put("smsopen", t.smsopen)
					.put("confirmstate", t.confirmstate));
		});
		on("updatepushnotification", (r, c) -> {
			User user = caller(r);
			user.channelId = r.getString("channelid");
			user.baiduUserId = r.getString("baiduuserid");
			user.pushFlag = r.getInt("flag");
			return reply(0, null);
		});
		on("location", (r, c) -> {
			Terminal t = terminal(r);
			JSONObject last = t.positions.isEmpty() ? position(t, 0, 0, 0, 1, now()) : t.positions.get(t.positions.size() - 1);
			return reply(0, new JSONArray().put(last));
		});
		on("locus", (r, c) -> {
			Terminal t = terminal(r);
			String begin = digits(r.getString("begintime")), end = digits(r.getString("endtime"));
			JSONArray list = new JSONArray();
			for (JSONObject p : t.track) {
				String time = digits(p.getString("dateTime"));
				if (time.compareTo(begin) >= 0 && time.compareTo(end) <= 0) {
					list.put(p);
				}
			}
			return reply(0, list);
		});
		on("locationactive", (r, c) -> {
			c.live = true;
			Terminal t = terminal(r);
			if (t.refuseLocate) {
				return reply(0, new JSONObject().put("state", 3));
			}
			if (t.hangUpLocate) {
				c.socket.close();
				return null;
			}
			JSONObject fix = t.fixes.isEmpty() ? null : t.fixes.poll();
			if (fix != null) {
				t.positions.add(fix);
			}
			JSONObject found = t.positions.isEmpty() ? null : t.positions.get(t.positions.size() - 1);
			String locating = reply(0, new JSONObject().put("state", 2).put("content", found));
			String located = reply(0, new JSONObject().put("state", 0).put("content", found));
			if (t.fixAtOnce) {
				c.sendTogether(locating, located);
				return null;
			}
			c.send(locating);
			later.schedule(() -> sendQuietly(c, located), 500, TimeUnit.MILLISECONDS);
			return null;
		});
		on("synctime", (r, c) -> {
			c.live = true;
			return reply(0, new JSONObject().put("state", 0).put("content",
					new JSONObject().put("terminalid", terminal(r).terminalid).put("curdatetime", now())));
		});
		FenceCommands.install(this);
		PushCommands.install(this);
		ProfileCommands.install(this);
		AlarmCommands.install(this);
		AddWatchCommands.install(this);
		StepCommands.install(this);
		HeartCommands.install(this);
	}

	public void on(String cmd, Command command) {
		commands.put(cmd, command);
	}

	/** An area's own state: each *Commands class that keeps any registers it here when installed. */
	public <T> T area(Class<T> type) {
		return type.cast(areas.get(type));
	}

	public void keep(Object area) {
		areas.put(area.getClass(), area);
	}

	public void stop() throws IOException {
		main.close();
		picture.close();
		pool.shutdownNow();
		later.shutdownNow();
		for (Socket socket : open) {
			socket.close();
		}
	}

	/** The user with this phone number, made on first use. */
	public synchronized User user(String phone) {
		User user = users.get(phone);
		if (user == null) {
			int n = ++sequence;
			user = new User(phone, String.valueOf(100000 + n), String.format(Locale.US, "%032x", phone.hashCode() * 1000003L + n));
			users.put(phone, user);
		}
		return user;
	}

	/** Binds the watch with this 15-digit code to the user; the first to bind a watch owns it. */
	public synchronized Binding bind(String phone, String imei, String name) {
		Terminal terminal = null;
		for (Terminal t : terminals.values()) {
			if (t.imei.equals(imei)) {
				terminal = t;
			}
		}
		boolean first = terminal == null;
		if (first) {
			terminal = new Terminal(String.valueOf(200000 + ++sequence), imei);
			terminals.put(terminal.terminalid, terminal);
		}
		Binding b = new Binding(user(phone), terminal, String.format(Locale.US, "%016d", 3000000000L + ++sequence));
		b.isowner = first ? 1 : 0;
		b.name = name;
		bindings.add(b);
		return b;
	}

	/** A position the watch reports (BD-09 degrees, datetime yyyyMMddHHmmss). */
	public synchronized JSONObject addPosition(String terminalid, double lat, double lng, int battery, int positiontype, String datetime) throws Exception {
		Terminal t = terminals.get(terminalid);
		JSONObject p = position(t, lat, lng, battery, positiontype, datetime);
		t.positions.add(p);
		return p;
	}

	/** A point of the watch's track (BD-09 degrees, dateTime yyyyMMddHHmmss). */
	public synchronized void addTrackPoint(String terminalid, double lat, double lng, int battery, int positiontype, int movetype,
			String dateTime) throws Exception {
		terminals.get(terminalid).track.add(new JSONObject().put("baidulat", (int) Math.round(lat * 1e6))
				.put("baidulng", (int) Math.round(lng * 1e6)).put("dateTime", dateTime).put("movetype", movetype)
				.put("positiontype", positiontype).put("battery", battery));
	}

	public synchronized List<Binding> bindingsOf(User user) {
		List<Binding> list = new ArrayList<>();
		for (Binding b : bindings) {
			if (b.user == user) {
				list.add(b);
			}
		}
		return list;
	}

	public synchronized Binding binding(String userterminalid) {
		for (Binding b : bindings) {
			if (b.userterminalid.equals(userterminalid)) {
				return b;
			}
		}
		throw new IllegalArgumentException("no binding " + userterminalid);
	}

	/** The user whose userkey the request carries. */
	public synchronized User caller(JSONObject request) throws Exception {
		String key = request.getString("userkey");
		for (User user : users.values()) {
			if (user.userkey.equals(key)) {
				return user;
			}
		}
		throw new IllegalArgumentException("unknown userkey");
	}

	/** The watch that the request's terminalid names. */
	public synchronized Terminal terminal(JSONObject request) throws Exception {
		Terminal t = terminals.get(request.getString("terminalid"));
		if (t == null) {
			throw new IllegalArgumentException("unknown terminal");
		}
		return t;
	}

	/** A reply body with "result" last; a null result leaves it out. */
	public static String reply(int code, Object result) throws Exception {
		JSONObject body = new JSONObject().put("code", code).put("desc", code == 0 ? "success" : "failure");
		if (result != null) {
			body.put("result", result);
		}
		return body.toString();
	}

	public static String now() {
		return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
	}

	private static String digits(String time) {
		return time.replaceAll("\\D", "");
	}

	private static JSONObject position(Terminal t, double lat, double lng, int battery, int positiontype, String datetime) throws Exception {
		return new JSONObject().put("terminalid", t.terminalid).put("baidulat", (int) Math.round(lat * 1e6))
				.put("baidulng", (int) Math.round(lng * 1e6)).put("battery", battery)
				.put("positiontype", positiontype).put("datetime", datetime).put("curdatetime", datetime);
	}

	private static ServerSocket listen(int port) throws IOException {
		// The previous server's port is free only once its accept thread has woken from close:
		// on a busy machine that takes a moment.
		for (int tries = 1; ; tries++) {
			ServerSocket socket = new ServerSocket();
			socket.setReuseAddress(true);
			try {
				socket.bind(new InetSocketAddress(HOST, port));
				return socket;
			} catch (BindException e) {
				socket.close();
				if (tries == 50)
					throw e;
				try {
					Thread.sleep(100);
				} catch (InterruptedException stop) {
					throw e;
				}
			}
		}
	}

	private interface Session {
		void run(Socket socket) throws Exception;
	}

	private void accept(ServerSocket server, Session session) {
		while (!server.isClosed()) {
			try {
				Socket socket = server.accept();
				open.add(socket);
				pool.execute(() -> {
					try (Socket s = socket) {
						session.run(s);
					} catch (Exception e) {
						// the client went away
					} finally {
						open.remove(socket);
					}
				});
			} catch (IOException e) {
				return;
			}
		}
	}

	/** Answers every frame of a connection until the client closes it. */
	private void serve(Socket socket) throws Exception {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		Connection connection = new Connection(socket);
		while (true) {
			byte[] body;
			try {
				body = new byte[in.readInt()];
			} catch (EOFException e) {
				return;
			}
			in.readFully(body);
			JSONObject request = new JSONObject(new String(body, StandardCharsets.UTF_8));
			String answer;
			synchronized (this) {
				requests.add(request);
				Command command = commands.get(request.optString("cmd"));
				if (command == null) {
					answer = request.optString("cmd").equals("heart") ? null : reply(404, null);
				} else {
					try {
						answer = command.handle(request, connection);
					} catch (IllegalArgumentException e) {
						answer = reply(500, null);
					}
				}
			}
			if (answer != null) {
				connection.send(answer);
			}
		}
	}

	/** Pictures: 0x02 uploads [userkey 32][userterminalid 16][name 256][file]; 0x01 downloads. */
	private void servePicture(Socket socket) throws Exception {
		DataInputStream in = new DataInputStream(socket.getInputStream());
		byte[] body = new byte[in.readInt()];
		in.readFully(body);
		String userterminalid = new String(body, 33, 16, StandardCharsets.UTF_8);
		OutputStream out = socket.getOutputStream();
		if (body[0] == 0x02) {
			synchronized (this) {
				pictures.put(userterminalid, Arrays.copyOfRange(body, 305, body.length));
			}
			out.write(new byte[] {0, 0, 0, 1, 2});
			out.flush();
		} else {
			byte[] image;
			synchronized (this) {
				image = pictures.get(userterminalid);
			}
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			reply.write(1);
			if (image != null) {
				reply.write(new byte[256]);
				reply.write(image);
			}
			new Connection(socket).sendBytes(reply.toByteArray());
		}
	}

	private static void sendQuietly(Connection connection, String body) {
		try {
			connection.send(body);
		} catch (Exception e) {
			// the client went away
		}
	}
}

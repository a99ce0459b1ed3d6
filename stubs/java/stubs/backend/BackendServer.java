/*
 * Stand-in for the app's backend (which cannot be had). It is NOT part of the app.
 * One in-memory server: the JDK's com.sun.net.httpserver.HttpServer does the HTTP work on an internal
 * port; 127.0.0.1:80 (plain) and 127.0.0.1:443 (TLS) are small fronts that relay to it (see Front for
 * why). Ports overridable with -Dstub.port.http / -Dstub.port.https; the TLS key store is read from
 * -Dstub.keystore, password -Dstub.keystore.password (default "changeit").
 * State is seeded from stubs/backend-data.json (or -Dstub.data) and kept in memory. The app's host
 * names reach it through -Djdk.net.hosts.file (see stubs/backend-env.sh). Paths are matched by their
 * last segment(s), whatever the host; the handlers are in Routes.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

public class BackendServer {

	/** Page size of every list the server pages. */
	public static final int PAGE = 10;

	static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE)
			.disableHtmlEscaping().create();

	private static HttpServer http;

	/** kind -> rows; every row is a JSON-ish map. */
	static final Map<String, List<Map<String, Object>>> store = new ConcurrentHashMap<>();
	/** Single objects of the data file (app, loadingImg, weather, versions ...). */
	static final Map<String, Object> meta = new ConcurrentHashMap<>();
	private static long nextId = 100000;

	// ------------------------------------------------------------------ life cycle

	public static synchronized void start() {
		if (http != null) {
			return;
		}
		if (System.getProperty("java.awt.headless") == null) {
			System.setProperty("java.awt.headless", "true");
		}
		int hp = Integer.getInteger("stub.port.http", 80);
		if (System.getProperties().get(RUNNING) != null && portBusy(hp)) {
			// started by another class loader of this JVM (e.g. an earlier Robolectric sandbox)
			return;
		}
		try {
			load();
			Routes.install();
			int sp = Integer.getInteger("stub.port.https", 443);
			// the loopback address the host names resolve to (stubs/backend-env.sh, STUB_ADDRESS)
			InetAddress front = InetAddress.getByName(System.getProperty("stub.address", "127.0.0.1"));
			// The HTTP engine listens on a free internal port; the public ports are fronts (see Front)
			http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 50);
			http.createContext("/", BackendServer::handle);
			http.setExecutor(pool);
			http.start();
			int inner = http.getAddress().getPort();
			fronts.add(new Front(new ServerSocket(hp, 50, front), inner));
			String ks = System.getProperty("stub.keystore");
			if (ks != null && new File(ks).exists()) {
				char[] pw = System.getProperty("stub.keystore.password", "changeit").toCharArray();
				KeyStore keyStore = KeyStore.getInstance("PKCS12");
				try (InputStream in = new FileInputStream(ks)) {
					keyStore.load(in, pw);
				}
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(keyStore, pw);
				SSLContext ssl = SSLContext.getInstance("TLS");
				ssl.init(kmf.getKeyManagers(), null, null);
				fronts.add(new Front(ssl.getServerSocketFactory().createServerSocket(sp, 50, front), inner));
			} else {
				System.out.println("[backend] no -Dstub.keystore: https is not served");
			}
			for (Front f : fronts) {
				f.start();
			}
			System.getProperties().put(RUNNING, front.getHostAddress() + ":" + hp);
			System.out.println("[backend] listening on " + front.getHostAddress() + ":" + hp + (fronts.size() > 1 ? " and :" + sp + " (https)" : ""));
		} catch (Exception e) {
			stop();
			throw new IllegalStateException("backend stand-in could not start: " + e, e);
		}
	}

	private static final String RUNNING = "stub.backend.running";

	private static boolean portBusy(int port) {
		try (Socket s = new Socket(InetAddress.getByName(System.getProperty("stub.address", "127.0.0.1")), port)) {
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	public static synchronized void stop() {
		if (http != null) {
			System.getProperties().remove(RUNNING);
		}
		for (Front f : fronts) {
			f.close();
		}
		fronts.clear();
		if (http != null) {
			http.stop(0);
			http = null;
		}
	}

	private static final java.util.concurrent.ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "backend-stand-in");
		t.setDaemon(true);
		return t;
	});
	private static final List<Front> fronts = new ArrayList<>();

	/**
	 * A public port (plain on 80, TLS on 443) in front of the HTTP engine. The app calls many URLs
	 * with a doubled slash ("http://host//login.html"); com.sun.net.httpserver reads such a request
	 * target as an authority and answers 404 without calling any handler. So each connection's head
	 * is read here, the leading slashes of the target are folded into one, "Connection: close" is
	 * set (one request per connection, so no later request goes through unread; handle() says so in
	 * the answer, so that the client keeps no connection for later), and the bytes are
	 * then relayed both ways.
	 */
	static class Front extends Thread {
		final ServerSocket socket;
		final int inner;

		Front(ServerSocket socket, int inner) {
			super("backend-front-" + socket.getLocalPort());
			setDaemon(true);
			this.socket = socket;
			this.inner = inner;
		}

		void close() {
			try {
				socket.close();
			} catch (Exception ignore) {
			}
		}

		@Override
		public void run() {
			while (!socket.isClosed()) {
				try {
					Socket c = socket.accept();
					pool.execute(() -> relay(c));
				} catch (Exception e) {
					if (!socket.isClosed()) {
						e.printStackTrace();
					}
				}
			}
		}

		void relay(Socket c) {
			try (Socket client = c; Socket back = new Socket(InetAddress.getByName("127.0.0.1"), inner)) {
				InputStream in = client.getInputStream();
				ByteArrayOutputStream head = new ByteArrayOutputStream();
				int b;
				int state = 0;
				while (state < 4 && (b = in.read()) >= 0) {
					head.write(b);
					state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
					if (head.size() > 65536) {
						return;
					}
				}
				if (state < 4) {
					return;
				}
				String[] lines = new String(head.toByteArray(), StandardCharsets.ISO_8859_1).split("\r\n");
				StringBuilder sb = new StringBuilder();
				String[] first = lines[0].split(" ");
				if (first.length == 3) {
					first[1] = first[1].replaceFirst("^/+", "/");
				}
				sb.append(String.join(" ", first)).append("\r\n");
				if (!(socket instanceof SSLServerSocket)) {
					sb.append("X-Stub-Plain: 1\r\n");
				}
				for (int i = 1; i < lines.length; i++) {
					if (!lines[i].isEmpty() && !lines[i].toLowerCase().startsWith("connection:")) {
						sb.append(lines[i]).append("\r\n");
					}
				}
				sb.append("Connection: close\r\n\r\n");
				OutputStream toBack = back.getOutputStream();
				toBack.write(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
				toBack.flush();
				pool.execute(() -> {
					try {
						in.transferTo(toBack);
					} catch (Exception ignore) {
					}
				});
				back.getInputStream().transferTo(client.getOutputStream());
			} catch (Exception e) {
				// the peer went away
			}
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}

	/** Reads the seed data: every array becomes a kind of rows, every other value a meta entry. */
	static void load() throws Exception {
		store.clear();
		meta.clear();
		String path = System.getProperty("stub.data");
		InputStream in;
		if (path != null) {
			in = new FileInputStream(path);
		} else if (new File("stubs/backend-data.json").exists()) {
			in = new FileInputStream("stubs/backend-data.json");
		} else {
			in = BackendServer.class.getResourceAsStream("/backend-data.json");
		}
		if (in == null) {
			throw new IllegalStateException("stubs/backend-data.json not found (set -Dstub.data)");
		}
		try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			Map<String, Object> all = GSON.fromJson(r, new TypeToken<LinkedHashMap<String, Object>>() {
			}.getType());
			for (Map.Entry<String, Object> e : all.entrySet()) {
				if (e.getValue() instanceof List) {
					List<Map<String, Object>> rows = new ArrayList<>();
					for (Object o : (List<?>) e.getValue()) {
						@SuppressWarnings("unchecked")
						Map<String, Object> row = (Map<String, Object>) o;
						rows.add(new ConcurrentHashMap<>(row));
						long id = num(row.get("id"));
						if (id >= nextId) {
							nextId = id + 1;
						}
					}
					if (e.getKey().equals("news")) {
						rows.forEach(BackendServer::newsDefaults);
					}
					store.put(e.getKey(), java.util.Collections.synchronizedList(rows));
				} else {
					meta.put(e.getKey(), e.getValue());
				}
			}
		}
	}

	/** Fields of a news item that the data file may leave out: they follow from its id and title. */
	static void newsDefaults(Map<String, Object> m) {
		String id = str(m.get("id"));
		String page = "http://static.portal.example/article/" + id + ".html";
		String title = str(m.get("title"));
		String first = str(m.get("images")).split(",")[0];
		Object[] kv = {"informationId", id, "synopsis", title + "的摘要。", "content", "<p>" + title + "。</p><p>这是本地后端替身提供的正文。</p>",
				"contentUrl", page, "url", page, "shareUrl", page, "shareTitle", title, "shareImgUrl", first, "onlineDate",
				str(m.get("onlineTime")).length() >= 10 ? str(m.get("onlineTime")).substring(5, 10) : "", "replyCount", "0",
				"praiseCount", "0", "viewCount", "0", "sourceType", "1", "commentType", "1", "infoSource", "本地替身", "infoLabel", "",
				"multipleImgCount", String.valueOf(first.isEmpty() ? 0 : str(m.get("images")).split(",").length), "liveStatus", "",
				"listViewType", "1", "contextType", "2", "detailViewType", "1", "type", "1", "sortNo", id, "isCarousel", false};
		for (int i = 0; i < kv.length; i += 2) {
			m.putIfAbsent((String) kv[i], kv[i + 1]);
		}
	}

	// ------------------------------------------------------------------ store helpers

	static List<Map<String, Object>> kind(String name) {
		return store.computeIfAbsent(name, k -> java.util.Collections.synchronizedList(new ArrayList<>()));
	}

	static synchronized long newId() {
		return nextId++;
	}

	static Map<String, Object> add(String kind, Map<String, Object> row) {
		if (!row.containsKey("id")) {
			row.put("id", newId());
		}
		kind(kind).add(0, row);
		return row;
	}

	static Map<String, Object> find(String kind, String field, Object value) {
		if (value == null) {
			return null;
		}
		synchronized (kind(kind)) {
			for (Map<String, Object> m : kind(kind)) {
				if (str(m.get(field)).equals(str(value))) {
					return m;
				}
			}
		}
		return null;
	}

	static List<Map<String, Object>> where(String kind, java.util.function.Predicate<Map<String, Object>> p) {
		List<Map<String, Object>> out = new ArrayList<>();
		synchronized (kind(kind)) {
			for (Map<String, Object> m : kind(kind)) {
				if (p.test(m)) {
					out.add(m);
				}
			}
		}
		return out;
	}

	static boolean remove(String kind, String field, Object value) {
		return kind(kind).removeIf(m -> str(m.get(field)).equals(str(value)));
	}

	/**
	 * One page after the cursor: rows are taken in the given order; when the client sends the id of
	 * the last row it holds (under cursorParam), the page starts after that row.
	 */
	static List<Map<String, Object>> page(List<Map<String, Object>> rows, String cursor, String idField) {
		int from = 0;
		if (cursor != null && !cursor.isEmpty()) {
			from = rows.size();
			for (int i = 0; i < rows.size(); i++) {
				if (str(rows.get(i).get(idField)).equals(cursor)) {
					from = i + 1;
					break;
				}
			}
		}
		return new ArrayList<>(rows.subList(Math.min(from, rows.size()), Math.min(from + PAGE, rows.size())));
	}

	static Comparator<Map<String, Object>> desc(String field) {
		return (a, b) -> {
			int c = Double.compare(dbl(b.get(field)), dbl(a.get(field)));
			return c != 0 ? c : Long.compare(num(b.get("id")), num(a.get("id")));
		};
	}

	static String str(Object o) {
		if (o == null) {
			return "";
		}
		if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) {
			return String.valueOf(((Double) o).longValue());
		}
		return String.valueOf(o);
	}

	static long num(Object o) {
		try {
			return (long) Double.parseDouble(str(o));
		} catch (Exception e) {
			return 0;
		}
	}

	static double dbl(Object o) {
		try {
			return Double.parseDouble(str(o).replace(":", "").replace("-", "").replace(" ", ""));
		} catch (Exception e) {
			return 0;
		}
	}

	static String md5(String s) {
		return md5(s, StandardCharsets.UTF_8);
	}

	static String md5(String s, java.nio.charset.Charset cs) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuilder sb = new StringBuilder();
			for (byte b : md.digest(s.getBytes(cs))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A static String/int of the app's config.AppConstants, read by reflection. */
	static Object appConstant(String name, Object def) {
		try {
			return Class.forName("com.teltavia.cq.config.AppConstants").getField(name).get(null);
		} catch (Throwable e) {
			return def;
		}
	}

	// ------------------------------------------------------------------ HTTP

	/** One request: path, params of query + body (urlencoded or multipart), names of file parts. */
	static class Req {
		String path;
		final Map<String, String> params = new TreeMap<>();
		final List<String> files = new ArrayList<>();

		String p(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}
	}

	/** A reply that is not JSON. */
	static class Raw {
		final String type;
		final byte[] body;

		Raw(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** Route table: last path segment(s) without ".html", e.g. "initStart", "wz/list". */
	static final Map<String, Handler> routes = new LinkedHashMap<>();

	static void handle(HttpExchange ex) {
		// the Front closes each connection after one answer: the client must not keep it for the next request
		ex.getResponseHeaders().set("Connection", "close");
		try {
			Req r = new Req();
			r.path = ex.getRequestURI().getPath().replaceAll("/+", "/");
			parseUrlEncoded(ex.getRequestURI().getRawQuery(), r.params);
			byte[] body = ex.getRequestBody().readAllBytes();
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
				parseMultipart(body, ct, r);
			} else if (body.length > 0) {
				parseUrlEncoded(new String(body, StandardCharsets.UTF_8), r.params);
			}
			// a session id, token, password hash or photo that came in plain, not over TLS, is noted for the tests
			if (ex.getRequestHeaders().containsKey("X-Stub-Plain")) {
				for (String k : new String[] {"sessionId", "token", "pwd", "newPwd", "pic"}) {
					if (!r.p(k).isEmpty()) {
						add("clearCredentials", new ConcurrentHashMap<>(Routes.map("path", r.path, "param", k)));
						break;
					}
				}
			}
			Object out = dispatch(r);
			String json = out instanceof Raw ? null : GSON.toJson(out);
			Raw raw = json == null ? (Raw) out : new Raw("application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
			StringBuilder p = new StringBuilder();
			r.params.forEach((k, v) -> p.append(p.length() > 0 ? "&" : "").append(k).append('=').append(v.length() > 40 ? v.substring(0, 40) + "..." : v));
			System.out.println("[backend] " + ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Host") + r.path + " " + p + " -> "
					+ (json == null ? raw.type : json.length() > 300 ? json.substring(0, 300) + "..." : json));
			ex.getResponseHeaders().set("Content-Type", raw.type);
			ex.sendResponseHeaders(out == NOT_FOUND ? 404 : 200, raw.body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(raw.body);
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				byte[] b = ("{\"code\":-1,\"message\":\"" + t + "\"}").getBytes(StandardCharsets.UTF_8);
				ex.sendResponseHeaders(500, b.length);
				ex.getResponseBody().write(b);
			} catch (Exception ignore) {
			}
		} finally {
			ex.close();
		}
	}

	static final Raw NOT_FOUND = new Raw("text/plain", "not found".getBytes());

	static Object dispatch(Req r) throws Exception {
		String path = r.path;
		String lower = path.toLowerCase();
		java.util.regex.Matcher picture = COLUMN_PICTURE.matcher(path);
		Map<String, Object> column = picture.find() ? find("columns", "id", picture.group(1)) : null;
		if (column != null) {
			return new Raw("image/png", columnPng(str(column.get("name")), picture.group(2).equals("3")));
		}
		if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg") || lower.endsWith(".gif")
				|| lower.endsWith(".webp")) {
			return new Raw("image/png", png(path));
		}
		String key = path.endsWith(".html") ? path.substring(0, path.length() - 5) : path;
		// try the last two segments, then the last one; "wz/modify/{id}" is matched by prefix
		String[] seg = key.split("/");
		Handler h = null;
		if (seg.length >= 3) {
			h = routes.get(seg[seg.length - 2] + "/" + seg[seg.length - 1]);
			if (h == null && seg.length >= 4) {
				h = routes.get(seg[seg.length - 3] + "/" + seg[seg.length - 2] + "/" + seg[seg.length - 1]);
			}
			if (h == null) {
				h = routes.get(seg[seg.length - 2] + "/*");
				if (h != null) {
					r.params.put("_pathId", seg[seg.length - 1]);
				}
			}
		}
		if (h == null && seg.length >= 2) {
			h = routes.get(seg[seg.length - 1]);
		}
		if (h != null) {
			if (r.params.containsKey("hashSign") && !signatureOk(r.params)) {
				return Routes.fail(-100000001, "签名校验失败");
			}
			return h.handle(r);
		}
		if (lower.contains("/article/") || lower.endsWith(".htm") || lower.endsWith(".html") || lower.endsWith("/")) {
			return Routes.htmlPage(r);
		}
		return NOT_FOUND;
	}

	/**
	 * util/RequestSigner: MD5 of the sorted "k=v&" pairs (no "&" after the last) plus the apiKey.
	 * The signer writes a null last value as "null" while sending it as "", so both are tried.
	 */
	static boolean signatureOk(Map<String, String> params) {
		String apiKey = String.valueOf(appConstant("apiKey", System.getProperty("stub.apiKey", "")));
		TreeMap<String, String> sorted = new TreeMap<>(params);
		String sign = sorted.remove("hashSign");
		sorted.remove("_pathId");
		StringBuilder sb = new StringBuilder();
		int i = 0;
		for (Map.Entry<String, String> e : sorted.entrySet()) {
			i++;
			sb.append(e.getKey()).append('=').append(e.getValue());
			if (i < sorted.size()) {
				sb.append('&');
			}
		}
		boolean lastEmpty = !sorted.isEmpty() && sorted.lastEntry().getValue().isEmpty();
		for (java.nio.charset.Charset cs : new java.nio.charset.Charset[] { StandardCharsets.UTF_8, java.nio.charset.Charset.defaultCharset() }) {
			// the signer hashes String.getBytes() (the JVM's default charset) of its text
			if (md5(sb + apiKey, cs).equalsIgnoreCase(sign) || lastEmpty && md5(sb + "null" + apiKey, cs).equalsIgnoreCase(sign)) {
				return true;
			}
		}
		return false;
	}

	static void parseUrlEncoded(String s, Map<String, String> into) throws Exception {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	static void parseMultipart(byte[] body, String ct, Req r) {
		int b = ct.indexOf("boundary=");
		if (b < 0) {
			return;
		}
		String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
		String all = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
			int sep = part.indexOf("\r\n\r\n");
			if (sep < 0) {
				continue;
			}
			String head = part.substring(0, sep);
			String content = part.substring(sep + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
			java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
			if (!name.find()) {
				continue;
			}
			if (file.find()) {
				r.files.add(file.group(1));
				r.params.put(name.group(1), file.group(1));
			} else {
				r.params.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
			}
		}
	}

	/** A column's strip picture: its imageUrl + "30.png" (normal) or + "3.png" (selected). */
	static final java.util.regex.Pattern COLUMN_PICTURE = java.util.regex.Pattern.compile("/column/(\\w+)_(30|3)\\.png$");

	static Font cjk;

	/** Noto Sans CJK SC from Robolectric's native runtime on the class path (this machine has no CJK font). */
	static synchronized Font cjkFont() throws Exception {
		if (cjk == null) {
			cjk = new Font(Font.SANS_SERIF, Font.PLAIN, 1);
			try (InputStream in = BackendServer.class.getClassLoader().getResourceAsStream("fonts/NotoSansCJK-Regular.ttc")) {
				for (Font f : in == null ? new Font[0] : Font.createFonts(in)) {
					if (f.getFontName().contains("SC")) {
						cjk = f;
					}
				}
			}
		}
		return cjk;
	}

	/** The column's name on a solid label: dark on light grey when normal, white on red when selected. */
	static byte[] columnPng(String name, boolean selected) throws Exception {
		Font font = cjkFont().deriveFont(Font.BOLD, 24f);
		FontMetrics m = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics().getFontMetrics(font);
		int width = m.stringWidth(name);
		BufferedImage img = new BufferedImage(width + 8, 32, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setColor(selected ? new Color(0xD32F2F) : new Color(0xEEEEEE));
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setFont(font);
		g.setColor(selected ? Color.WHITE : new Color(0x333333));
		g.drawString(name, 4, (img.getHeight() - m.getHeight()) / 2 + m.getAscent());
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** A small solid PNG whose colour comes from the path's hash. */
	static byte[] png(String path) throws Exception {
		int h = path.hashCode();
		Color c = new Color(96 + ((h >> 16) & 0x7f), 96 + ((h >> 8) & 0x7f), 96 + (h & 0x7f));
		BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}

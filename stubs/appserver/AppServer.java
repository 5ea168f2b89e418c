/*
 * Stand-in of the app's server (which can't be had here): one Java HTTP server on this machine.
 * Port 8011 answers POST /ichat/cgi/<name>.api with the multipart form fields HttpAPIRequester
 * sends, in the envelope it parses (see Reply); port 80 is the media host, serving stored files by
 * key. The hosts file stubs/hosts points every host name the app names at 127.0.0.1.
 * State is kept in memory: users, sessions and media files here, the rest in each area's class.
 * Areas: every class of this package named *Endpoints that implements Area (see Area).
 */
package appserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class AppServer {

	public static final int API_PORT = 8011;
	public static final int MEDIA_PORT = 80;
	static final Charset UTF8 = Charset.forName("UTF-8");

	private static AppServer running;

	/** The API host (port 8011); areas may add contexts for other paths, e.g. web pages. */
	public final HttpServer api;
	/** The media host (port 80): GET /<key> serves what files holds; areas may add contexts. */
	public final HttpServer media;

	final Map<String, Endpoint> endpoints = new ConcurrentHashMap<String, Endpoint>();
	final Map<Class<?>, Area> areas = new ConcurrentHashMap<Class<?>, Area>();
	/** Users by account, with the keys the app reads ("Account", "Phone", "Alias", ...). */
	public final Map<String, JSONObject> users = new ConcurrentHashMap<String, JSONObject>();
	/** Accounts logged in. */
	public final Set<String> sessions = ConcurrentHashMap.newKeySet();
	/** Media files by key, served on the media host. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

	private AppServer() throws IOException {
		api = bind(API_PORT);
		media = bind(MEDIA_PORT);
		api.createContext("/ichat/cgi/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answerApi(exchange);
			}
		});
		media.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				byte[] file = files.get(exchange.getRequestURI().getPath().substring(1));
				send(exchange, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
			}
		});
		registerAreas();
	}

	/** Starts the server (stopping one this JVM still runs) with empty state. */
	public static synchronized AppServer start() {
		if (running != null) {
			running.stop();
		}
		try {
			running = new AppServer();
		} catch (IOException e) {
			throw new IllegalStateException("app server stand-in did not start", e);
		}
		running.api.start();
		running.media.start();
		return running;
	}

	public static synchronized AppServer get() {
		return running;
	}

	public synchronized void stop() {
		api.stop(0);
		media.stop(0);
		if (running == this) {
			running = null;
		}
	}

	/** Registers the answer to POST /ichat/cgi/<name>.api. */
	public void on(String name, Endpoint endpoint) {
		endpoints.put(name, endpoint);
	}

	/** The running instance of an area, e.g. area(AccountEndpoints.class). */
	public <T extends Area> T area(Class<T> cls) {
		return cls.cast(areas.get(cls));
	}

	/** The user, or null when the account is unknown. */
	public JSONObject user(String account) {
		return account == null ? null : users.get(account.trim());
	}

	/** The user as the app reads it: everything but the password. */
	public JSONObject userDetail(JSONObject user) {
		JSONObject detail = new JSONObject(true);
		detail.putAll(user);
		detail.remove("Password");
		return detail;
	}

	/** The user the request's "Account" names when that account is logged in, else null. */
	public JSONObject loggedIn(Request request) {
		String account = request.text("Account");
		return sessions.contains(account) ? user(account) : null;
	}

	public static void log(String text) {
		System.out.println("[app-server] " + text);
	}

	private static HttpServer bind(int port) throws IOException {
		// Another run on this machine may hold the port for a while: wait for it.
		for (int i = 0; ; i++) {
			try {
				HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
				server.setExecutor(Executors.newCachedThreadPool());
				return server;
			} catch (BindException e) {
				if (i >= 600) {
					throw e;
				}
				if (i % 50 == 0) {
					log("port " + port + " busy, waiting");
				}
				try {
					Thread.sleep(500);
				} catch (InterruptedException ie) {
					throw e;
				}
			}
		}
	}

	private void registerAreas() {
		try {
			URL dir = AppServer.class.getResource("/appserver/");
			String[] names = new File(dir.toURI()).list();
			for (String name : names) {
				if (name.endsWith("Endpoints.class") && !name.contains("$")) {
					Class<?> cls = Class.forName("appserver." + name.substring(0, name.length() - 6), true,
							AppServer.class.getClassLoader());
					Area area = (Area) cls.newInstance();
					areas.put(cls, area);
					area.register(this);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("areas of the app server stand-in", e);
		}
	}

	private void answerApi(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring("/ichat/cgi/".length()).replaceAll("\\.api$", "");
		Request request = new Request(path);
		Reply reply;
		try {
			readForm(exchange, request);
			log(request.toString());
			Endpoint endpoint = endpoints.get(name);
			if (endpoint == null) {
				send(exchange, 404, "text/plain", ("no endpoint " + name).getBytes(UTF8));
				return;
			}
			if (request.field("API_AUTH_KEY") == null) {
				reply = Reply.code("103", "API_AUTH_KEY missing");
			} else {
				reply = endpoint.handle(request);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
			return;
		}
		log(name + " -> " + reply);
		send(exchange, 200, "application/json;charset=UTF-8", reply.toString().getBytes(UTF8));
	}

	/** Reads multipart/form-data (text fields and files), url-encoded forms and the query string. */
	static void readForm(HttpExchange exchange, Request request) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			readUrlEncoded(query, request);
		}
		byte[] body = readAll(exchange.getRequestBody());
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type == null) {
			return;
		}
		if (type.startsWith("application/x-www-form-urlencoded")) {
			readUrlEncoded(new String(body, UTF8), request);
		} else if (type.startsWith("multipart/form-data")) {
			String boundary = type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
			readMultipart(body, ("--" + boundary).getBytes(UTF8), request);
		}
	}

	private static void readUrlEncoded(String text, Request request) throws IOException {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				request.fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static void readMultipart(byte[] body, byte[] boundary, Request request) {
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int headersStart = start + boundary.length + 2;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(UTF8), headersStart);
			int next = indexOf(body, boundary, headersStart);
			if (headersEnd < 0 || next < 0) {
				break;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, UTF8);
			int contentEnd = next - 2; // the CRLF before the boundary
			byte[] content = new byte[Math.max(0, contentEnd - headersEnd - 4)];
			System.arraycopy(body, headersEnd + 4, content, 0, content.length);
			String name = headers.replaceAll("(?s).*\\bname=\"([^\"]*)\".*", "$1");
			if (headers.contains("filename=\"")) {
				request.files.put(name, content);
				request.fileNames.put(name, headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1"));
			} else {
				request.fields.put(name, new String(content, UTF8));
			}
			start = next;
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) > 0; ) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Sends a whole answer; for areas' own contexts too. */
	public static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}

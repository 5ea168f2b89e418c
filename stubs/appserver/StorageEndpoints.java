/*
 * Part of the stand-in of the app's server (see AppServer): the cloud storage the app uploads
 * media to with Qiniu's Android SDK (the storage can't be had here). mediabase_getPortraitUpToken0
 * issues an upload token signed with this stand-in's own key pair. The SDK posts the file to its
 * upload host (upload.qiniu.com, or up.qiniu.com on retry; port 80, named in stubs/hosts), which
 * is the media host here: the token is checked (signature, deadline, bucket and key), the file is
 * stored under its key and the answer is the storage's ({"key", "hash"} with an X-Reqid header).
 * GET /<key> on every media host serves the stored file back.
 * The SDK looks host names up with its own DNS client, which asks the DNS server named by the
 * system property net.dns1: DnsStandIn answers it on this machine from the same hosts file.
 */
package appserver;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class StorageEndpoints implements Area {

	/** The bucket avatars go to. */
	public static final String PORTRAIT_BUCKET = "portrait";
	static final int TOKEN_SECONDS = 3600;

	private final String accessKey;
	private final byte[] secretKey = new byte[20];
	private AppServer server;

	public StorageEndpoints() {
		SecureRandom random = new SecureRandom();
		random.nextBytes(secretKey);
		accessKey = "ak" + Long.toHexString(random.nextLong());
	}

	@Override
	public void register(final AppServer server) {
		this.server = server;
		DnsStandIn.start();
		server.on("mediabase_getPortraitUpToken0", new Endpoint() {
			public Reply handle(Request r) throws Exception {
				JSONObject detail = new JSONObject(true);
				detail.put("Token", token(PORTRAIT_BUCKET, System.currentTimeMillis() / 1000 + TOKEN_SECONDS));
				return Reply.ok("获取成功").detail(detail);
			}
		});
		// The upload host and the media hosts share port 80: POST is an upload, GET a download.
		server.media.removeContext("/");
		server.media.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				if ("POST".equals(exchange.getRequestMethod())) {
					upload(exchange);
				} else {
					byte[] file = server.files.get(exchange.getRequestURI().getPath().substring(1));
					AppServer.send(exchange, file == null ? 404 : 200, "application/octet-stream",
							file == null ? new byte[0] : file);
				}
			}
		});
	}

	/** An upload token: accessKey:sign:policy, the policy naming the scope and the deadline. */
	public String token(String scope, long deadline) throws Exception {
		JSONObject policy = new JSONObject(true);
		policy.put("scope", scope);
		policy.put("deadline", deadline);
		String encoded = base64(policy.toJSONString().getBytes(AppServer.UTF8));
		return accessKey + ":" + base64(sign(encoded)) + ":" + encoded;
	}

	private byte[] sign(String data) throws Exception {
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(new SecretKeySpec(secretKey, "HmacSHA1"));
		return mac.doFinal(data.getBytes(AppServer.UTF8));
	}

	private void upload(HttpExchange exchange) throws IOException {
		Request r = new Request(exchange.getRequestURI().getPath());
		AppServer.readForm(exchange, r);
		byte[] data = r.file("file");
		JSONObject answer = new JSONObject(true);
		int status;
		try {
			String[] token = r.text("token").split(":");
			JSONObject policy = token.length == 3 && token[0].equals(accessKey)
					&& Arrays.equals(sign(token[2]), java.util.Base64.getUrlDecoder().decode(token[1]))
					? JSONObject.parseObject(new String(java.util.Base64.getUrlDecoder().decode(token[2]), AppServer.UTF8))
					: null;
			String scope = policy == null ? "" : policy.getString("scope");
			String key = r.field("key") != null ? r.field("key") : data == null ? null : hash(data);
			if (policy == null) {
				status = 401;
				answer.put("error", "bad token");
			} else if (policy.getLongValue("deadline") < System.currentTimeMillis() / 1000) {
				status = 401;
				answer.put("error", "expired token");
			} else if (data == null) {
				status = 400;
				answer.put("error", "file not specified");
			} else if (scope.contains(":") && !scope.equals(PORTRAIT_BUCKET + ":" + key)
					|| !scope.split(":")[0].equals(PORTRAIT_BUCKET)) {
				status = 403;
				answer.put("error", "key doesn't match with scope");
			} else if (r.has("crc32") && !r.text("crc32").equals(String.valueOf(crc32(data)))) {
				status = 406;
				answer.put("error", "crc32 not match");
			} else if (server.files.containsKey(key) && !Arrays.equals(server.files.get(key), data)) {
				status = 409;
				answer.put("error", "file exists");
			} else {
				server.files.put(key, data);
				status = 200;
				answer.put("hash", hash(data));
				answer.put("key", key);
			}
		} catch (Exception e) {
			status = 401;
			answer.put("error", "bad token");
		}
		AppServer.log("upload " + r.field("key") + " (" + (data == null ? 0 : data.length) + " bytes) -> " + status + " " + answer);
		exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
		AppServer.send(exchange, status, "application/json", answer.toJSONString().getBytes(AppServer.UTF8));
	}

	private static long crc32(byte[] data) {
		CRC32 crc = new CRC32();
		crc.update(data);
		return crc.getValue();
	}

	/** The file's hash: its SHA-1 in hex. */
	static String hash(byte[] data) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
			hex.append(String.format("%02x", b));
		}
		return hex.toString();
	}

	private static String base64(byte[] data) {
		return java.util.Base64.getUrlEncoder().encodeToString(data);
	}
}

/*
 * Stand-in for the proximity server that the SDK talks to (the real one can't be had). A small
 * HTTP server on 127.0.0.1 answering the SDK's commands under /api/v1 from its own data file
 * (stubs/proximityserver/data.json): apps and their credentials, beacon regions, buildings with
 * their beacons, POIs with their beacons and details, and router devices. Every request but the
 * login needs a live bearer token, else 401.
 *
 * Run alone: java -cp target/classes:fastjson.jar proximityserver.ProximityServer [data file] [port]
 */
package proximityserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Strips the /api/v1 prefix, then either logs in (matching appKey and appSecret, issuing a random
 * token with its expiry in milliseconds and its app) or resolves the bearer token to its app and
 * routes the path through answer. A null answer becomes 404 under a live token and 401 otherwise,
 * so a failed login also gives 401; a RuntimeException gives 500, and any reply without an answer
 * has the body {}. Each path and status is logged for requests(), and expireTokens sets every
 * expiry to 0 so the next check fails. Saved addresses change only the parsed data in memory, not
 * the file.
 */
public class ProximityServer implements HttpHandler {
    private static final String PREFIX = "/api/v1";

    private final JSONObject data;
    private final Map<String, Long> tokens = Collections.synchronizedMap(new HashMap<String, Long>());
    private final Map<String, JSONObject> tokenApps = Collections.synchronizedMap(new HashMap<String, JSONObject>());
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;

    public ProximityServer(File dataFile) throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
    }

    /** Starts on 127.0.0.1 (port 0: any free one) and returns the base URL the SDK is given. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PREFIX, this);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + PREFIX;
    }

    public void stop() {
        server.stop(0);
    }

    /** Each request as "PATH STATUS", in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    /** Makes every token handed out so far expire now. */
    public void expireTokens() {
        synchronized (tokens) {
            for (Map.Entry<String, Long> entry : tokens.entrySet()) {
                entry.setValue(0L);
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(PREFIX.length());
        int status = 200;
        Object answer;
        try {
            String body = read(exchange.getRequestBody());
            if (path.equals("/auth/access-token")) {
                answer = login(JSON.parseObject(body), exchange.getRequestHeaders().getFirst("Host"));
            } else {
                JSONObject app = appOf(exchange.getRequestHeaders().getFirst("Authorization"));
                JSONObject request = path.equals("/data") || body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
                answer = app == null ? null : answer(path, request, app, body);
                if (app != null && answer == null) {
                    // Unknown command or record.
                    status = 404;
                }
            }
            if (answer == null && status == 200) {
                status = 401;
            }
        } catch (RuntimeException e) {
            status = 500;
            answer = null;
        }
        requests.add(path + " " + status);
        byte[] out = (answer == null ? "{}" : JSON.toJSONString(answer)).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, out.length);
        OutputStream stream = exchange.getResponseBody();
        stream.write(out);
        stream.close();
    }

    private Object answer(String path, JSONObject request, JSONObject app, String body) {
        if (path.equals("/regions")) {
            return result("beaconRegions", data.getJSONArray("regions"));
        } else if (path.equals("/nearby-building-pois")) {
            return result("pois", headers(data.getJSONArray("buildings"), umms(request)));
        } else if (path.equals("/nearby-pois")) {
            return result("pois", headers(data.getJSONArray("pois"), umms(request)));
        } else if (path.equals("/poi-details")) {
            return result("pois", details(request));
        } else if (path.equals("/app-bundles")) {
            return result("appBundles", app.getJSONArray("appBundles"));
        } else if (path.equals("/router-devices")) {
            return result("devices", devices(request.getString("routerMac")));
        } else if (path.equals("/device-mac-address")) {
            return saveAddress(request);
        } else if (path.equals("/data")) {
            JSONObject upload = new JSONObject();
            upload.put("size", body.length());
            return upload;
        }
        return null;
    }

    private JSONObject login(JSONObject client, String host) {
        for (Object item : data.getJSONArray("apps")) {
            JSONObject app = (JSONObject) item;
            if (app.getString("appKey").equals(client.getString("appKey"))
                    && app.getString("appSecret").equals(client.getString("appSecret"))) {
                String token = UUID.randomUUID().toString();
                int lifetime = data.getIntValue("tokenLifetime");
                tokens.put(token, System.currentTimeMillis() + lifetime * 1000L);
                tokenApps.put(token, app);
                JSONObject config = new JSONObject();
                config.put("endpoints", Collections.singletonList("http://" + host + PREFIX));
                config.put("maxRegionNum", data.getJSONArray("regions").size());
                JSONObject answer = new JSONObject();
                answer.put("accessToken", token);
                answer.put("expiresIn", lifetime);
                answer.put("config", config);
                return answer;
            }
        }
        return null;
    }

    private JSONObject appOf(String authorization) {
        if (authorization == null || !authorization.startsWith("Bearer ")) {
            return null;
        }
        String token = authorization.substring("Bearer ".length());
        Long expiry = tokens.get(token);
        return expiry != null && expiry > System.currentTimeMillis() ? tokenApps.get(token) : null;
    }

    private static List<String> umms(JSONObject request) {
        List<String> umms = new ArrayList<String>();
        JSONArray beacons = request.getJSONArray("beacons");
        if (beacons != null) {
            for (Object beacon : beacons) {
                umms.add(((JSONObject) beacon).getString("umm").toUpperCase());
            }
        }
        return umms;
    }

    /** Headers of the entries (buildings or POIs) that hold one of the beacons. */
    private static JSONArray headers(JSONArray entries, List<String> umms) {
        JSONArray headers = new JSONArray();
        for (Object item : entries) {
            JSONObject entry = (JSONObject) item;
            JSONArray beacons = entry.getJSONArray("beaconUmms");
            if (!Collections.disjoint(beacons, umms)) {
                JSONObject header = new JSONObject();
                header.put("_id", entry.getString("_id"));
                JSONArray attachments = entry.getJSONArray("attachments");
                header.put("hasAtt", attachments != null && attachments.size() > 0);
                header.put("hasAd", false);
                header.put("beaconUmms", beacons);
                headers.add(header);
            }
        }
        return headers;
    }

    private JSONArray details(JSONObject request) {
        List<String> ids = new ArrayList<String>();
        for (Object poi : request.getJSONArray("pois")) {
            ids.add(((JSONObject) poi).getString("_id"));
        }
        JSONArray details = new JSONArray();
        for (Object item : data.getJSONArray("pois")) {
            if (ids.contains(((JSONObject) item).getString("_id"))) {
                details.add(item);
            }
        }
        return details;
    }

    private JSONArray devices(String routerMac) {
        JSONArray devices = new JSONArray();
        for (Object item : data.getJSONArray("devices")) {
            if (((JSONObject) item).getString("routerMac").equalsIgnoreCase(routerMac)) {
                devices.add(item);
            }
        }
        return devices;
    }

    /** Stores the address on the device it names. */
    private JSONObject saveAddress(JSONObject address) {
        synchronized (data) {
            for (Object item : data.getJSONArray("devices")) {
                JSONObject device = (JSONObject) item;
                if (device.getString("_id").equals(address.getString("_id"))) {
                    device.putAll(address);
                    return device;
                }
            }
        }
        return null;
    }

    private static JSONObject result(String key, Object value) {
        JSONObject result = new JSONObject();
        result.put(key, value);
        return result;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) > 0) {
            out.write(buffer, 0, count);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    public static void main(String[] args) throws IOException {
        File file = new File(args.length > 0 ? args[0] : "stubs/proximityserver/data.json");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        System.out.println(new ProximityServer(file).start(port));
    }
}

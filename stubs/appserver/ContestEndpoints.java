/*
 * Part of the stand-in of the app's server (see AppServer): the contest tab. The voting lists
 * (reportgroup_getVotingInformation) are computed from the online applications ApplyEndpoints holds,
 * the contest's rule pages (/ichat/web/...) and the survey page (/ichat/survey/...) are served from
 * stubs/appserver/pages, and the survey's answers are kept. The entries' videos are media files
 * (AppServer.files) under the key an application's ShowVideo names.
 */
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ContestEndpoints implements Area {

	static final int PAGE_SIZE = 20;
	static final File PAGES = new File("stubs/appserver/pages");

	/** The survey's answers, one form each. */
	public final List<Map<String, String>> surveys = new CopyOnWriteArrayList<Map<String, String>>();

	private AppServer server;

	@Override
	public void register(AppServer server) {
		this.server = server;
		server.on("reportgroup_getVotingInformation", new Endpoint() {
			public Reply handle(Request r) {
				return votingInformation(r.text("GroupType"), r.text("InvitationCode"), r.text("Page"));
			}
		});
		HttpHandler pages = new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				servePage(exchange);
			}
		};
		server.api.createContext("/ichat/web/", pages);
		server.api.createContext("/ichat/survey/", pages);
	}

	/** The entries of one group type, most votes first (in order of application between equals). */
	Reply votingInformation(String groupType, String invitationCode, String page) {
		List<JSONObject> entries = new ArrayList<JSONObject>();
		for (JSONObject application : server.area(ApplyEndpoints.class).groups) {
			if (groupType.equals(application.getString("GroupType"))
					&& (invitationCode.isEmpty() || invitationCode.equals(application.getString("InvitationCode")))) {
				entries.add(application);
			}
		}
		Collections.sort(entries, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Integer.compare(votes(b), votes(a));
			}
		});
		int from = (Math.max(1, page.matches("\\d+") ? Integer.parseInt(page) : 1) - 1) * PAGE_SIZE;
		JSONArray detail = new JSONArray();
		for (int i = from; i < Math.min(entries.size(), from + PAGE_SIZE); i++) {
			JSONObject entry = new JSONObject(true);
			for (String key : new String[] {"InvitationCode", "GroupName", "GroupType", "GroupDanceType", "LeaderName",
					"Music", "MusicTime", "ShowVideo"}) {
				entry.put(key, entries.get(i).getString(key));
			}
			entry.put("VoteSum", String.valueOf(votes(entries.get(i))));
			detail.add(entry);
		}
		return Reply.ok("获取成功").detail(detail);
	}

	static int votes(JSONObject application) {
		String sum = application.getString("VoteSum");
		return sum != null && sum.matches("\\d+") ? Integer.parseInt(sum) : 0;
	}

	private void servePage(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		if ("POST".equals(exchange.getRequestMethod())) {
			Request form = new Request(path);
			AppServer.readForm(exchange, form);
			surveys.add(form.fields);
			AppServer.log("survey " + form.fields);
			AppServer.send(exchange, 200, "text/plain", "200".getBytes(AppServer.UTF8));
			return;
		}
		File file = new File(PAGES, path.substring("/ichat/".length()));
		if (path.contains("..") || !file.isFile()) {
			AppServer.send(exchange, 404, "text/plain", ("no page " + path).getBytes(AppServer.UTF8));
			return;
		}
		AppServer.send(exchange, 200, "text/html;charset=UTF-8", Files.readAllBytes(file.toPath()));
	}
}

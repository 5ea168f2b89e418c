/*
 * Part of the stand-in of the app's server (see AppServer): contest applications. Online
 * applications (groups: a person, a family or a dance team, each with an invitation code and its
 * leader), their members with their statuses (agree / wait / disagree), offline bookings and the
 * zones a booking can name; all reportgroup_* and reportmember_* endpoints but the voting lists.
 * It also answers the book lookup by ISBN (GET /v2/book/isbn/:<code>) from books.json beside it.
 */
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class ApplyEndpoints implements Area {

	/**
	 * Online applications, oldest first: Id, GroupType (person, family, dancegroup), GroupName,
	 * InvitationCode, Account (the leader's), LeaderName, LeaderTelPhone, ZoneId, GroupDanceType,
	 * Music, MusicTime, ShowVideo, VoteSum.
	 */
	public final List<JSONObject> groups = new CopyOnWriteArrayList<JSONObject>();
	/**
	 * Their members, in the order they came (the leader first): Id, GroupId, Account, Name, SexType,
	 * Age, TelPhone, PersonId, IsLeader (y/n), ReportStatus (agree, wait, disagree), Valid.
	 */
	public final List<JSONObject> members = new CopyOnWriteArrayList<JSONObject>();
	/** Offline bookings by account: Id, Account, Name, TelPhone, Address. */
	public final Map<String, JSONObject> offline = new ConcurrentHashMap<String, JSONObject>();
	/** The zones of each district. */
	final Map<String, List<String>> zones = new ConcurrentHashMap<String, List<String>>();
	private final AtomicInteger ids = new AtomicInteger(1);
	private final Random random = new Random();
	private AppServer server;

	@Override
	public void register(AppServer server) {
		this.server = server;
		zones.put("闵行区", Arrays.asList("莘庄镇", "七宝镇", "梅陇镇", "虹桥镇", "颛桥镇", "浦江镇"));
		server.on("reportgroup_getZone", new Endpoint() {
			public Reply handle(Request r) {
				return getZone(r);
			}
		});
		server.on("reportgroup_getGroupMember", new Endpoint() {
			public Reply handle(Request r) {
				return getGroupMember(r);
			}
		});
		server.on("reportgroup_getGroup", new Endpoint() {
			public Reply handle(Request r) {
				return getGroup(r);
			}
		});
		server.on("reportgroup_setValidateInvitationCode", new Endpoint() {
			public Reply handle(Request r) {
				JSONObject group = groupByCode(r.text("InvitationCode"));
				return group != null && "dancegroup".equals(group.getString("GroupType")) ? Reply.ok("邀请码正确")
						: Reply.code("100", "邀请码错误");
			}
		});
		server.on("reportgroup_setReportGroup", new Endpoint() {
			public Reply handle(Request r) {
				return setReportGroup(r);
			}
		});
		server.on("reportgroup_setUpdateReportGroup", new Endpoint() {
			public Reply handle(Request r) {
				return setUpdateReportGroup(r);
			}
		});
		server.on("reportmember_setReportMember", new Endpoint() {
			public Reply handle(Request r) {
				return setReportMember(r);
			}
		});
		server.on("reportmember_setUpdateMember", new Endpoint() {
			public Reply handle(Request r) {
				return setUpdateMember(r);
			}
		});
		server.on("reportmember_setDeleteMember", new Endpoint() {
			public Reply handle(Request r) {
				return setDeleteMember(r);
			}
		});
		server.on("reportgroup_setReportOffLine", new Endpoint() {
			public Reply handle(Request r) {
				return setReportOffLine(r);
			}
		});
		server.on("reportgroup_setUpdateOffLine", new Endpoint() {
			public Reply handle(Request r) {
				return setUpdateOffLine(r);
			}
		});
		server.api.createContext("/v2/book/isbn/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				lookUpBook(exchange);
			}
		});
	}

	private String newId() {
		return String.valueOf(ids.getAndIncrement());
	}

	private static JSONObject byId(List<JSONObject> list, String id) {
		for (JSONObject item : list) {
			if (item.getString("Id").equals(id)) {
				return item;
			}
		}
		return null;
	}

	public JSONObject groupByCode(String code) {
		for (JSONObject group : groups) {
			if (group.getString("InvitationCode").equals(code)) {
				return group;
			}
		}
		return null;
	}

	/** The account's membership that counts: its last one not refused, else its last one, else null. */
	public JSONObject membership(String account) {
		JSONObject last = null;
		for (JSONObject member : members) {
			if (member.getString("Account").equals(account)
					&& (last == null || !"disagree".equals(member.getString("ReportStatus"))
							|| "disagree".equals(last.getString("ReportStatus")))) {
				last = member;
			}
		}
		return last;
	}

	/** Whether the account leads an application, belongs to one (not refused) or booked offline. */
	private boolean applied(String account) {
		JSONObject member = membership(account);
		if (member != null && !"disagree".equals(member.getString("ReportStatus")) || offline.containsKey(account)) {
			return true;
		}
		for (JSONObject group : groups) {
			if (group.getString("Account").equals(account)) {
				return true;
			}
		}
		return false;
	}

	private Reply getZone(Request r) {
		List<String> names = zones.get(r.text("City"));
		if (names == null) {
			return Reply.code("100", "没有该地区的赛区");
		}
		JSONArray detail = new JSONArray();
		for (int i = 0; i < names.size(); i++) {
			JSONObject zone = new JSONObject(true);
			zone.put("Id", String.valueOf(i + 1));
			zone.put("ZoneName", names.get(i));
			detail.add(zone);
		}
		return Reply.ok("查询成功").detail(detail);
	}

	/** 101: no application; 102: booked offline (the booking); 200: the application's members, the leader first. */
	private Reply getGroupMember(Request r) {
		String account = r.text("Account");
		if (account.isEmpty()) {
			return Reply.code("100", "请先登录");
		}
		JSONObject member = membership(account);
		if (member != null) {
			JSONObject group = byId(groups, member.getString("GroupId"));
			JSONArray detail = new JSONArray();
			for (JSONObject each : members) {
				if (each.getString("GroupId").equals(group.getString("Id"))) {
					JSONObject row = new JSONObject(true);
					row.putAll(group);
					row.put("GroupId", group.getString("Id"));
					row.putAll(each);
					detail.add(row);
				}
			}
			return Reply.ok("查询成功").detail(detail);
		}
		JSONObject booking = offline.get(account);
		if (booking != null) {
			return Reply.code("102", "已线下预约").detail(new JSONArray(Arrays.<Object>asList(booking)));
		}
		return Reply.code("101", "您还未报名");
	}

	private Reply getGroup(Request r) {
		JSONArray detail = new JSONArray();
		for (JSONObject group : groups) {
			if ("dancegroup".equals(group.getString("GroupType")) && group.getString("GroupName").contains(r.text("GroupName"))) {
				JSONObject row = new JSONObject(true);
				for (String key : new String[] {"Id", "InvitationCode", "ZoneId", "LeaderName", "GroupName", "LeaderTelPhone"}) {
					row.put(key, group.getString(key));
				}
				detail.add(row);
			}
		}
		return Reply.ok("查询成功").detail(detail);
	}

	/** Detail: the new application's invitation code. */
	private Reply setReportGroup(Request r) {
		String account = r.text("Account");
		String type = r.text("GroupType");
		if (server.user(account) == null) {
			return Reply.code("100", "请先登录");
		}
		if (!Arrays.asList("person", "family", "dancegroup").contains(type) || !r.has("GroupName")) {
			return Reply.code("100", "报名信息不完整");
		}
		if (applied(account)) {
			return Reply.code("100", "您已经报过名了");
		}
		String code;
		do {
			code = String.valueOf(100000 + random.nextInt(900000));
		} while (groupByCode(code) != null);
		JSONObject group = new JSONObject(true);
		group.put("Id", newId());
		group.put("GroupType", type);
		group.put("InvitationCode", code);
		group.put("Account", account);
		for (String key : new String[] {"GroupName", "LeaderName", "LeaderTelPhone", "ZoneId", "GroupDanceType", "Music",
				"MusicTime"}) {
			group.put(key, r.text(key));
		}
		group.put("ShowVideo", "");
		group.put("VoteSum", "0");
		groups.add(group);
		return Reply.ok("报名成功").detail(code);
	}

	private Reply setUpdateReportGroup(Request r) {
		JSONObject group = byId(groups, r.text("GroupId"));
		if (group == null || !group.getString("Account").equals(r.text("Account"))) {
			return Reply.code("100", "只有领队可以修改报名信息");
		}
		for (String key : new String[] {"GroupName", "GroupDanceType", "Music", "MusicTime", "ZoneId"}) {
			if (r.has(key)) {
				group.put(key, r.text(key));
			}
		}
		return Reply.ok("修改成功");
	}

	/** The leader (IsLeader y) right after the application, or a member: added by the leader (agree) or asking to join (wait). */
	private Reply setReportMember(Request r) {
		JSONObject group = groupByCode(r.text("InvitationCode"));
		if (group == null) {
			return Reply.code("100", "邀请码错误");
		}
		String account = r.text("Account");
		boolean leader = "y".equals(r.text("IsLeader"));
		if (account.isEmpty() || !r.has("Name")) {
			return Reply.code("100", "成员信息不完整");
		}
		if (leader != group.getString("Account").equals(account) || "person".equals(group.getString("GroupType")) && !leader) {
			return Reply.code("100", "不能加入该报名");
		}
		JSONObject member = membership(account);
		if (member != null && !"disagree".equals(member.getString("ReportStatus"))) {
			return Reply.code("100", "您已经报过名了");
		}
		member = new JSONObject(true);
		member.put("Id", newId());
		member.put("GroupId", group.getString("Id"));
		member.put("Account", account);
		for (String key : new String[] {"Name", "SexType", "Age", "TelPhone", "PersonId"}) {
			member.put(key, r.text(key));
		}
		member.put("IsLeader", leader ? "y" : "n");
		member.put("ReportStatus", leader || "agree".equals(r.text("ReportStatus")) ? "agree" : "wait");
		member.put("Valid", "y");
		members.add(member);
		return Reply.ok(leader ? "报名成功" : "agree".equals(member.getString("ReportStatus")) ? "添加成功" : "申请已提交，请等待领队审核");
	}

	private Reply setUpdateMember(Request r) {
		JSONObject member = byId(members, r.text("Id"));
		if (member == null) {
			return Reply.code("100", "没有该成员");
		}
		String status = r.text("ReportStatus");
		if (r.has("ReportStatus") && !Arrays.asList("agree", "wait", "disagree").contains(status)) {
			return Reply.code("100", "状态错误");
		}
		for (String key : new String[] {"Name", "SexType", "Age", "TelPhone", "PersonId", "Valid", "ReportStatus"}) {
			if (r.has(key)) {
				member.put(key, r.text(key));
			}
		}
		return Reply.ok("修改成功");
	}

	/** Id, or MemberIdList: a JSON array of ids. The leader can't be removed. */
	private Reply setDeleteMember(Request r) {
		List<String> memberIds = r.has("MemberIdList") ? JSON.parseArray(r.text("MemberIdList"), String.class)
				: Arrays.asList(r.text("Id"));
		for (String id : memberIds) {
			JSONObject member = byId(members, id);
			if (member == null || "y".equals(member.getString("IsLeader"))) {
				return Reply.code("100", "不能删除该成员");
			}
		}
		for (String id : memberIds) {
			members.remove(byId(members, id));
		}
		return Reply.ok("删除成功");
	}

	/** The app reads 101 as the booking made. */
	private Reply setReportOffLine(Request r) {
		String account = r.text("Account");
		if (account.isEmpty() || !r.has("Name") || !r.has("TelPhone") || !r.has("Address")) {
			return Reply.code("100", "预约信息不完整");
		}
		if (applied(account)) {
			return Reply.code("100", "您已经报过名了");
		}
		JSONObject booking = new JSONObject(true);
		booking.put("Id", newId());
		booking.put("Account", account);
		booking.put("Name", r.text("Name"));
		booking.put("TelPhone", r.text("TelPhone"));
		booking.put("Address", r.text("Address"));
		offline.put(account, booking);
		return Reply.code("101", "预约成功");
	}

	/** The booking of OffLineId (else the account's): changed, or removed with IsCancel y. */
	private Reply setUpdateOffLine(Request r) {
		JSONObject booking = r.has("OffLineId") ? byId(new CopyOnWriteArrayList<JSONObject>(offline.values()), r.text("OffLineId"))
				: offline.get(r.text("Account"));
		if (booking == null) {
			return Reply.code("100", "没有找到预约");
		}
		if ("y".equals(r.text("IsCancel"))) {
			offline.remove(booking.getString("Account"));
			return Reply.ok("已取消预约");
		}
		for (String key : new String[] {"Name", "TelPhone", "Address"}) {
			if (r.has(key)) {
				booking.put(key, r.text(key));
			}
		}
		return Reply.ok("修改成功");
	}

	private void lookUpBook(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String isbn = path.substring(path.lastIndexOf('/') + 1).replace(":", "");
		JSONObject books = JSON.parseObject(new String(Files.readAllBytes(new File("stubs/appserver/books.json").toPath()),
				AppServer.UTF8));
		JSONObject book = books.getJSONObject(isbn);
		AppServer.log("book " + isbn + " -> " + (book == null ? "not found" : book.getString("title")));
		AppServer.send(exchange, book == null ? 404 : 200, "application/json;charset=UTF-8",
				(book == null ? "{}" : book.toJSONString()).getBytes(AppServer.UTF8));
	}
}

/*
 * Part of the stand-in of the app's server (see AppServer): the friend circle and dance teams.
 * Posts (in a user's personal space or a team's space) with their comments, replies and likes;
 * dance teams with their members and a location (the founder's at creation) for the nearby search;
 * upload tokens for post pictures and videos (to the storage stand-in, StorageEndpoints); user
 * lookup by phone. Team members are kept in step with the group of the same id at the chat service
 * stand-in (com.hyphenate).
 */
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class CircleEndpoints implements Area {

	/** Posts, newest last: the fields the app reads plus "Owner", "SpaceTypeId". */
	public final List<JSONObject> posts = new CopyOnWriteArrayList<JSONObject>();
	/** Dance teams: "Id", "Name", "Founder", "Summary", "Category", "HeadPortrait", lat/long, members. */
	public final List<JSONObject> teams = new CopyOnWriteArrayList<JSONObject>();
	private final AtomicInteger ids = new AtomicInteger();
	private AppServer server;

	@Override
	public void register(final AppServer server) {
		this.server = server;
		server.on("spacearticle_setArticlePublish", new Endpoint() {
			public Reply handle(Request r) {
				return publish(r);
			}
		});
		server.on("spacearticle_getArticles", new Endpoint() {
			public Reply handle(Request r) {
				return articles(r);
			}
		});
		server.on("spacearticle_setArticleDelete", new Endpoint() {
			public Reply handle(Request r) {
				return posts.remove(post(r.text("Id"))) ? Reply.ok("删除成功") : Reply.code("100", "动态不存在");
			}
		});
		server.on("comment_setCommentPublish", new Endpoint() {
			public Reply handle(Request r) {
				return comment(r);
			}
		});
		server.on("clicklike_setClickLike", new Endpoint() {
			public Reply handle(Request r) {
				return like(r);
			}
		});
		server.on("group_setGroupAdd", new Endpoint() {
			public Reply handle(Request r) {
				return addTeam(r);
			}
		});
		server.on("group_getDanceSquadOfMine", new Endpoint() {
			public Reply handle(Request r) {
				JSONArray list = new JSONArray();
				for (JSONObject team : teams) {
					if (members(team).contains(r.text("Account"))) {
						list.add(teamDetail(team));
					}
				}
				return Reply.ok("获取成功").detail(list);
			}
		});
		server.on("group_getDanceSquad", new Endpoint() {
			public Reply handle(Request r) {
				JSONArray list = new JSONArray();
				for (JSONObject team : teams) {
					if (r.has("Name") && team.getString("Name").contains(r.text("Name"))) {
						list.add(teamDetail(team));
					}
				}
				return Reply.ok("获取成功").detail(list);
			}
		});
		server.on("group_getDanceSquadNearby", new Endpoint() {
			public Reply handle(Request r) {
				return nearby(r);
			}
		});
		server.on("groupMember_setGroupMemberJoin", new Endpoint() {
			public Reply handle(Request r) throws Exception {
				return join(r);
			}
		});
		server.on("groupMember_setGroupMemberDelete", new Endpoint() {
			public Reply handle(Request r) throws Exception {
				JSONObject team = team(r.text("GroupId"));
				if (team == null || !members(team).remove(r.text("Username"))) {
					return Reply.code("100", "您不是该舞队成员");
				}
				EMClient.getInstance().groupManager().removeUserFromGroup(team.getString("Id"), r.text("Username"));
				return Reply.ok("已退出舞队");
			}
		});
		server.on("user_getUsersDetail", new Endpoint() {
			public Reply handle(Request r) {
				JSONArray found = new JSONArray();
				for (Object account : JSON.parseArray(r.text("usernames"))) {
					JSONObject user = server.user(String.valueOf(account));
					if (user != null) {
						found.add(server.userDetail(user));
					}
				}
				return found.isEmpty() ? Reply.code("100", "该用户不存在") : Reply.ok("获取成功").detail(found);
			}
		});
		// The friends to mention in a post: the users who share a dance team with the account.
		server.on("user_getFriendList", new Endpoint() {
			public Reply handle(Request r) {
				JSONArray list = new JSONArray();
				List<String> seen = new ArrayList<String>();
				seen.add(r.text("Account"));
				for (JSONObject team : teams) {
					if (members(team).contains(r.text("Account"))) {
						for (String account : members(team)) {
							JSONObject user = server.user(account);
							if (!seen.contains(account) && user != null) {
								seen.add(account);
								JSONObject friend = new JSONObject(true);
								friend.put("Friend", account);
								friend.put("Alias", user.getString("Alias"));
								friend.put("HeadPortrait", user.getString("HeadPortrait"));
								friend.put("RemarkName", user.getString("Alias"));
								list.add(friend);
							}
						}
					}
				}
				return Reply.ok("获取成功").detail(list);
			}
		});
		// Post pictures and videos go to the storage stand-in (StorageEndpoints) as avatars do.
		Endpoint token = new Endpoint() {
			public Reply handle(Request r) throws Exception {
				JSONObject detail = new JSONObject();
				detail.put("Token", server.area(StorageEndpoints.class).token(StorageEndpoints.PORTRAIT_BUCKET,
						System.currentTimeMillis() / 1000 + StorageEndpoints.TOKEN_SECONDS));
				return Reply.ok("获取成功").detail(detail);
			}
		};
		server.on("mediabase_getImageUpToken0", token);
		server.on("mediabase_getVideoUpToken0", token);
	}

	private String nextId() {
		return String.valueOf(ids.incrementAndGet());
	}

	private static String now() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
		format.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		return format.format(new Date());
	}

	private JSONObject post(String id) {
		for (JSONObject post : posts) {
			if (post.getString("Id").equals(id)) {
				return post;
			}
		}
		return null;
	}

	private JSONObject team(String id) {
		for (JSONObject team : teams) {
			if (team.getString("Id").equals(id)) {
				return team;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static List<String> members(JSONObject team) {
		return (List<String>) team.get("Members");
	}

	private String alias(String account) {
		JSONObject user = server.user(account);
		return user == null || user.getString("Alias") == null ? account : user.getString("Alias");
	}

	private Reply publish(Request r) {
		JSONArray contents = JSON.parseArray(r.text("Content"));
		if (contents == null || contents.isEmpty()) {
			return Reply.code("103", "内容不能为空");
		}
		boolean group = "group".equals(r.text("SpaceTypeId"));
		JSONObject team = group ? team(r.text("Owner")) : null;
		String author = r.has("Account") ? r.text("Account") : r.text("Owner");
		if (group ? team == null : server.user(author) == null) {
			return Reply.code("100", "空间不存在");
		}
		JSONObject post = new JSONObject(true);
		post.put("Id", nextId());
		post.put("SpaceTypeId", group ? "group" : "personal");
		post.put("SpaceId", r.text("Owner"));
		// A team's post without an author shows under the team's name and portrait.
		post.put("RemarkName", group && !r.has("Account") ? team.getString("Name") : alias(author));
		post.put("HeadPortrait", group && !r.has("Account") ? team.getString("HeadPortrait")
				: server.user(author).getString("HeadPortrait"));
		post.put("CreatedTime", now());
		post.put("ArticleAddress", r.text("ArticleAddress"));
		post.put("AtAliasList", JSON.parseArray(r.has("AtAliasList") ? r.text("AtAliasList") : "[]"));
		JSONArray kept = new JSONArray();
		for (int i = 0; i < contents.size(); i++) {
			JSONObject content = contents.getJSONObject(i);
			JSONObject element = new JSONObject(true);
			element.put("ContentTypeId", content.getString("ContentTypeId"));
			element.put("Content", content.getString("Content"));
			kept.add(element);
		}
		post.put("Contents", kept);
		post.put("Comments", new JSONArray());
		post.put("ClickLikes", new JSONArray());
		posts.add(post);
		return Reply.ok("发布成功");
	}

	/** "personal": everyone's personal posts; "groups": the posts of the teams the account is in. */
	private Reply articles(Request r) {
		JSONArray list = new JSONArray();
		boolean groups = "groups".equals(r.text("SpaceTypeId"));
		for (int i = posts.size() - 1; i >= 0; i--) {
			JSONObject post = posts.get(i);
			if (groups) {
				JSONObject team = "group".equals(post.getString("SpaceTypeId")) ? team(post.getString("SpaceId")) : null;
				if (team != null && members(team).contains(r.text("Account"))) {
					list.add(post);
				}
			} else if ("personal".equals(post.getString("SpaceTypeId"))) {
				list.add(post);
			}
		}
		return Reply.ok("获取成功").detail(list);
	}

	private Reply comment(Request r) {
		JSONObject post = post(r.text("ArticleID"));
		if (post == null || !r.has("Content") || server.user(r.text("Account")) == null) {
			return Reply.code("100", "评论失败");
		}
		JSONObject comment = new JSONObject(true);
		comment.put("Id", nextId());
		comment.put("Account", r.text("Account"));
		comment.put("CommenterRemarks", alias(r.text("Account")));
		comment.put("Content", r.text("Content"));
		comment.put("Type", "c".equals(r.text("Type")) ? "c" : "a");
		if ("c".equals(r.text("Type"))) {
			comment.put("CommentId", r.text("CommentId"));
		}
		post.getJSONArray("Comments").add(comment);
		return Reply.ok("评论成功");
	}

	private Reply like(Request r) {
		JSONObject post = post(r.text("ArticleId"));
		String account = r.text("Account");
		if (post == null || server.user(account) == null) {
			return Reply.code("100", "操作失败");
		}
		JSONArray likes = post.getJSONArray("ClickLikes");
		for (int i = 0; i < likes.size(); i++) {
			if (account.equals(likes.getJSONObject(i).getString("Account"))) {
				if ("cancel".equals(r.text("Type"))) {
					likes.remove(i);
					return Reply.ok("已取消");
				}
				return Reply.code("100", "已赞过");
			}
		}
		if ("cancel".equals(r.text("Type"))) {
			return Reply.code("100", "还未赞过");
		}
		JSONObject like = new JSONObject(true);
		like.put("Id", nextId());
		like.put("ArticleId", post.getString("Id"));
		like.put("Account", account);
		like.put("LikerRemarks", alias(account));
		like.put("Type", "click");
		likes.add(like);
		return Reply.ok("点赞成功");
	}

	private Reply addTeam(Request r) {
		JSONObject founder = server.user(r.text("Founder"));
		if (founder == null || !r.has("Name")) {
			return Reply.code("100", "创建舞队失败");
		}
		for (JSONObject team : teams) {
			if (team.getString("Name").equals(r.text("Name"))) {
				return Reply.code("100", "舞队名称已存在");
			}
		}
		JSONObject team = new JSONObject(true);
		// unique beyond this server's run: the chat service stand-in keeps its groups per JVM
		team.put("Id", UUID.randomUUID().toString());
		for (String key : new String[] {"Name", "Founder", "Summary", "Category", "HeadPortrait"}) {
			team.put(key, r.text(key));
		}
		team.put("Latitude", founder.getString("Latitude"));
		team.put("Longitude", founder.getString("Longitude"));
		List<String> members = new CopyOnWriteArrayList<String>();
		members.add(r.text("Founder"));
		team.put("Members", members);
		teams.add(team);
		EMClient.getInstance().groupManager().addUsersToGroup(team.getString("Id"), new String[] {r.text("Founder")});
		return Reply.ok("舞队创建成功");
	}

	private JSONObject teamDetail(JSONObject team) {
		JSONObject detail = new JSONObject(true);
		for (String key : new String[] {"Id", "Name", "Founder", "Summary", "Category", "HeadPortrait"}) {
			detail.put(key, team.getString(key));
		}
		JSONArray members = new JSONArray();
		for (String account : members(team)) {
			JSONObject member = new JSONObject(true);
			member.put("Account", account);
			member.put("GroupId", team.getString("Id"));
			members.add(member);
		}
		detail.put("MemberList", members);
		return detail;
	}

	/** Teams within 50 km of the position, nearest first, "Distance" in meters. */
	private Reply nearby(Request r) {
		double lat;
		double lon;
		try {
			lat = Double.parseDouble(r.text("Latitude"));
			lon = Double.parseDouble(r.text("Longitude"));
		} catch (NumberFormatException e) {
			return Reply.code("100", "未获取到位置");
		}
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (JSONObject team : teams) {
			try {
				double distance = meters(lat, lon, Double.parseDouble(team.getString("Latitude")),
						Double.parseDouble(team.getString("Longitude")));
				if (distance <= 50000) {
					JSONObject detail = teamDetail(team);
					detail.put("Distance", String.valueOf(distance));
					found.add(detail);
				}
			} catch (RuntimeException e) {
				// a team without a position is not near anything
			}
		}
		found.sort((a, b) -> Double.compare(a.getDouble("Distance"), b.getDouble("Distance")));
		return Reply.ok("获取成功").detail(new JSONArray(new ArrayList<Object>(found)));
	}

	private static double meters(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private Reply join(Request r) {
		JSONObject team = team(r.text("GroupId"));
		String account = r.text("Username");
		if (team == null || server.user(account) == null) {
			return Reply.code("100", "舞队不存在");
		}
		if (members(team).contains(account)) {
			return Reply.code("100", "您已是该舞队成员");
		}
		members(team).add(account);
		EMClient.getInstance().groupManager().addUsersToGroup(team.getString("Id"), new String[] {account});
		return Reply.ok("加入成功");
	}
}

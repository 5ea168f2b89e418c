/*
 * Part of the stand-in of the app's server (see AppServer): the Me tab. Profile fields (nickname,
 * motto, gender, age, avatar key), feedback, and each user's collections, watch history and
 * comments on videos, kept in memory per account. Watch history is what mywatchhistory_setAddWatchHistory
 * stores, collections what mycollection_setAddCollection stores; comments on videos are recorded
 * through comment(...) by the area whose screens publish them.
 */
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeEndpoints implements Area {

	/** Per account: videos watched, videos collected, comments written; newest first. */
	final Map<String, List<JSONObject>> history = new ConcurrentHashMap<String, List<JSONObject>>();
	final Map<String, List<JSONObject>> collections = new ConcurrentHashMap<String, List<JSONObject>>();
	final Map<String, List<JSONObject>> comments = new ConcurrentHashMap<String, List<JSONObject>>();
	/** Feedback received: {"Account", "Content", "CreatedTime"}. */
	public final List<JSONObject> feedback = new CopyOnWriteArrayList<JSONObject>();
	private AppServer server;

	@Override
	public void register(final AppServer server) {
		this.server = server;
		profileField("user_setAliasUpdate", "Alias", "昵称修改成功");
		profileField("user_setMottoUpdate", "Motto", "个性签名修改成功");
		profileField("user_setGenderUpdate", "Gender", "性别修改成功");
		profileField("user_setAgeUpdate", "Age", "年龄修改成功");
		profileField("user_setHeadPortraitUpdate", "HeadPortrait", "头像修改成功");
		server.on("myfeedback_setFeedBackAdd", new Endpoint() {
			public Reply handle(Request r) {
				JSONObject user = server.user(r.text("username"));
				if (user == null) {
					return Reply.code("100", "未获取到用户信息");
				}
				if (!r.has("feedback_content")) {
					return Reply.code("103", "反馈内容不能为空");
				}
				JSONObject item = new JSONObject(true);
				item.put("Account", user.getString("Account"));
				item.put("Content", r.text("feedback_content"));
				item.put("CreatedTime", now());
				feedback.add(item);
				return Reply.ok("感谢您的反馈");
			}
		});
		server.on("mywatchhistory_setAddWatchHistory", new Endpoint() {
			public Reply handle(Request r) {
				return addVideo(history, r, "CreatedTime", "已加入观看历史");
			}
		});
		server.on("mycollection_setAddCollection", new Endpoint() {
			public Reply handle(Request r) {
				return addVideo(collections, r, "CreatedTime", "收藏成功");
			}
		});
		server.on("mywatchhistory_getAllWatchHistory", new Endpoint() {
			public Reply handle(Request r) {
				return list(history, r);
			}
		});
		server.on("mycollection_getAllCollection", new Endpoint() {
			public Reply handle(Request r) {
				return list(collections, r);
			}
		});
		server.on("comment_getMyComments", new Endpoint() {
			public Reply handle(Request r) {
				return list(comments, r);
			}
		});
		server.on("mywatchhistory_setMyWatchHistoryDelete", new Endpoint() {
			public Reply handle(Request r) {
				if (server.loggedIn(r) == null) {
					return Reply.code("100", "用户未登录");
				}
				items(history, r.text("Account")).clear();
				return Reply.ok("观看历史已清空");
			}
		});
		server.on("mycollection_setCollectionDelete", new Endpoint() {
			public Reply handle(Request r) {
				if (server.loggedIn(r) == null) {
					return Reply.code("100", "用户未登录");
				}
				JSONArray contents;
				try {
					contents = JSON.parseArray(r.text("Contents"));
				} catch (RuntimeException e) {
					contents = null;
				}
				if (contents == null || contents.isEmpty()) {
					return Reply.code("103", "Contents 格式不正确");
				}
				List<JSONObject> items = items(collections, r.text("Account"));
				List<JSONObject> gone = new ArrayList<JSONObject>();
				for (JSONObject item : items) {
					if (contents.contains(item.getString("Content"))) {
						gone.add(item);
					}
				}
				if (gone.isEmpty()) {
					return Reply.code("100", "收藏不存在");
				}
				items.removeAll(gone);
				return Reply.ok("删除成功");
			}
		});
	}

	/** Records a comment the user wrote on a video (for the area whose screens publish them). */
	public void comment(String account, String videoName, String videoPicture, String content) {
		JSONObject item = new JSONObject(true);
		item.put("VideoName", videoName);
		item.put("VideoPicture", videoPicture);
		item.put("Content", content);
		item.put("CommentTime", now());
		items(comments, account).add(0, item);
	}

	/** The user's collected videos, as mycollection_getAllCollection lists them. */
	public List<JSONObject> collections(String account) {
		return items(collections, account);
	}

	/** The user's watch history, as mywatchhistory_getAllWatchHistory lists it. */
	public List<JSONObject> history(String account) {
		return items(history, account);
	}

	private void profileField(String name, final String key, final String done) {
		server.on(name, new Endpoint() {
			public Reply handle(Request r) {
				JSONObject user = server.loggedIn(r);
				if (user == null) {
					return Reply.code("100", "用户未登录");
				}
				String value = r.text(key);
				if (value.isEmpty()) {
					return Reply.code("103", key + " 不能为空");
				}
				if (key.equals("Gender") && !value.matches("[01]")) {
					return Reply.code("103", "性别不正确");
				}
				if (key.equals("HeadPortrait") && !server.files.containsKey(value)) {
					return Reply.code("100", "头像文件不存在");
				}
				user.put(key, value);
				return Reply.ok(done).detail(server.userDetail(user));
			}
		});
	}

	/** Adds {"Name", "Picture", "Content"} for the user; a video already there moves to the top. */
	private Reply addVideo(Map<String, List<JSONObject>> store, Request r, String timeKey, String done) {
		if (server.loggedIn(r) == null) {
			return Reply.code("100", "用户未登录");
		}
		if (!r.has("Content")) {
			return Reply.code("103", "Content 不能为空");
		}
		List<JSONObject> items = items(store, r.text("Account"));
		for (JSONObject old : items) {
			if (old.getString("Content").equals(r.text("Content"))) {
				items.remove(old);
			}
		}
		JSONObject item = new JSONObject(true);
		item.put("Name", r.text("Name"));
		item.put("Picture", r.text("Picture"));
		item.put("Content", r.text("Content"));
		item.put(timeKey, now());
		items.add(0, item);
		return Reply.ok(done);
	}

	private Reply list(Map<String, List<JSONObject>> store, Request r) {
		if (server.loggedIn(r) == null) {
			return Reply.code("100", "用户未登录");
		}
		return Reply.ok("获取成功").detail(new JSONArray(new ArrayList<Object>(items(store, r.text("Account")))));
	}

	private static List<JSONObject> items(Map<String, List<JSONObject>> store, String account) {
		List<JSONObject> items = store.get(account);
		if (items == null) {
			store.put(account, items = new CopyOnWriteArrayList<JSONObject>());
		}
		return items;
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}

/*
 * Part of the stand-in of the app's server (see AppServer): the home page. Videos per dance type
 * (a few seeded per type, each with a cover picture on the media host), the selected videos,
 * talents (users marked as such) and who follows them, and the square-dance music each user
 * collected. Watch history is MeEndpoints'. Pictures are plain solid PNGs made here.
 */
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class HomeEndpoints implements Area {

	/** The dance types the home page asks for (DanceTypeId), with the names of their videos. */
	static final String[][] TYPES = {{"aerobics", "健身操"}, {"meridianExercise", "经络操"}, {"ballroom", "交谊舞"},
			{"taiji", "太极拳"}, {"fan", "扇子舞"}, {"folk", "民族舞"}, {"line", "排舞"}, {"solo", "独舞"}};

	/** Videos by DanceTypeId: {"VideoName", "VideoPicture", "VideoContent", "Selected"}. */
	final Map<String, List<JSONObject>> videos = new ConcurrentHashMap<String, List<JSONObject>>();
	/** Accounts shown as talents, in the order added. */
	final List<String> talents = new CopyOnWriteArrayList<String>();
	/** Fans by star account. */
	final Map<String, Set<String>> fans = new ConcurrentHashMap<String, Set<String>>();
	/** Music collected, by account: {"Name", "Picture", "Content"}. */
	final Map<String, List<JSONObject>> music = new ConcurrentHashMap<String, List<JSONObject>>();
	private AppServer server;

	@Override
	public void register(final AppServer server) {
		this.server = server;
		for (int i = 0; i < TYPES.length; i++) {
			for (int n = 1; n <= 2; n++) {
				addVideo(TYPES[i][0], TYPES[i][1] + "教学" + n, TYPES[i][0] + "_cover_" + n, TYPES[i][0] + "_" + n, n == 1);
			}
		}
		server.on("homepage_getHomePageVideoDanceType", new Endpoint() {
			public Reply handle(Request r) {
				List<JSONObject> list = videos.get(r.text("DanceTypeId"));
				if (list == null) {
					return Reply.code("100", "没有这个舞蹈分类");
				}
				return Reply.ok("获取成功").detail(new JSONArray(new java.util.ArrayList<Object>(list)));
			}
		});
		server.on("homepage_getVideoSelected", new Endpoint() {
			public Reply handle(Request r) {
				JSONArray selected = new JSONArray();
				for (String[] type : TYPES) {
					for (JSONObject video : videos.get(type[0])) {
						if (video.getBooleanValue("Selected")) {
							selected.add(video);
						}
					}
				}
				return Reply.ok("获取成功").detail(selected);
			}
		});
		server.on("user_getTalentList", new Endpoint() {
			public Reply handle(Request r) {
				JSONArray list = new JSONArray();
				for (String account : talents) {
					JSONObject user = server.user(account);
					if (user != null) {
						list.add(server.userDetail(user));
					}
				}
				return Reply.ok("获取成功").detail(list);
			}
		});
		server.on("user_setUserFollow", new Endpoint() {
			public Reply handle(Request r) {
				JSONObject fan = server.loggedIn(account(r, "Fans"));
				if (fan == null) {
					return Reply.code("100", "请先登录");
				}
				JSONObject star = server.user(r.text("Star"));
				if (star == null) {
					return Reply.code("100", "该用户不存在");
				}
				if (star == fan) {
					return Reply.code("100", "不能关注自己");
				}
				if (!followers(r.text("Star")).add(fan.getString("Account"))) {
					return Reply.code("100", "您已关注过该达人");
				}
				return Reply.ok("关注成功");
			}
		});
		server.on("mymusic_setAddMusic", new Endpoint() {
			public Reply handle(Request r) {
				JSONObject user = server.loggedIn(account(r, "username"));
				if (user == null) {
					return Reply.code("100", "请先登录");
				}
				if (!r.has("music_content")) {
					return Reply.code("103", "music_content 不能为空");
				}
				List<JSONObject> list = music(user.getString("Account"));
				for (JSONObject item : list) {
					if (item.getString("Content").equals(r.text("music_content"))) {
						return Reply.code("100", "您已收藏过这首歌曲");
					}
				}
				JSONObject item = new JSONObject(true);
				item.put("Name", r.text("music_name"));
				item.put("Picture", r.text("music_picture"));
				item.put("Content", r.text("music_content"));
				list.add(item);
				return Reply.ok("收藏成功");
			}
		});
	}

	/** The request with the field named "Account", for AppServer.loggedIn. */
	private static Request account(Request r, String field) {
		Request copy = new Request(r.path);
		copy.fields.put("Account", r.text(field));
		return copy;
	}

	/** Adds a video of a dance type, with its cover served as covers.example/<picture>.png. */
	public JSONObject addVideo(String type, String name, String picture, String content, boolean selected) {
		JSONObject video = new JSONObject(true);
		video.put("VideoName", name);
		video.put("VideoPicture", picture);
		video.put("VideoContent", content);
		video.put("Selected", selected);
		List<JSONObject> list = videos.get(type);
		if (list == null) {
			list = new CopyOnWriteArrayList<JSONObject>();
			videos.put(type, list);
		}
		list.add(video);
		addPicture(picture + ".png");
		return video;
	}

	public List<JSONObject> videos(String type) {
		return videos.get(type);
	}

	/** Shows a known user as a talent; the user's head portrait gets a picture if it has none. */
	public void addTalent(String account) {
		talents.add(account);
		String head = server.user(account).getString("HeadPortrait");
		if (head != null && !head.isEmpty() && !server.files.containsKey(head)) {
			addPicture(head);
		}
	}

	public Set<String> followers(String star) {
		Set<String> set = fans.get(star);
		if (set == null) {
			set = ConcurrentHashMap.newKeySet();
			fans.put(star, set);
		}
		return set;
	}

	public List<JSONObject> music(String account) {
		List<JSONObject> list = music.get(account);
		if (list == null) {
			list = new CopyOnWriteArrayList<JSONObject>();
			music.put(account, list);
		}
		return list;
	}

	/** Stores a plain picture under the key on the media host (any of its host names). */
	public void addPicture(String key) {
		BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
		int rgb = Color.HSBtoRGB((key.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", out);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		server.files.put(key, out.toByteArray());
	}
}

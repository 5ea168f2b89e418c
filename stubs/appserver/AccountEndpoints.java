/*
 * Part of the stand-in of the app's server (see AppServer): accounts. Registration by phone number
 * with an SMS code (the code is "sent" by logging it and kept for the phone), log in and out,
 * passwords, binding another phone, profile. A user's account is the phone number it registered
 * with; each user also gets an account of the same name and password at the chat service stand-in
 * (com.hyphenate).
 */
package appserver;

import com.alibaba.fastjson.JSONObject;
import com.hyphenate.chat.EMClient;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class AccountEndpoints implements Area {

	/** SMS codes sent and not yet used, by phone number. */
	final Map<String, String> smsCodes = new ConcurrentHashMap<String, String>();
	/** Set by a test: the SMS can't be sent, answered with code 200 and 获取短信验证码失败 as the app expects. */
	public volatile boolean smsFails;
	private final Random random = new Random();
	private AppServer server;

	@Override
	public void register(final AppServer server) {
		this.server = server;
		server.on("user_getSMSVerificationCode", new Endpoint() {
			public Reply handle(Request r) {
				return sendSmsCode(r.text("Phone"), r.text("SmsVerificationCodeType"));
			}
		});
		server.on("user_setUserAdd", new Endpoint() {
			public Reply handle(Request r) throws Exception {
				return addUser(r);
			}
		});
		server.on("user_setUserLogin", new Endpoint() {
			public Reply handle(Request r) {
				return login(r);
			}
		});
		server.on("user_setUserSignOut", new Endpoint() {
			public Reply handle(Request r) {
				if (!server.sessions.remove(r.text("Account"))) {
					return Reply.code("100", "用户未登录");
				}
				return Reply.ok("退出成功");
			}
		});
		server.on("user_setPasswordByPhone", new Endpoint() {
			public Reply handle(Request r) throws Exception {
				return setPasswordByPhone(r);
			}
		});
		server.on("user_setPhoneBind", new Endpoint() {
			public Reply handle(Request r) {
				JSONObject user = server.user(r.text("Account"));
				if (user == null) {
					return Reply.code("100", "未获取到用户信息");
				}
				if (!checkSmsCode(r.text("Phone"), r.text("SmsVerificationCode"))) {
					return Reply.code("100", "短信验证码验证失败");
				}
				user.put("Phone", r.text("Phone"));
				return Reply.ok("手机绑定成功").detail(server.userDetail(user));
			}
		});
		server.on("user_setUserInfoUpdate", new Endpoint() {
			public Reply handle(Request r) {
				JSONObject user = server.user(r.text("Account"));
				if (user == null) {
					return Reply.code("100", "未获取到用户信息");
				}
				for (String key : new String[] {"Alias", "Gender", "Age", "Motto", "HeadPortrait"}) {
					if (r.has(key)) {
						user.put(key, r.text(key));
					}
				}
				return Reply.ok("资料保存成功").detail(server.userDetail(user));
			}
		});
	}

	/** The code last sent to the phone, or null: what the phone's owner reads in the SMS. */
	public String smsCodeFor(String phone) {
		return smsCodes.get(phone);
	}

	/** Creates a user (and its chat account) as registration does. */
	public JSONObject createUser(String phone, String password, String alias, String gender, String age, String motto)
			throws Exception {
		JSONObject user = new JSONObject(true);
		user.put("Account", phone);
		user.put("Phone", phone);
		user.put("Password", password);
		user.put("Alias", alias);
		user.put("Gender", gender);
		user.put("Age", age);
		user.put("Motto", motto);
		user.put("Point", "0");
		server.users.put(phone, user);
		EMClient.getInstance().createAccount(phone, password);
		return user;
	}

	private Reply sendSmsCode(String phone, String type) {
		if (!phone.matches("[0-9]{11}")) {
			return Reply.code("103", "手机号格式不正确");
		}
		boolean known = server.user(phone) != null;
		if ("register".equals(type) && known) {
			return Reply.code("100", "手机号码已注册");
		}
		if ("forgetpassword".equals(type) && !known) {
			return Reply.code("100", "手机号未注册");
		}
		if (smsFails) {
			return Reply.ok("获取短信验证码失败");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		AppServer.log("SMS to " + phone + ": your verification code is " + code);
		return Reply.ok("验证码已发送");
	}

	/** Uses up the phone's code when it matches. */
	private boolean checkSmsCode(String phone, String code) {
		String sent = smsCodes.get(phone);
		if (sent == null || !sent.equals(code)) {
			return false;
		}
		smsCodes.remove(phone);
		return true;
	}

	private Reply addUser(Request r) throws Exception {
		String phone = r.text("Phone");
		if (server.user(phone) != null) {
			return Reply.code("100", "手机号码已注册");
		}
		if (!checkSmsCode(phone, r.text("SmsVerificationCode"))) {
			return Reply.code("100", "短信验证码验证失败");
		}
		if (r.text("Password").length() < 6) {
			return Reply.code("103", "密码不能少于6位");
		}
		JSONObject user = createUser(phone, r.text("Password"), r.text("Alias"), r.text("Gender"), r.text("Age"),
				r.text("Motto"));
		return Reply.ok("注册成功").detail(server.userDetail(user));
	}

	private Reply login(Request r) {
		JSONObject user = server.user(r.text("Account"));
		if (user == null) {
			return Reply.code("100", "未获取到用户信息");
		}
		if (!user.getString("Password").equals(r.text("Password"))) {
			return Reply.code("100", "密码错误");
		}
		for (String key : new String[] {"Deviceid", "Channel", "Devicemodel", "Latitude", "Longitude", "Location"}) {
			if (r.has(key)) {
				user.put(key, r.text(key));
			}
		}
		server.sessions.add(user.getString("Account"));
		return Reply.ok("登录成功").detail(server.userDetail(user));
	}

	/** With the phone's SMS code, or without one by the logged-in owner of the phone. */
	private Reply setPasswordByPhone(Request r) throws Exception {
		String phone = r.text("Phone");
		JSONObject user = server.user(phone);
		if (user == null) {
			return Reply.code("100", "未获取到用户信息");
		}
		boolean allowed = r.has("SmsVerificationCode") ? checkSmsCode(phone, r.text("SmsVerificationCode"))
				: server.sessions.contains(phone);
		if (!allowed) {
			return Reply.code("100", "短信验证码验证失败");
		}
		if (r.text("Password").length() < 6) {
			return Reply.code("103", "密码不能少于6位");
		}
		user.put("Password", r.text("Password"));
		EMClient.getInstance().createAccount(phone, r.text("Password"));
		return Reply.ok("密码修改成功");
	}
}

package im.sns.xl.jw_tuan.app;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import im.sns.xl.jw_tuan.controller.EaseUI;
import im.sns.xl.jw_tuan.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

/**
 * Glue between the app and the chat service: the current chat user, contacts and log out.
 */
public class DemoHelper {

	private static DemoHelper instance;
	private String currentUserName;
	private final Map<String, EaseUser> contactList = new HashMap<String, EaseUser>();
	private final UserProfileManager userProfileManager = new UserProfileManager();

	public static synchronized DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	/** Chat screens ask EaseUI for a user's profile: the logged-in user's own, else a contact's. */
	private DemoHelper() {
		EaseUI.getInstance().setUserProfileProvider(new EaseUI.EaseUserProfileProvider() {
			@Override
			public EaseUser getUser(String username) {
				EaseUser me = userProfileManager.currentUserInfo;
				if (me != null && me.getUsername().equals(username)) {
					return me;
				}
				return contactList.get(username);
			}
		});
	}

	public void setCurrentUserName(String username) {
		currentUserName = username;
	}

	public Map<String, EaseUser> getContactList() {
		return contactList;
	}

	public UserProfileManager getUserProfileManager() {
		return userProfileManager;
	}

	/** Logs out of the chat service, then forgets the chat user and contacts. */
	public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
		EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
			@Override
			public void onSuccess() {
				currentUserName = null;
				contactList.clear();
				if (callback != null) {
					callback.onSuccess();
				}
			}

			@Override
			public void onProgress(int progress, String status) {
				if (callback != null) {
					callback.onProgress(progress, status);
				}
			}

			@Override
			public void onError(int code, String error) {
				if (callback != null) {
					callback.onError(code, error);
				}
			}
		});
	}

	/** The chat profile of the logged-in user, taken from the app's stored user. */
	public class UserProfileManager {
		private EaseUser currentUserInfo;

		public void asyncGetCurrentUserInfo() {
			EaseUser user = new EaseUser(EMClient.getInstance().getCurrentUser());
			user.setNick(Global.getCurrentUser().getAlias());
			user.setAvatar(Global.getCurrentUser().getHeadPortrait());
			currentUserInfo = user;
		}
	}
}

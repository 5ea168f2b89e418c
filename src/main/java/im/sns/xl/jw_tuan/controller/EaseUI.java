package im.sns.xl.jw_tuan.controller;

import im.sns.xl.jw_tuan.domain.EaseUser;

/**
 * Holds the provider that chat screens ask for a user's nickname and avatar.
 */
public class EaseUI {

	private static EaseUI instance;
	private EaseUserProfileProvider userProvider;

	public static synchronized EaseUI getInstance() {
		if (instance == null) {
			instance = new EaseUI();
		}
		return instance;
	}

	public void setUserProfileProvider(EaseUserProfileProvider userProvider) {
		this.userProvider = userProvider;
	}

	public EaseUserProfileProvider getUserProfileProvider() {
		return userProvider;
	}

	public interface EaseUserProfileProvider {
		EaseUser getUser(String username);
	}
}

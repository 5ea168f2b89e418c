/*
 * Gathers the app's server API request addresses as string constants on one interface, each built
 * by appending an endpoint path ending in .api to the shared API_URL base. Interface fields are
 * implicitly public, static and final, and every value here is a constant expression of string
 * literals. The compiler therefore folds each one into a single string and copies it into any
 * class that reads it, so a change to API_URL or a path takes effect only in classes recompiled
 * afterwards. Some paths repeat under two names: user_register.api backs both USER_GET_SMSVERIF
 * and USER_REGISTER_URL, and user_getPersonalDetails.api backs both USER_GET_USERINFO and
 * USER_GET_PERSONALDETAILS.
 */
package im.sns.xl.jw_tuan.app;

/**
 * API网络接口常量
 * 
 */
public interface URLConstant {

	/** API 网络请求地址 --联调服接口 */
	final static String API_URL = "http://api.example:8011/ichat/cgi/";
	/** API用户登录 */
	final static String USER_LOGIN_URL = API_URL + "user_setUserLogin.api";

	/*****************************************************************************************/
	/**************************************************** 新接口 ****************************************************/
	/****************************************************************************************/

	/** 用户内容 */
	/** 获取注册验证码 */
	final static String USER_GET_SMSVERIF = API_URL + "user_register.api";
	/** 获取忘记密码验证码 */
	final static String USER_GET_FORGETSMSVERIF = API_URL
			+ "user_forgetPassword.api";
	/** 校验验证码 */
	final static String USER_GET_SMSREGISTER = API_URL
			+ "user_setSmsVerification.api";
	/** 填写基本信息 */
	final static String USER_GET_SETUSER = API_URL + "user_setUserAdd.api";
	/** 编辑基本信息 */
	final static String USER_GET_REGISTERINFO = API_URL
			+ "user_setUserInfoUpdate.api";
	/** 绑定手机 */
	final static String USER_GET_BINDPHONE = API_URL + "user_setPhoneBind.api";
	/** 根据账号设置密码 */
	final static String USER_CHANGEPASSWORD = API_URL
			+ "user_setPasswordByAccount.api";
	/** 根据手机号设置密码 */
	final static String USER_CHANGEPASSWORDBYPHONE = API_URL
			+ "user_setPasswordByPhone.api";
	/** 设置头像 */
	final static String USER_GET_HEADPORTRAIT = API_URL
			+ "user_setHeadPortraitUpdate.api";

	/** 填写基本信息 */
	/** 修改昵称 */
	final static String USER_GET_SETNAME = API_URL
			+ "user_setAliasUpdate.api";
	/** 用户签名 */
	final static String USER_GET_USERSIGN = API_URL
			+ "user_setUserSign.api";
	/** 个性签名 */
	final static String USER_GET_SETMOTTO = API_URL
			+ "user_setMottoUpdate.api";
	/** 修改性别 */
	final static String USER_GET_SETGender = API_URL
			+ "user_setGenderUpdate.api";
	/** 修改年龄 */
	final static String USER_GET_SETAGE = API_URL
			+ "user_setAgeUpdate.api";
	/** 用户行为 */
	/** 关注 */
	final static String USER_SET_ATTENTION = API_URL
			+ "user_setUserFollow.api";
	/** 获取明星和粉丝 */
	final static String USER_GET_STARANDFAN = API_URL
			+ "user_getPointStarFansByAccount.api";
	/** 获取好友列表 */
	final static String USER_GET_FRIENDLIST = API_URL
			+ "user_getFriendList.api";
	/** 根据手机号获取用户信息 */
	final static String USER_GET_USERINFOBYPHONE = API_URL
			+ "user_getUsersDetail.api";
	/** 获取用户详细信息 */
	final static String USER_GET_USERINFO = API_URL
			+ "user_getPersonalDetails.api";
	/** 获取表演人才推荐信息 */
	final static String USER_GET_TELENTINFO = API_URL
			+ "user_getTalentList.api";
	/** 校验邀请码 */
	final static String USER_GET_INVITATIONCODE = API_URL
			+ "reportgroup_setValidateInvitationCode.api";
	/** 创建舞队 */
	final static String USER_GET_CREATEDANCETEAM = API_URL
			+ "group_setGroupAdd.api";
	/** 获取我的舞队 */
	final static String USER_GET_GETMYDANCETEAM = API_URL
			+ "group_getDanceSquadOfMine.api";
	/** 查看舞队 */
	final static String USER_GET_LOOKMYDANCETEAM = API_URL
			+ "group_getDanceSquad.api";
	/** 加入舞队 */
	final static String USER_GET_JOINDANCETEAM = API_URL
			+ "groupMember_setGroupMemberJoin.api";
	/** 获取个人详细信息 */
	final static String USER_GET_PERSONALDETAILS = API_URL
			+ "user_getPersonalDetails.api";
	/** 根据用户名添加好友 */
	final static String USER_GET_ADDFRIEND = API_URL
			+ "friend_setFriend.api";
	/** 获取附近舞队 */
	final static String USER_GET_NEARBYDANCETEAM = API_URL
			+ "group_getDanceSquadNearby.api";
	/** 从app批量获取需要加入群的群成员 */
	final static String USER_GET_JOINTEAMDANCETEAM = API_URL
			+ "groupMember_setGroupMembers.api";

	/** 动态内容*/
	/** 获取发现文章 */
	final static String USER_GET_ARTICLE = API_URL
			+ "spacearticle_getArticles.api";
	/** 发表文章 */
	final static String USER_GET_PUBLISHARTICLE = API_URL
			+ "spacearticle_setArticlePublish.api";
	/** 删除文章 */
	final static String USER_SET_ARTICLEDELETE = API_URL
			+ "spacearticle_setArticleDelete.api";
	/** 获取我的收藏 */
	final static String USER_GET_MYCOLLECTION = API_URL
			+ "mycollection_getAllCollection.api";
	/** 收藏文章 */
	final static String USER_SET_ADDCOLLECTION = API_URL
			+ "mycollection_setAddCollection.api";
	//删除收藏接口
	final static String USER_SET_MYCOLLECTION = API_URL
			+ "mycollection_setCollectionDelete.api";

	/**反馈内容 */
	/**发送意见反馈*/
	final static String USER_SET_ADVISE = API_URL
			+ "myfeedback_setFeedBackAdd.api";

	/**测评*/
	/** 提交线下测评 */
	final static String USER_SET_OFFLINEAPPLY = API_URL
			+ "reportgroup_setReportOffLine.api";
	/** 查询投票信息 */
	final static String USER_GET_VOTE = API_URL
			+ "reportgroup_getVotingInformation.api";
	/** 修改 线下测评信息*/
	final static String USER_UPDATE_APPLYOFFLINE = API_URL
			+ "reportgroup_setUpdateOffLine.api";

	/**线上测评*/
	/** 查询我的舞团 */
	final static String USER_GET_APPLYDANCEINFOBYGROUPNAME = API_URL
			+ "reportgroup_getGroup.api";
	/** 查询我的舞队所在的区域城市 */
	final static String USER_GET_APPLYCITY = API_URL
			+ "reportgroup_getZone.api";
	/** 根据groupCode，查询队更过人员信息 */
	final static String USER_GET_APPLYPERSONINFO = API_URL
			+ "reportgroup_getGroupMember.api";
	/** 更新舞队信息 */
	final static String USER_UPDATE_APPLYPERSONINFO = API_URL
			+ "reportgroup_setUpdateReportGroup.api";
	/** 提交线上测评 */
	final static String USER_SET_ONLINEFAMILYORDANCEAPPLY = API_URL
			+ "reportgroup_setReportGroup.api";
	/** 提交线上测评队员 */
	final static String USER_SET_ONLINEMEMBERAPPLY = API_URL
			+ "reportmember_setReportMember.api";

	/** 获取视频 */
	final static String USER_GET_HOMEVIDEO = API_URL
			+ "homepage_getVideoSelected.api";
	/** 获取视频 */
	final static String USER_GET_INTELLIGENTIVIDEO = API_URL
			+ "homepage_getHomePageTalentVideo.api";
	/** 搜索多元化视屏分类 */
	final static String USER_GET_CLASSFIYVIDEO = API_URL
			+ "homepage_getHomePageVideoDanceType.api";


	/*****************************************************************************************/
	/**************************************************** 自己加的 ****************************************************/
	/*****************************************************************************************/

	/** 清空浏览历史 */
	final static String USER_CLEAN_WATCHHISTORY = API_URL
			+ "mywatchhistory_setMyWatchHistoryDelete.api";
	/** 获取我的评论*/
	final static String USER_GET_MYCOMMENT = API_URL
			+ "comment_getMyComments.api";
	/** 收藏舞曲*/
	final static String USER_SET_COLLECTDANCE = API_URL
			+ "mymusic_setAddMusic.api";
	/** 获取upToken0  */
	final static String USER_GET_ImageUpToken0= API_URL
			+ "mediabase_getImageUpToken0.api";
	/**
	 * Follows the same pattern as USER_GET_ImageUpToken0 above, but the Javadoc there attaches
	 * only to that field, so this constant and the next two have none. These names mix upper and
	 * lower case, and Java field names are case-sensitive, so references must spell
	 * USER_GET_VideoUpToken0 exactly.
	 */
	final static String USER_GET_VideoUpToken0= API_URL
			+ "mediabase_getVideoUpToken0.api";
	/**
	 * Resolves to API_URL followed by mediabase_getAudioUpToken0.api; the four mediabase constants
	 * differ only in the word between get and UpToken0.
	 */
	final static String USER_GET_AudioUpToken0= API_URL
			+ "mediabase_getAudioUpToken0.api";
	/**
	 * Its path keeps the same get...UpToken0 form as the image, video and audio variants, so a
	 * search for UpToken0 finds all four.
	 */
	final static String USER_GET_PortraitUpToken0= API_URL
			+ "mediabase_getPortraitUpToken0.api";
	/** 视频评论*/
	final static String USER_SET_CommentVideo=API_URL
			+"comment_setCommentMedia.api";
	/** 浏览历史加入接口*/
	final static String USER_SET_ADDWATCHHISTORY= API_URL
			+ "mywatchhistory_setAddWatchHistory.api";
	/** 获取浏览历史接口*/
	final static String USER_GET_WATCHHISTORY= API_URL
			+ "mywatchhistory_getAllWatchHistory.api";
	/** 赞接口*/
	final static String USER_SET_ClickLike= API_URL
			+ "clicklike_setClickLike.api";
	/** 评论接口*/
	final static String USER_GET_CommentPublish= API_URL
			+ "comment_setCommentPublish.api";
	/** 举报队员类型修改接口*/
	final static String USER_UPDATE_APPLYMEMBERINFO= API_URL
			+ "reportmember_setUpdateMember.api";
	/** 举报队员删除队员接口*/
	final static String USER_DELETE_APPLYMEMBERINFO= API_URL
			+ "reportmember_setDeleteMember.api";
	/** 修改密码接口*/
	final static String USER_MODIFYPASSWORD_URL = API_URL + "user_modifyPassword.api";
	/** 修改性别接口*/
	final static String USER_MODIFY_GENDER_URL = API_URL + "user_modifyGender.api";
	/** 注销接口*/
	final static String USER_SIGNOUT_URL = API_URL + "user_setUserSignOut.api";
	/*邻居列表获取接口*/
	final static String USER_NEARBY_URL = API_URL + "user_nearby.api";
	/*查看用户在线状态*/
	final static String USER_DETECTONLINE_URL = API_URL + "user_detectOnline.api";

	/**删除群成员接口*/
	final static String USER_SET_GROUPMEMBERDELETE= API_URL + "groupMember_setGroupMemberDelete.api";

	//删除好友接口
	/** 删除好友 */
	final static String USER_SET_DELETEFRIEND = API_URL + "friend_setFriendDelete.api";
	//获取发送验证码接口
	final static String USER_GET_SMSVERIFICATIONCODE = API_URL + "user_getSMSVerificationCode.api";
	//设置好友备注接口
	final static String USER_SET_FRIENDREMARKS= API_URL + "friend_setRemarks.api";

	// 评论(comment)
	final static String COMMENT_PUBLISH_URL = API_URL
			+ "comment_publish.api";
	/**删除评论*/
	final static String COMMENT_DELETE_URL = API_URL
			+ "comment_delete.api";

	// 成员列表(groupMember)
	final static String GROUPMEMBER_ADD_URL = API_URL
			+ "groupMember_add.api";
	/** 群成员列表*/
	final static String GROUPMEMBER_LIST_URL = API_URL
			+ "groupMember_list.api";
	/**
	 * Shares the groupMember_ path prefix with the groupMember_set... constants higher up, but its
	 * path is a different string, so the two groups are not interchangeable.
	 */
	final static String GROUPMEMBER_INVITE_URL = API_URL
			+ "groupMember_invite.api";
	/**
	 * Resolves to API_URL followed by groupMember_getout.api, and the constant name keeps the
	 * path's spelling, so a search for either finds it.
	 */
	final static String GROUPMEMBER_GETOUT_URL = API_URL
			+ "groupMember_getout.api";
	/**
	 * Distinct from USER_SET_GROUPMEMBERDELETE, which resolves to
	 * groupMember_setGroupMemberDelete.api; the strings differ, so swapping one constant for the
	 * other changes which endpoint is called.
	 */
	final static String GROUPMEMBER_REMOVE_URL = API_URL
			+ "groupMember_remove.api";

	// 群(groups)
	/** 创建群*/
	final static String GROUP_CREATE_URL = API_URL
			+ "group_create.api";

	/**群列表*/
	final static String GROUP_LIST_URL = API_URL
			+ "group_list.api";

	/** 群详情*/
	final static String GROUP_DETAILED_URL = API_URL
			+ "group_detailed.api";

	/**
	 * Sits among the group constants, but its path begins with host_ rather than group_, so a
	 * search by the group_ path prefix will not find it.
	 */
	final static String HOST_DISPENSE_URL = API_URL
			+ "host_dispense.api";
	/**
	 * Ends in group_disband.api, in the same group_ family as GROUP_CREATE_URL, GROUP_LIST_URL and
	 * GROUP_DETAILED_URL above.
	 */
	final static String GROUP_DISBAND_URL = API_URL
			+ "group_disband.api";

	/**
	 * Starts the block of PUBACCOUNT_ constants, whose paths use three different prefixes:
	 * publicAccount_, publicMenu_ and subscriber_.
	 */
	final static String PUBACCOUNT_LIST_URL = API_URL
			+ "publicAccount_list.api";
	/**
	 * Pairs with PUBACCOUNT_LIST_URL under the publicAccount_ path prefix.
	 */
	final static String PUBACCOUNT_DETAILED_URL = API_URL
			+ "publicAccount_detailed.api";
	/**
	 * Despite the PUBACCOUNT_ name, its path uses the publicMenu_ prefix.
	 */
	final static String PUBACCOUNT_MENU_URL = API_URL
			+ "publicMenu_list.api";
	/**
	 * Its path uses the subscriber_ prefix rather than publicAccount_, and the unsubscribe
	 * constant below shares that prefix.
	 */
	final static String PUBACCOUNT_SUBSCRIBE_URL = API_URL
			+ "subscriber_subscribe.api";
	/**
	 * Differs from the subscribe path only by the un prefix on the word after subscriber_.
	 */
	final static String PUBACCOUNT_UNSUBSCRIBE_URL = API_URL
			+ "subscriber_unsubscribe.api";

	//消息
	/** 消息发送*/
	final static String MESSAGE_SEND_URL = API_URL
			+ "message_send.api";
	/**
	 * Built the same way as MESSAGE_SEND_URL, ending in message_received.api instead of
	 * message_send.api.
	 */
	final static String MESSAGE_RECEIVED_URL = API_URL
			+ "message_received.api";

	/** 反馈*/
	final static String FEEDBACK_PUBLISH_URL = API_URL
			+ "feedback_publish.api";

	/**好友列表接口*/
	final static String FRIEND_LIST_URL = API_URL + "friend_list.api";
	/**添加好友*/
	final static String FRIEND_ADD_URL = API_URL + "friend_add.api";
	/**删除好友*/
	final static String FRIEND_DELETE_URL = API_URL
			+ "friend_delete.api";

	// 用户(user)
	final static String USER_REGISTER_URL = API_URL
			+ "user_register.api";
	/**
	 * A different string from USER_GET_REGISTERINFO, whose path is user_setUserInfoUpdate.api, so
	 * the two constants name separate endpoints.
	 */
	final static String USER_MODIFY_URL = API_URL
			+ "user_modify.api";
	/**
	 * Ends in user_detailed.api, a different string from the user_getPersonalDetails.api path
	 * shared by USER_GET_USERINFO and USER_GET_PERSONALDETAILS.
	 */
	final static String USER_DETAILED_URL = API_URL
			+ "user_detailed.api";

	/** 配置列表 */
	final static String CONFIG_LIST_URL = API_URL + "config_list.api";
	
	//瓶子
	final static String BOTTLE_THROW_URL = API_URL + "bottle_release.api";
	/**
	 * BOTTLE_THROW_URL, first in this block, resolves to bottle_release.api, so its name and path
	 * don't match word for word. This constant and the three after it do reuse the word from their
	 * own name.
	 */
	final static String BOTTLE_GET_URL = API_URL + "bottle_get.api";
	/**
	 * Resolves to API_URL followed by bottle_discard.api.
	 */
	final static String BOTTLE_DISCARD_URL = API_URL
			+ "bottle_discard.api";
	/**
	 * Resolves to API_URL followed by bottle_detailed.api.
	 */
	final static String BOTTLE_DETAILED_URL = API_URL
			+ "bottle_detailed.api";
	/**
	 * Last bottle constant, resolving to API_URL followed by bottle_delete.api.
	 */
	final static String BOTTLE_DELETE_URL = API_URL
			+ "bottle_delete.api";
	
	// 发现文章(article)
	final static String ARTICLE_RELEVANTLIST_URL = API_URL
			+ "article_relevantList.api";
	/**
	 * This article_ family is separate from the spacearticle_ paths used by USER_GET_ARTICLE,
	 * USER_GET_PUBLISHARTICLE and USER_SET_ARTICLEDELETE earlier. ARTICLE_PUBLISH_URL and
	 * USER_GET_PUBLISHARTICLE, for example, resolve to different strings.
	 */
	final static String ARTICLE_DETAILED_URL = API_URL
			+ "article_detailed.api";
	/**
	 * Resolves to article_publish.api, not to the spacearticle_setArticlePublish.api path held by
	 * USER_GET_PUBLISHARTICLE.
	 */
	final static String ARTICLE_PUBLISH_URL = API_URL
			+ "article_publish.api";
	/**
	 * Resolves to article_delete.api, a different path from spacearticle_setArticleDelete.api in
	 * USER_SET_ARTICLEDELETE.
	 */
	final static String ARTICLE_DELETE_URL = API_URL
			+ "article_delete.api";
	/**
	 * Like ARTICLE_RELEVANTLIST_URL, it keeps the path's camel-case word after article_, so the
	 * constant and its path differ only in letter case.
	 */
	final static String ARTICLE_MYLIST_URL = API_URL
			+ "article_myList.api";
	
	//摇一摇
	final static String SHAKE_GET_URL = API_URL + "snsshake_get.api";
	
}

/*
 * Sends multipart POST requests to the API on a shared thread pool and turns each JSON reply into
 * typed objects for an HttpAPIResponser. The instance execute calls onRequest, takes the request
 * parameters, and queues a task. That task posts the request, copies Code and Codeinfo, converts
 * Data through dataType, converts Detail through a chain of per-URL mappers, and converts DataList
 * through dataListType. It packs the results into a HashMap inside a Message for the handler,
 * which passes success or failure to the responser on the thread that built the requester. The
 * friend-list endpoint is answered from the pool thread instead. The static execute posts without
 * handling the reply, and both paths go through httpPost, which adds the auth key to every
 * request.
 */
package im.sns.xl.jw_tuan.network;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import im.sns.xl.jw_tuan.MainApplication;
import im.sns.xl.jw_tuan.model.ApplyCity;
import im.sns.xl.jw_tuan.model.ArticleElement;
import im.sns.xl.jw_tuan.model.ClickLikes;
import im.sns.xl.jw_tuan.model.CommentElement;
import im.sns.xl.jw_tuan.model.DanceTeam;
import im.sns.xl.jw_tuan.model.GroupMember;
import im.sns.xl.jw_tuan.model.Page;
import im.sns.xl.jw_tuan.model.Ponit;
import im.sns.xl.jw_tuan.model.TelentItem;
import im.sns.xl.jw_tuan.model.User;
import im.sns.xl.jw_tuan.model.VideoInfoItem;
import im.sns.xl.jw_tuan.model.Vote;
import im.sns.xl.jw_tuan.utils.StringUtils;

import java.lang.reflect.Type;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

@SuppressWarnings("rawtypes")
public class HttpAPIRequester {

    static final String TAG = HttpAPIRequester.class.getSimpleName();

    /**
     * Unbounded work queue shared by every requester instance and by the static execute, so all
     * API calls in the process compete for the same workers.
     */
    private static BlockingQueue<Runnable> queue = new LinkedBlockingQueue<Runnable>();
    /**
     * Because the queue never fills, ThreadPoolExecutor never grows past the core size: at most 3
     * requests run at once and the rest wait in order. The maximum of 5 and the 20-second
     * keep-alive only matter above the core size, so they never come into play here.
     */
    private static ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 5, 20, TimeUnit.SECONDS, queue);

    /**
     * Receives every callback for this requester. It is called from the handler, and for the
     * friend-list URL also from a pool thread.
     */
    HttpAPIResponser responser;

    /**
     * Default page object passed to every onSuccess call. Nothing in this class ever fills it.
     */
    Page page = new Page();
    /**
     * Empty list handed to onSuccess when a reply has no DataList. The same instance is reused for
     * every reply of this requester, so a caller that adds to it changes what later callbacks see.
     */
    List<Object> list = new ArrayList<>();

    /**
     * Must run on a thread with a Looper, because the handler field is created in the same
     * construction and binds to the current thread's Looper.
     */
    public HttpAPIRequester(HttpAPIResponser responser) {
        this.responser = responser;
    }

    /**
     * Fire-and-forget post: it runs on the shared pool, discards the response body, and only
     * prints any exception, so callers never learn whether the request succeeded.
     */
    public static void execute(final HashMap<String, Object> params, final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The map is read when the task runs, not when execute is called, so later
                    // changes to it by the caller can still affect what is sent.
                    httpPost(url, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Full request cycle: onRequest runs now on the caller's thread, then the network call and all
     * parsing run on a pool thread, and the outcome comes back through the handler as message code
     * 0 or 1. Passing null for dataType skips both Data and Detail, and passing null for
     * dataListType skips DataList.
     */
    @SuppressWarnings("unchecked")
    public void execute(final Type dataType, final Type dataListType, final String url) {
        // Runs before the task is queued, so it always comes before onSuccess or onFailed for this
        // call.
        responser.onRequest();
        // the parameters are read now: callers clear their fields right after execute
        final Map<String, Object> params = responser.getRequestParams();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The message is taken from the handler up front, so both the success and the
                // exception paths fill and send the same object.
                Message message = handler.obtainMessage();
                HashMap<String, Object> data = new HashMap<String, Object>();
                try {

                    // Any network failure, or a reply that cannot be parsed as a JSON object,
                    // reaches the outer catch and becomes an onFailed callback.
                    String dataString = httpPost(url, params);
                    JSONObject json = JSON.parseObject(dataString);

                    // Code and Codeinfo are kept as strings; if a key is missing, the value is
                    // null and String.valueOf later turns it into the text "null". The url is
                    // stored so one responser can tell apart replies from different endpoints.
                    data.put("Code", json.getString("Code"));
                    data.put("Codeinfo", json.getString("Codeinfo"));
                    data.put("url", url);

                    // Data must be a JSON object to be typed. If getJSONObject or the typed parse
                    // fails, for example because Data is an array or a string, the raw fastjson
                    // value is stored instead.
                    if (json.containsKey("Data") && dataType != null) {
                        try {
                            dataString = json.getJSONObject("Data").toJSONString();
                            data.put("Data", JSON.parseObject(dataString, dataType));
                        }
                        catch (Exception e){
                            data.put("Data", json.get("Data"));
                        }

                    }
                    // Detail is converted only when dataType is non-null, even though most
                    // branches below build their own model lists and ignore dataType. Branches are
                    // chosen by exact equality with the full URL, including host and port, so a
                    // new endpoint needs its exact URL added here. Anything unmatched falls to the
                    // generic branch at the end.
                    if (json.containsKey("Detail") && dataType != null) {
                        try
                        {
                            // Friend rows store the friend's account under the key Friend rather
                            // than Account. Each row becomes a User with only the four fields
                            // copied here.
                            if(url.equals("http://api.example:8011/ichat/cgi/user_getFriendList.api")) {
                                JSONArray array = json.getJSONArray("Detail");
                                ArrayList<User> user_list = new ArrayList<User>();
                                for (int x = 0; x < array.size(); x++) {
                                    JSONObject jsonObj = array.getJSONObject(x);
                                    User user = new User();
                                    user.setAccount(jsonObj.getString("Friend"));
                                    user.setAlias(jsonObj.getString("Alias"));
                                    user.setHeadPortrait(jsonObj.getString("HeadPortrait"));
                                    user.setRemarkName(jsonObj.getString("RemarkName"));
                                    user_list.add(user);
                                }
                                data.put("Detail", user_list);
                            }
                            else  if(url.equals("http://api.example:8011/ichat/cgi/user_getUsersDetail.api")){
                                // Only the first element of the Detail array is used. An empty
                                // array throws, which the catch below turns into a null Detail.
                                String detailJson = json.getJSONArray("Detail").getJSONObject(0).toJSONString();
                                data.put("Detail", JSON.parseObject(detailJson, dataType));
                            }
                            else  if(url.equals("http://api.example:8011/ichat/cgi/mywatchhistory_getAllWatchHistory.api") || url.equals("http://api.example:8011/ichat/cgi/mycollection_getAllCollection.api")){
                                // Watch history and collections share one mapper, and both put
                                // CreatedTime into the watch-time field.
                                JSONArray array = json.getJSONArray("Detail");
                                ArrayList<VideoInfoItem> video_list = new ArrayList<VideoInfoItem>();
                                for (int x = 0; x < array.size(); x++) {
                                    JSONObject jsonObj = array.getJSONObject(x);
                                    VideoInfoItem videoInfoItem = new VideoInfoItem();
                                    videoInfoItem.setVideoName(jsonObj.getString("Name"));
                                    videoInfoItem.setVideoPicture(jsonObj.getString("Picture"));
                                    videoInfoItem.setVideoContent(jsonObj.getString("Content"));
                                    videoInfoItem.setWatchTime(jsonObj.getString("CreatedTime"));
                                    video_list.add(videoInfoItem);
                                }
                                data.put("Detail", video_list);
                            }
                            else if(url.equals("http://api.example:8011/ichat/cgi/comment_getMyComments.api")){
                                // Same VideoInfoItem shape as history, but this endpoint names its
                                // fields VideoName, VideoPicture and CommentTime, so it needs its
                                // own branch.
                                JSONArray array = json.getJSONArray("Detail");
                                ArrayList<VideoInfoItem> video_list = new ArrayList<VideoInfoItem>();
                                for (int x = 0; x < array.size(); x++) {
                                    JSONObject jsonObj = array.getJSONObject(x);
                                    VideoInfoItem videoInfoItem = new VideoInfoItem();
                                    videoInfoItem.setVideoName(jsonObj.getString("VideoName"));
                                    videoInfoItem.setVideoPicture(jsonObj.getString("VideoPicture"));
                                    videoInfoItem.setVideoContent(jsonObj.getString("Content"));
                                    videoInfoItem.setWatchTime(jsonObj.getString("CommentTime"));
                                    video_list.add(videoInfoItem);
                                }
                                data.put("Detail", video_list);
                            }
                            else   if(url.equals("http://api.example:8011/ichat/cgi/reportgroup_getGroup.api")){
                                // Group rows carry the leader's name and phone, which are stored
                                // in the generic name and phone fields of GroupMember.
                                JSONArray array = json.getJSONArray("Detail");
                                ArrayList<GroupMember> group_list = new ArrayList<GroupMember>();
                                for (int x = 0; x < array.size(); x++) {
                                    JSONObject jsonObj = array.getJSONObject(x);
                                    GroupMember groupMember = new GroupMember();
                                    groupMember.setGroupid(jsonObj.getString("Id"));
                                    groupMember.setInvitationCode(jsonObj.getString("InvitationCode"));
                                    groupMember.setZoneId(jsonObj.getString("ZoneId"));
                                    groupMember.setName(jsonObj.getString("LeaderName"));
                                    groupMember.setGroupname(jsonObj.getString("GroupName"));
                                    groupMember.setPhone(jsonObj.getString("LeaderTelPhone"));
                                         group_list.add(groupMember);
                                }
                                data.put("Detail", group_list);
                            }
                            else   if(url.equals("http://api.example:8011/ichat/cgi/reportgroup_setReportGroup.api")){
                                // For this endpoint Detail is a plain string and is passed on
                                // unchanged.
                                data.put("Detail", json.getString("Detail"));
                            }
                            else  if(url.equals("http://api.example:8011/ichat/cgi/user_getTalentList.api")){
                                // Each talent row maps field for field onto a TelentItem; every
                                // value, age included, stays a string.
                                JSONArray array = json.getJSONArray("Detail");
                                ArrayList<TelentItem> telent_list = new ArrayList<TelentItem>();
                                for (int x = 0; x < array.size(); x++) {
                                    JSONObject jsonObj = array.getJSONObject(x);
                                    TelentItem telentInfo = new TelentItem();
                                    telentInfo.setHead(jsonObj.getString("HeadPortrait"));
                                    telentInfo.setAccount(jsonObj.getString("Account"));
                                    telentInfo.setAge(jsonObj.getString("Age"));
                                    telentInfo.setGender(jsonObj.getString("Gender"));
                                    telentInfo.setMotto(jsonObj.getString("Motto"));
                                    telentInfo.setAlias(jsonObj.getString("Alias"));
                                    telent_list.add(telentInfo);
                                }
                                data.put("Detail", telent_list);
                            }
                            else  if(url.equals("http://api.example:8011/ichat/cgi/reportgroup_getVotingInformation.api")){
                                // Vote rows keep VoteSum as a string, so callers that sort or add
                                // votes must parse it themselves.
                                JSONArray array = json.getJSONArray("Detail");
                                ArrayList<Vote> vote_list = new ArrayList<Vote>();
                                for (int x = 0; x < array.size(); x++) {
                                    JSONObject jsonObject = array.getJSONObject(x);
                                    Vote vote = new Vote();
                                    vote.setInvitationCode(jsonObject.getString("InvitationCode"));
                                    vote.setVoteSum(jsonObject.getString("VoteSum"));
                                    vote.setMusic(jsonObject.getString("Music"));
                                    vote.setMusicTime(jsonObject.getString("MusicTime"));
                                    vote.setLeaderName(jsonObject.getString("LeaderName"));
                                    vote.setShowVideo(jsonObject.getString("ShowVideo"));
                                    vote.setGroupName(jsonObject.getString("GroupName"));
                                    vote.setGroupDanceType(jsonObject.getString("GroupDanceType"));
                                    vote_list.add(vote);
                                }
                                data.put("Detail", vote_list);
                            }
                            else if (url.equals("http://api.example:8011/ichat/cgi/reportgroup_getGroupMember.api")) {
                                // Full member record; each field is copied as a string with no
                                // conversion or checking.
                                JSONArray array = json.getJSONArray("Detail");
                                ArrayList<GroupMember> member_list = new ArrayList<GroupMember>();
                                for (int x = 0; x < array.size(); x++) {
                                    JSONObject jsonObj = array.getJSONObject(x);
                                    GroupMember memberInfo = new GroupMember();
                                    memberInfo.setId(jsonObj.getString("Id"));
                                    memberInfo.setGroupid(jsonObj.getString("GroupId"));
                                    memberInfo.setGroupname(jsonObj.getString("GroupName"));
                                    memberInfo.setAccount(jsonObj.getString("Account"));
                                    memberInfo.setName(jsonObj.getString("Name"));
                                    memberInfo.setSex(jsonObj.getString("SexType"));         //性别
                                    memberInfo.setAge(jsonObj.getString("Age"));
                                    memberInfo.setPhone(jsonObj.getString("TelPhone"));
                                    memberInfo.setPersonId(jsonObj.getString("PersonId"));
                                    memberInfo.setGroupType(jsonObj.getString("GroupType"));
                                    // An empty or missing ZoneId falls back to Address, so the
                                    // zone field may hold either an id or an address text.
                                    if (!TextUtils.isEmpty(jsonObj.getString("ZoneId"))) {
                                        memberInfo.setZoneId(jsonObj.getString("ZoneId"));
                                    } else {
                                        memberInfo.setZoneId(jsonObj.getString("Address"));
                                    }
                                    memberInfo.setMusic(jsonObj.getString("Music"));
                                    memberInfo.setMusicTime(jsonObj.getString("MusicTime"));
                                    memberInfo.setReportStatus(jsonObj.getString("ReportStatus"));
                                    memberInfo.setIsLeader(jsonObj.getString("IsLeader"));
                                    memberInfo.setValid(jsonObj.getString("Valid"));
                                    memberInfo.setGroupType(jsonObj.getString("GroupType"));
                                    memberInfo.setInvitationCode(jsonObj.getString("InvitationCode"));
                                    memberInfo.setDanceclass(jsonObj.getString("GroupDanceType"));
                                    member_list.add(memberInfo);
                                }
                                data.put("Detail", member_list);
                            }
                            else if (url.equals("http://api.example:8011/ichat/cgi/reportgroup_getZone.api")) {
                                // Zones become ApplyCity entries, with Id as the city id and
                                // ZoneName as the city name.
                                JSONArray array = json.getJSONArray("Detail");
                                ArrayList<ApplyCity> city_list = new ArrayList<ApplyCity>();
                                for (int x = 0; x < array.size(); x++) {
                                    JSONObject jsonObj = array.getJSONObject(x);
                                    ApplyCity applyCity = new ApplyCity();
                                    applyCity.setCityId(jsonObj.getString("Id"));
                                    applyCity.setCityName(jsonObj.getString("ZoneName"));
                                    city_list.add(applyCity);
                                }
                                data.put("Detail",city_list);
                            }
                            else if(url.equals("http://api.example:8011/ichat/cgi/user_getPointStarFansByAccount.api")){
                                // Here Detail is a single object, not an array, and yields one
                                // Ponit.
                                JSONObject jsonObj = json.getJSONObject("Detail");
                                Ponit ponit = new Ponit();
                                ponit.setPoint(jsonObj.getString("Point"));
                                ponit.setFans(jsonObj.getString("Fans"));
                                ponit.setStar(jsonObj.getString("Star"));
                                data.put("Detail", ponit);
                            }
                            else if(url.equals("http://api.example:8011/ichat/cgi/group_getDanceSquadOfMine.api") || url.equals("http://api.example:8011/ichat/cgi/group_getDanceSquad.api")){
                                // Both squad endpoints return squads with a nested MemberList. No
                                // group id is set on the squad itself, only on its members.
                                JSONArray array = json.getJSONArray("Detail");
                                ArrayList<DanceTeam> danceTeams_list = new ArrayList<DanceTeam>();
                                for (int x = 0; x < array.size(); x++) {
                                    JSONObject jsonObj = array.getJSONObject(x);

                                    DanceTeam danceTeam = new DanceTeam();
                                    // If a squad has no MemberList, this call returns null and the
                                    // size call fails, which empties the whole Detail through the
                                    // catch below.
                                    JSONArray menber_array = jsonObj.getJSONArray("MemberList");
                                    ArrayList<GroupMember> mem_list = new ArrayList<GroupMember>();
                                    for(int y=0;y<menber_array.size();y++){
                                        JSONObject men_jsonObj = menber_array.getJSONObject(y);
                                        GroupMember groupMember = new GroupMember();
                                        groupMember.setAccount(men_jsonObj.getString("Account"));
                                        groupMember.setGroupid(men_jsonObj.getString("GroupId"));
                                        mem_list.add(groupMember);
                                    }
                                    danceTeam.setGroupMembers(mem_list);
                                    danceTeam.setName(jsonObj.getString("Name"));
                                    danceTeam.setCategory(jsonObj.getString("Category"));
                                    danceTeam.setFounder(jsonObj.getString("Founder"));
                                    danceTeam.setSummary(jsonObj.getString("Summary"));
                                    danceTeam.setHeadPortrait(jsonObj.getString("HeadPortrait"));
                                    danceTeams_list.add(danceTeam);
                                }
                                data.put("Detail", danceTeams_list);
                            }
                            else if(url.equals("http://api.example:8011/ichat/cgi/group_getDanceSquadNearby.api")){
                                // Nearby squads have no member list but do carry an Id and a
                                // Distance, which is turned into display text.
                                JSONArray array = json.getJSONArray("Detail");
                                ArrayList<DanceTeam> danceTeams_list = new ArrayList<DanceTeam>();
                                for (int x = 0; x < array.size(); x++) {
                                    JSONObject jsonObj = array.getJSONObject(x);

                                    DanceTeam danceTeam = new DanceTeam();
                                    danceTeam.setName(jsonObj.getString("Name"));
                                    danceTeam.setFounder(jsonObj.getString("Founder"));
                                    danceTeam.setSummary(jsonObj.getString("Summary"));
                                    danceTeam.setGroupId(jsonObj.getString("Id"));
                                    danceTeam.setHeadPortrait(jsonObj.getString("HeadPortrait"));
                                    // Distance is given in meters
                                    if(!TextUtils.isEmpty(jsonObj.getString("Distance"))) {
                                        // The fractional part of the distance is dropped. For
                                        // example, Distance "2500.7" gives 2500, which is above
                                        // 1000, so it becomes 2 + "." + "500" + "千米". A value of
                                        // 1050 becomes "1.050千米", and exactly 1000 stays "1000米".
                                        // A text that is not a number throws and empties the whole
                                        // Detail.
                                        double distanceValue = Double.parseDouble(jsonObj.getString("Distance"));
                                        int distanceMeters = (int) distanceValue;
                                        if (distanceMeters > 1000) {
                                            danceTeam.setDistance(distanceMeters / 1000 + "." + String.format("%03d", distanceMeters % 1000) + "千米");
                                        } else {
                                            danceTeam.setDistance(distanceMeters + "米");
                                        }
                                    }else{
                                        // A missing or empty Distance is shown as a fixed "100米".
                                        danceTeam.setDistance("100米");
                                    }
                                    danceTeams_list.add(danceTeam);
                                }
                                data.put("Detail", danceTeams_list);
                            }
                            else  if(url.equals("http://api.example:8011/ichat/cgi/homepage_getVideoSelected.api") || url.equals("http://api.example:8011/ichat/cgi/homepage_getHomePageTalentVideo.api")
                                    || url.equals("http://api.example:8011/ichat/cgi/homepage_getHomePageVideoDanceType.api")){
                                // Three home-page video lists share one mapper that copies only
                                // the name, picture and content.
                                JSONArray array = json.getJSONArray("Detail");
                                ArrayList<VideoInfoItem>videoTeams_list = new ArrayList<VideoInfoItem>();
                                for (int x = 0; x < array.size(); x++) {
                                    JSONObject jsonObj = array.getJSONObject(x);
                                    VideoInfoItem videoInfoItem = new VideoInfoItem();
                                    videoInfoItem.setVideoName(jsonObj.getString("VideoName"));
                                    videoInfoItem.setVideoPicture(jsonObj.getString("VideoPicture"));
                                    videoInfoItem.setVideoContent(jsonObj.getString("VideoContent"));
                                    videoTeams_list.add(videoInfoItem);
                                }
                                data.put("Detail", videoTeams_list);
                            }
                            else if(url.equals("http://api.example:8011/ichat/cgi/spacearticle_getArticles.api")){
                                // Each article row is built from its header fields plus three
                                // nested arrays: comments, contents and likes.
                                JSONArray array_datalist = json.getJSONArray("Detail");
                                ArrayList<ArticleElement>article_list = new ArrayList<ArticleElement>();
                                for (int x = 0; x < array_datalist.size(); x++) {
                                    JSONObject jsonObj = array_datalist.getJSONObject(x);

                                    ArticleElement articleElement= new ArticleElement();
                                    articleElement.setName(jsonObj.getString("RemarkName"));
                                    articleElement.setId(jsonObj.getString("Id"));
                                    articleElement.setHeadPortrait(jsonObj.getString("HeadPortrait"));
                                    articleElement.setSpaceID(jsonObj.getString("SpaceId"));
                                    articleElement.setTime(jsonObj.getString("CreatedTime"));
                                    // Addresses of one or two characters are ignored, so the
                                    // element keeps whatever address ArticleElement holds by
                                    // default.
                                    if(!TextUtils.isEmpty(jsonObj.getString("ArticleAddress"))){
                                        if(jsonObj.getString("ArticleAddress").length()>2){
                                            articleElement.setAdress(jsonObj.getString("ArticleAddress"));
                                        }
                                    }

                                    // All three arrays must be present. If any is absent, the size
                                    // check on it fails and the catch below sets Detail to null
                                    // for the whole reply, not just for this article.
                                    JSONArray articleElement_list = jsonObj.getJSONArray("Contents");
                                    JSONArray commentElement_list = jsonObj.getJSONArray("Comments");
                                    JSONArray commentClicklike_list = jsonObj.getJSONArray("ClickLikes");
                                    //评论列表
                                    if(commentElement_list.size() > 0){
                                        ArrayList<CommentElement> commentlist = new ArrayList<CommentElement>();
                                        for(int y = 0;y<commentElement_list.size();y++){
                                            JSONObject jsonElement = commentElement_list.getJSONObject(y);
                                            CommentElement comment = new CommentElement();

                                            comment.setComment_id(jsonElement.getString("Id"));
                                            comment.setComment_account(jsonElement.getString("CommenterRemarks"));
                                            comment.setComment_content(jsonElement.getString("Content"));
                                            comment.setType(jsonElement.getString("Type"));
                                            // The extra CommentId is read only for entries whose
                                            // Type is "c". A missing Type throws and ends in the
                                            // same null Detail.
                                            if(jsonElement.getString("Type").equals("c")){
                                                comment.setCommentId(jsonElement.getString("CommentId"));
                                            }
                                            commentlist.add(comment);
                                        }
                                        articleElement.setComment_list(commentlist);
                                    }

                                    //取出元素
                                    if(articleElement_list.size()>0){
                                        ArrayList<String> imglist = new  ArrayList<String>();//图片列表
                                        // Stays empty when the article has no video, so the key
                                        // set below is "" rather than null.
                                        String videokey = "";
                                        for (int y = 0; y < articleElement_list.size(); y++) {
                                            JSONObject jsonElement = articleElement_list.getJSONObject(y);
                                            String MediaType = jsonElement.getString("ContentTypeId");
                                            // Later text or video entries overwrite earlier ones,
                                            // while pictures pile up in the order they arrive. For
                                            // example, contents [text A, picture P1, text B,
                                            // picture P2] give description B and images [P1, P2].
                                            if(MediaType.equals("text")){
                                                articleElement.setElementDescription(jsonElement.getString("Content"));
                                            }
                                            else if(MediaType.equals("picture")){
                                                imglist.add(jsonElement.getString("Content"));
                                            }
                                            else if(MediaType.equals("video")){
                                                videokey = jsonElement.getString("Content");
                                            }
                                        }
                                        articleElement.setImg_key(imglist);
                                        articleElement.setKey(videokey);
                                    }

                                    // Likes are stored only when there is at least one, the same
                                    // as comments above. An article without likes keeps whatever
                                    // list ArticleElement holds by default.
                                    if(commentClicklike_list.size()>0){
                                        ArrayList<ClickLikes> clickLikeslist = new ArrayList<ClickLikes>();
                                        for(int y=0;y<commentClicklike_list.size();y++) {
                                            JSONObject jsonElement = commentClicklike_list.getJSONObject(y);
                                            ClickLikes clickLikes = new ClickLikes();
                                            clickLikes.setRemarkName(jsonElement.getString("LikerRemarks"));
                                            clickLikes.setArticleId(jsonElement.getString("ArticleId"));
                                            clickLikes.setId(jsonElement.getString("Id"));
                                            clickLikes.setAccount(jsonElement.getString("Account"));
                                            clickLikes.setType(jsonElement.getString("Type"));
                                            clickLikeslist.add(clickLikes);
                                        }
                                        articleElement.setClickLikes_list(clickLikeslist);
                                    }
                                    article_list.add(articleElement);
                                }
                                data.put("Detail", article_list);
                            }
                            else {
                                    // Generic case: Detail must be a single JSON object that
                                    // parses into dataType. An array or a string here leads to a
                                    // null Detail.
                                    String detailJson = json.getJSONObject("Detail").toJSONString();
                                    data.put("Detail", JSON.parseObject(detailJson, dataType));
                                }
                        }
                        catch (Exception e){
                            // Any failure while mapping Detail is silenced here: the request still
                            // reports success, and only Detail is null.
                            data.put("Detail",null);
                        }

                    }
                    // Unlike Data and Detail, a DataList parse error is not caught here. It fails
                    // the whole request and goes to onFailed.
                    if (json.containsKey("DataList") && dataListType != null) {
                        String dataListJson = json.getJSONArray("DataList").toJSONString();
                        data.put("List", JSON.parseObject(dataListJson, dataListType));
                    }


                    // The whole result map travels to the handler inside the message's Bundle,
                    // under the key Data.
                    message.getData().putSerializable("Data", data);

                    // For this URL, onSuccess is called right here, on the pool thread, with the
                    // map just stored in the message. The default list and page are passed the
                    // same way the handler passes them.
                    if(url.equals("http://api.example:8011/ichat/cgi/user_getFriendList.api")){
                        HashMap<String, Object> datas = (HashMap<String, Object>) message.getData().getSerializable("Data");
                        String code = String.valueOf(datas.get("Code"));
                        String codeinfo = String.valueOf(datas.get("Codeinfo"));
                        responser.onSuccess(datas.get("Data"), datas.get("Detail"), datas.containsKey("List") ? (List<?>) datas.get("List") : list, page, code, codeinfo, datas.get("url").toString());
                        // Answered here; the handler has no case for 2, so it is not answered twice.
                        message.what = 2;
                    }
                    else {
                        // Code 0 tells the handler to call onSuccess on its own thread.
                        message.what = 0;
                    }
                }
                catch (Exception e){
                    // The exception goes with code 1, so the responser gets the actual cause in
                    // onFailed.
                    e.printStackTrace();
                    message.getData().putSerializable("exception", e);
                    message.what = 1;
                }
                // Sent on every path, including codes 1 and 2, so the handler sees each request
                // once.
                handler.sendMessage(message);
            }
        });
    }

    /**
     * Created with the no-argument constructor, so it runs callbacks on the Looper of the thread
     * that built this requester. Codes other than 0 and 1 are ignored.
     */
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0: {
                    // Reads back the map that the worker packed. The url entry is always set
                    // before code 0 is chosen, so its toString does not meet a null here.
                    HashMap<String, Object> data = (HashMap<String, Object>) msg.getData().getSerializable("Data");
                    String code = String.valueOf(data.get("Code"));
                    String codeinfo = String.valueOf(data.get("Codeinfo"));
                    // When the reply had no DataList, the shared empty list is passed instead of
                    // null, so responsers can iterate without a null check.
                    responser.onSuccess(data.get("Data"), data.get("Detail"), data.containsKey("List") ? (List<?>) data.get("List") : list, page, code, codeinfo, data.get("url").toString());
                }
                break;

                case 1:
                    // Reads the exception stored under the key exception by the worker's catch
                    // block.
                    responser.onFailed((Exception) msg.getData().get("exception"));
                    break;

            }
        }
    };

    /**
     * Blocking call that must run off the UI thread. It builds a multipart form in which each
     * non-null map entry becomes a UTF-8 text part, adds the auth key, posts it and returns the
     * raw response body. Network, timeout and read errors are thrown to the caller.
     */
    public static String httpPost(String url, Map<String, ?> map) throws Exception{

        HttpPost httpPost = new HttpPost(url);

        MultipartEntity mpEntity = new MultipartEntity();
        for (String key : map.keySet()) {
            // Entries whose value is null are left out of the form entirely, rather than sent as
            // empty parts. Every other value is sent through its toString, after passing through
            // StringUtils.filterOffUtf8Mb4.
            if (map.get(key) != null) {
                StringBody stringBody = new StringBody(
                        StringUtils.filterOffUtf8Mb4(map.get(key).toString()), Charset.forName("UTF-8"));
                mpEntity.addPart(key, stringBody);
            }
        }
        // Added after the caller's entries on every request. If the map already contains
        // API_AUTH_KEY, both parts are sent.
        mpEntity.addPart("API_AUTH_KEY", new StringBody(MainApplication.getApiAuthKey(), Charset.forName("UTF-8")));

        // Logs the URL, the parameter map and the full response body at info level.
        Log.i(TAG, url);
        Log.i(TAG, JSON.toJSONString(map));

        httpPost.setEntity(mpEntity);

        // A new client is made for every request and shut down once the body has been read, so no
        // connections are reused between calls.
        HttpClient httpClient = new DefaultHttpClient();
        // Both the connect and the socket-read timeout are 30 000 ms, so a stalled request holds
        // one of the three pool threads for up to 30 seconds per phase.
        httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);
        HttpResponse httpResp = httpClient.execute(httpPost);

        // The body has to be read fully before the connection manager is shut down, because
        // shutdown closes the connection it streams from.
        String json = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
        httpClient.getConnectionManager().shutdown();

        Log.i(TAG, json);
        return json;
    }
}

/*
 * Plain record of twenty-one public String fields, each with a setter and a getter; the fields and
 * the accessors read and write the same values, with no checks or conversion. Every value,
 * including fields such as PeopleSum, VoteSum and Valid, is kept as text, so callers must parse it
 * themselves, and an unset field is null. Unlike ArticleElement, the class is not Serializable.
 */
package im.sns.xl.jw_tuan.model;


public class Vote {
    /**
     * Public, so any code can change it without going through setId.
     */
    public String Id;
    public String InvitationCode;
    public String GroupName;
    public String ZoneId;
    public String Music;
    public String MusicTime;
    public String LeaderId;
    public String LeaderName;
    public String LeaderTelPhone;
    public String Account;
    public String GroupType;
    /**
     * Stored as a String; converting it with Integer.parseInt throws NumberFormatException on null
     * or non-numeric text, so check the value before parsing.
     */
    public String PeopleSum;
    public String ShowVideo;
    /**
     * A String, not a boolean: any test has to compare its text, and null is a possible value.
     */
    public String Valid;
    public String GroupDanceType;
    public String ReportFrom;
    public String LeaderAge;
    public String LeaderSexType;
    public String LeaderPersonId;
    public String VideoPhoto;
    /**
     * Like PeopleSum, kept as text, so incrementing it needs a parse and a write-back through
     * setVoteSum or the public field.
     */
    public String VoteSum;

    /**
     * Setters take lowercase parameters that differ from the capitalized fields, so each bare
     * assignment writes the field.
     */
    public void setId(String id) {
        Id = id;
    }

    public void setInvitationCode(String invitationCode) {
        InvitationCode = invitationCode;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public void setZoneId(String zoneId) {
        ZoneId = zoneId;
    }

    public void setMusic(String music) {
        Music = music;
    }

    public void setMusicTime(String musicTime) {
        MusicTime = musicTime;
    }

    public void setLeaderId(String leaderId) {
        LeaderId = leaderId;
    }

    public void setLeaderName(String leaderName) {
        LeaderName = leaderName;
    }

    public void setLeaderTelPhone(String leaderTelPhone) {
        LeaderTelPhone = leaderTelPhone;
    }

    public void setAccount(String account) {
        Account = account;
    }

    public void setGroupType(String groupType) {
        GroupType = groupType;
    }

    public void setPeopleSum(String peopleSum) {
        PeopleSum = peopleSum;
    }

    public void setShowVideo(String showVideo) {
        ShowVideo = showVideo;
    }

    public void setValid(String valid) {
        Valid = valid;
    }

    public void setGroupDanceType(String groupDanceType) {
        GroupDanceType = groupDanceType;
    }

    public void setReportFrom(String reportFrom) {
        ReportFrom = reportFrom;
    }

    public void setLeaderAge(String leaderAge) {
        LeaderAge = leaderAge;
    }

    public void setLeaderSexType(String leaderSexType) {
        LeaderSexType = leaderSexType;
    }

    public void setLeaderPersonId(String leaderPersonId) {
        LeaderPersonId = leaderPersonId;
    }

    public void setVideoPhoto(String videoPhoto) {
        VideoPhoto = videoPhoto;
    }

    public void setVoteSum(String voteSum) {
        VoteSum = voteSum;
    }

    /**
     * Getters return the stored reference unchanged, null included; nothing is trimmed or
     * defaulted.
     */
    public String getId() {
        return Id;
    }

    public String getInvitationCode() {
        return InvitationCode;
    }

    public String getGroupName() {
        return GroupName;
    }

    public String getZoneId() {
        return ZoneId;
    }

    public String getMusic() {
        return Music;
    }

    public String getMusicTime() {
        return MusicTime;
    }

    public String getLeaderId() {
        return LeaderId;
    }

    public String getLeaderName() {
        return LeaderName;
    }

    public String getLeaderTelPhone() {
        return LeaderTelPhone;
    }

    public String getAccount() {
        return Account;
    }

    public String getGroupType() {
        return GroupType;
    }

    public String getPeopleSum() {
        return PeopleSum;
    }

    public String getShowVideo() {
        return ShowVideo;
    }

    public String getValid() {
        return Valid;
    }

    public String getGroupDanceType() {
        return GroupDanceType;
    }

    public String getReportFrom() {
        return ReportFrom;
    }

    public String getLeaderAge() {
        return LeaderAge;
    }

    public String getLeaderSexType() {
        return LeaderSexType;
    }

    public String getLeaderPersonId() {
        return LeaderPersonId;
    }

    public String getVideoPhoto() {
        return VideoPhoto;
    }

    public String getVoteSum() {
        return VoteSum;
    }
}

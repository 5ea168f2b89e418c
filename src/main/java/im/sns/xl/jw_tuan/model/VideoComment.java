/*
 * Holds a response made of a status flag, a numeric code, an info string, an untyped extra value
 * and a list of DetailBean entries. All fields are private and reached only through plain getters
 * and setters with no checks. Unlike ArticleElement and CommentElement, this class is not
 * Serializable. An unset boolean reads false, an unset int reads 0, and unset references read
 * null.
 */
package im.sns.xl.jw_tuan.model;

import java.util.List;


public class VideoComment {


    private boolean Status;
    private int Code;
    private String Codeinfo;
    /**
     * Typed as Object, so whatever value is stored comes back uncast; callers must test its
     * runtime type before use.
     */
    private Object Otherinfo;
    /**
     * Null until set; getDetail returns the stored list itself, so changes made through it show up
     * here.
     */
    private List<DetailBean> Detail;

    public boolean isStatus() {
        return Status;
    }

    public void setStatus(boolean Status) {
        this.Status = Status;
    }

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getCodeinfo() {
        return Codeinfo;
    }

    public void setCodeinfo(String Codeinfo) {
        this.Codeinfo = Codeinfo;
    }

    public Object getOtherinfo() {
        return Otherinfo;
    }

    public void setOtherinfo(Object Otherinfo) {
        this.Otherinfo = Otherinfo;
    }

    public List<DetailBean> getDetail() {
        return Detail;
    }

    public void setDetail(List<DetailBean> Detail) {
        this.Detail = Detail;
    }

    /**
     * Static nested, so entries can be created without a VideoComment instance; each entry is one
     * element of the Detail list.
     */
    public static class DetailBean {

        private String Id;
        private String ArticleId;
        private String ArticleElementId;
        /**
         * CommentId, CommentTime and Recipient are Object-typed like Otherinfo, while the other
         * fields here are Strings or a boolean, so their getters need a cast before the value is
         * used as a String or a number.
         */
        private Object CommentId;
        private String Account;
        private String Content;
        private String Type;
        private String TimeStamp;
        /**
         * Primitive, so an entry whose setter was never called reports isValid() as false.
         */
        private boolean Valid;
        private String HeadPortrait;
        private String VideoContentId;
        private Object CommentTime;
        private Object Recipient;
        /**
         * Its accessors sit apart from the rest and take a lowercase parameter, so the setter
         * assigns without this.
         */
        private String CommenterRemarks;

        public String getCommenterRemarks() {
            return CommenterRemarks;
        }

        public void setCommenterRemarks(String commenterRemarks) {
            CommenterRemarks = commenterRemarks;
        }

        public String getId() {
            return Id;
        }

        public void setId(String Id) {
            this.Id = Id;
        }

        public String getArticleId() {
            return ArticleId;
        }

        public void setArticleId(String ArticleId) {
            this.ArticleId = ArticleId;
        }

        public String getArticleElementId() {
            return ArticleElementId;
        }

        public void setArticleElementId(String ArticleElementId) {
            this.ArticleElementId = ArticleElementId;
        }

        public Object getCommentId() {
            return CommentId;
        }

        public void setCommentId(Object CommentId) {
            this.CommentId = CommentId;
        }

        public String getAccount() {
            return Account;
        }

        public void setAccount(String Account) {
            this.Account = Account;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getType() {
            return Type;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public String getTimeStamp() {
            return TimeStamp;
        }

        public void setTimeStamp(String TimeStamp) {
            this.TimeStamp = TimeStamp;
        }

        public boolean isValid() {
            return Valid;
        }

        public void setValid(boolean Valid) {
            this.Valid = Valid;
        }

        public String getHeadPortrait() {
            return HeadPortrait;
        }

        public void setHeadPortrait(String HeadPortrait) {
            this.HeadPortrait = HeadPortrait;
        }

        public String getVideoContentId() {
            return VideoContentId;
        }

        public void setVideoContentId(String VideoContentId) {
            this.VideoContentId = VideoContentId;
        }

        public Object getCommentTime() {
            return CommentTime;
        }

        public void setCommentTime(Object CommentTime) {
            this.CommentTime = CommentTime;
        }

        public Object getRecipient() {
            return Recipient;
        }

        public void setRecipient(Object Recipient) {
            this.Recipient = Recipient;
        }
    }
}

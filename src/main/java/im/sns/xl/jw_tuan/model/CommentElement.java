/*
 * Serializable comment record whose package-private string fields are read and written through
 * plain getters and setters; nothing is validated and unset fields stay null.
 */
package im.sns.xl.jw_tuan.model;

import java.io.Serializable;


public class CommentElement implements Serializable {
    /**
     * Package access means classes in this package can also reach these fields directly, bypassing
     * the accessors.
     */
    String type;
    String comment_id;
    String comment_account;
    String comment_content;
    /**
     * A separate field from comment_id: setCommentId and setComment_id each change only their own
     * value, so callers must read the one that was filled.
     */
    String commentId;
    String publish_account;

    public String getPublish_account() {
        return publish_account;
    }

    public void setPublish_account(String publish_account) {
        this.publish_account = publish_account;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getComment_account() {
        return comment_account;
    }

    public void setComment_account(String comment_account) {
        this.comment_account = comment_account;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

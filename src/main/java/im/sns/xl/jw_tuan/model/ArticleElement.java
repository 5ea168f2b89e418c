/*
 * Serializable record of public string fields plus lists of image keys, ClickLikes entries and
 * CommentElement entries. Every field is public and also has a getter and setter, so both routes
 * read and write the same storage. Nothing is validated or defaulted, so any field or list that is
 * never set stays null.
 */
package im.sns.xl.jw_tuan.model;

import java.io.Serializable;
import java.util.ArrayList;


public class ArticleElement implements Serializable {
    public String ElementDescription;
    public String mediaType;
    public String key;
    public String time;
    public String name;
    public String spaceID;
    public String id;
    public String headPortrait;
    /**
     * The getters hand back this very list, not a copy, so adding to the returned list changes
     * this element; it is null until a setter or direct assignment fills it.
     */
    public ArrayList<String> img_key;
    /**
     * Java serialization also writes list elements, so writing this object fails with
     * NotSerializableException if any element of either list is not Serializable.
     */
    public ArrayList<ClickLikes> clickLikes_list;
    public ArrayList<CommentElement> comment_list;
    public String alias;
    public String adress;

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
    public ArrayList<ClickLikes> getClickLikes_list() {
        return clickLikes_list;
    }


    public String getAdress() {
        return adress;
    }

    public void setAdress(String adress) {
        this.adress = adress;
    }

    public void setClickLikes_list(ArrayList<ClickLikes> clickLikes_list) {
        this.clickLikes_list = clickLikes_list;
    }


    public ArrayList<CommentElement> getComment_list() {
        return comment_list;
    }

    public void setComment_list(ArrayList<CommentElement> comment_list) {
        this.comment_list = comment_list;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHeadPortrait() {
        return headPortrait;
    }

    public void setHeadPortrait(String headPortrait) {
        this.headPortrait = headPortrait;
    }

    public ArrayList<String> getImg_key() {
        return img_key;
    }

    public void setImg_key(ArrayList<String> img_key) {
        this.img_key = img_key;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSpaceID() {
        return spaceID;
    }

    public void setSpaceID(String spaceID) {
        this.spaceID = spaceID;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public String getElementDescription() {
        return ElementDescription;
    }

    /**
     * The parameter differs from the field only in case, so the bare assignment still targets the
     * field.
     */
    public void setElementDescription(String elementDescription) {
        ElementDescription = elementDescription;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}

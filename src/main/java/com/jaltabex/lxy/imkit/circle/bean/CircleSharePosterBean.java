/*
 * Groups the data a group-chat share poster needs: cover, name, owner, member count, description,
 * copy text, share address and creation time. Every field is private, with a getter and setter
 * that store or return it unchanged, with no validation or derived values. @Keep stops code
 * shrinking from renaming or removing these members.
 */
package com.jaltabex.lxy.imkit.circle.bean;

import androidx.annotation.Keep;

/**
 类描述：群聊分享海报数据结构
 */
@Keep
public class CircleSharePosterBean {
    private String cover; //群封面
    private String nickname;
    /**
     * Join type is a raw int code with no named values defined in this class; it reads 0 until
     * set.
     */
    private int addType; // 加群类型
    private String name; //群名称
    private String owner; //群主
    /**
     * Defaults to 0 when never set, so 0 cannot tell an empty group from an absent value.
     */
    private int memberNum;
    private String describe; // 简介
    private String shareUrl; //分享地址
    private String copy; // 文案
    /**
     * Raw long with no unit stated in this class; confirm the unit before formatting it as a date.
     */
    private long createTimestamp; //创建时间
    private int roomType;
    private String headImgUrl;
    private String rnumber;
    /**
     * Unlike the long uid in CircleManagerItem, both the user id and the group id here are
     * Strings, so they do not mix without conversion.
     */
    private String uid; //用户id
    private String id; // 群id
    /**
     * Separate from headImgUrl; the two image URL fields are independent, and setting one leaves
     * the other unchanged.
     */
    private String headIconUrl;


    public int getAddType() {
        return addType;
    }

    public String getCopy() {
        return copy;
    }

    public String getCover() {
        return cover;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public String getDescribe() {
        return describe;
    }

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getId() {
        return id;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public String getName() {
        return name;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOwner() {
        return owner;
    }

    public String getRnumber() {
        return rnumber;
    }

    public int getRoomType() {
        return roomType;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUid() {
        return uid;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public void setCopy(String copy) {
        this.copy = copy;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemberNum(int memberNum) {
        this.memberNum = memberNum;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public void setRnumber(String rnumber) {
        this.rnumber = rnumber;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}

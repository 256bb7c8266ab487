package com.jaltabex.lxy.imkit.circle.bean;

import androidx.annotation.Keep;

import com.jaltabex.lxy.database.bean.GroupInfoItem;

import java.io.Serializable;

/**
 类描述：圈子（群）的公开信息，查询圈子或推荐圈子时由服务端返回
 */
@Keep
public class CircleRecommendItem implements Serializable {

    private long rid;
    private String name;
    private String headImgUrl;
    private String describe;
    private long owner;
    private int memberSize;
    private int memberLimit;
    /** How others may join: 1 by applying. */
    private int addType;
    private int roomType;
    private int status;

    public long getRid() {
        return rid;
    }

    public String getName() {
        return name;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public String getDescribe() {
        return describe;
    }

    public long getOwner() {
        return owner;
    }

    public int getMemberSize() {
        return memberSize;
    }

    public int getMemberLimit() {
        return memberLimit;
    }

    public int getAddType() {
        return addType;
    }

    public int getRoomType() {
        return roomType;
    }

    public int getStatus() {
        return status;
    }

    public void setRid(long rid) {
        this.rid = rid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public void setMemberSize(int memberSize) {
        this.memberSize = memberSize;
    }

    public void setMemberLimit(int memberLimit) {
        this.memberLimit = memberLimit;
    }

    public void setAddType(int addType) {
        this.addType = addType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /** The circle as a group chat item (chatId is the room id), for opening or joining its chat. */
    public GroupInfoItem copyForGroupInfoItem() {
        GroupInfoItem item = new GroupInfoItem();
        item.setGroupId(String.valueOf(rid));
        item.setGroupName(name);
        item.setIconUrl(headImgUrl);
        item.setGroupOwner(owner == 0L ? null : String.valueOf(owner));
        item.setMemberCount(memberSize);
        item.setAddType(addType);
        item.setGroupState(status);
        return item;
    }
}

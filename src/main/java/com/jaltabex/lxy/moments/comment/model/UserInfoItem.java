package com.jaltabex.lxy.moments.comment.model;

import com.jaltabex.lxy.contact.bean.AvatarBorder;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;

/**
 * The person shown on a comment row (its author, or the one replied to): uid and exid for opening
 * the user's page, name and avatar as the contact cache knows them.
 */
public class UserInfoItem {
    private String uid;
    private String exid;
    private String name;
    private String headUrl;
    private String avatarBorder;
    private boolean vip;

    public UserInfoItem() {
    }

    public UserInfoItem(String uid) {
        this.uid = uid == null ? "" : uid;
    }

    /**
     * The user as the contact cache knows them; only the uid when the cache has no entry.
     */
    public static UserInfoItem fromUid(String uid) {
        UserInfoItem item = new UserInfoItem(uid);
        ContactInfoItem contact = uid == null ? null
                : Global.getAppManager().getContact().getContactFromCache(uid);
        if (contact != null) {
            item.exid = contact.getExid();
            item.name = contact.getNameForShow();
            item.headUrl = contact.getIconURL();
            AvatarBorder border = contact.getAvatarBorder();
            item.avatarBorder = border == null ? null : border.getValidBorderUrl();
            item.vip = contact.isVip();
        }
        return item;
    }

    public String getUid() {
        return uid;
    }

    public String getExid() {
        return exid;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    /** Url of the avatar border, null when the user has none or it has expired. */
    public String getAvatarBorder() {
        return avatarBorder;
    }

    public boolean isVip() {
        return vip;
    }
}

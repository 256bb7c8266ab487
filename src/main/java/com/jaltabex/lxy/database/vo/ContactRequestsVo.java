package com.jaltabex.lxy.database.vo;

import android.database.Cursor;
import android.text.TextUtils;

import com.jaltabex.lxy.api.generate.all.api.contact.contact.MobileContact;
import com.jaltabex.lxy.contact.bean.ContactExtBean;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import unnamed.JsonUtils2;

/**
 * A row of the contact request table (ContactRequestUris): a friend request (request_type below
 * 100) or a recommendation (100 and up), with the requester's name, avatar and the user_info JSON
 * the server sent. Rows are read by column name; a column a query does not select keeps its
 * default. The rid of a request this user sent is "myUid_theirUid".
 */
public class ContactRequestsVo {

    /** accept_status: 1 accepted, 2 waiting. */
    public static final long ACCEPT_STATUS_ACCEPTED = 1L;

    public String mid;
    public String fromUid = "";
    public String fromNickName;
    public String fromHeadIcon;
    public String requestInfo;
    public int requestType;
    public long acceptStatus;
    public long readStatus;
    public int sourceType;
    public int subType;
    public int type;
    public String identifyCode;
    public String requestRid;
    public String userInfo;
    public String recommendText;
    public String signFromUserInfo;
    public String expireTime;
    public long applyTime;
    /** The applyFriendTime column: when a recommended user's friend request was sent. */
    public String applyFriendTime;
    public long applyExpireSec;
    public String operateTime;
    public String deleteTime;
    public String enhancedTag;
    public ContactExtBean extBean;

    /** Phone book side of a phone-contact recommendation. */
    public MobileContact mobileContact = new MobileContact();
    public String localName;
    public String localNameAllPinyin = "";

    /** Mutual friends shown on the card. */
    public List<String> relationFrdIconList = new ArrayList<>();
    public int relationFrdCount;

    /** Grouping and display state set by the lists. */
    public int sortId;
    public int tag;
    public int newFlag;
    public String label;

    public ContactRequestsVo() {
    }

    /** True when rid marks a request this user sent ("myUid_..."). */
    public static boolean isSenderParseFromRid(String rid) {
        if (TextUtils.isEmpty(rid)) {
            return false;
        }
        String self = Global.getAppManager().getUser().getUid();
        return !TextUtils.isEmpty(self) && rid.startsWith(self + "_");
    }

    /** The request text, trimmed; "" when there is none. */
    public static String normalizeRequestInfoBySourceType(String requestInfo, int sourceType) {
        return requestInfo == null ? "" : requestInfo.trim();
    }

    /** True when expireTime (epoch ms) has passed. */
    public boolean isExpired() {
        if (TextUtils.isEmpty(expireTime)) {
            return false;
        }
        try {
            return Long.parseLong(expireTime) < System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** 2 when the requester is already a friend, 1 otherwise. */
    public int getIsFriend() {
        return Global.getAppManager().getContact().isFriend(fromUid) ? 2 : 1;
    }

    /** The local (phone book) name when known, else the nickname. */
    public String getFormatShowName() {
        if (!TextUtils.isEmpty(localName)) {
            return localName;
        }
        return fromNickName != null ? fromNickName : "";
    }

    private JSONObject userInfoJson() {
        if (TextUtils.isEmpty(userInfo)) {
            return null;
        }
        try {
            return new JSONObject(userInfo);
        } catch (Exception e) {
            return null;
        }
    }

    public String getExidFromUserInfo() {
        JSONObject json = userInfoJson();
        return json == null ? "" : json.optString("exid");
    }

    public int getGenderFromUserInfo() {
        JSONObject json = userInfoJson();
        return json == null ? 0 : json.optInt("gender");
    }

    /** The requester as a contact. */
    public ContactInfoItem convert2ContactInfoItem() {
        ContactInfoItem item = new ContactInfoItem();
        item.setUid(fromUid);
        item.setNickName(fromNickName);
        item.setIconURL(fromHeadIcon);
        item.setSourceType(sourceType);
        item.setIdentifyCode(identifyCode);
        item.setExid(getExidFromUserInfo());
        item.setGender(getGenderFromUserInfo());
        item.setExt(extBean);
        return item;
    }

    private static String str(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    private static long lng(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0L : c.getLong(i);
    }

    private static int integer(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
    }

    /** The row at the cursor's position. */
    public static ContactRequestsVo fromCursor(Cursor c) {
        ContactRequestsVo vo = new ContactRequestsVo();
        vo.mid = str(c, "mid");
        String uid = str(c, "from_uid");
        vo.fromUid = uid != null ? uid : "";
        vo.fromNickName = str(c, "from_nick_name");
        vo.fromHeadIcon = str(c, "from_head_img_url");
        vo.requestInfo = str(c, "request_info");
        vo.requestType = integer(c, "request_type");
        vo.acceptStatus = lng(c, "accept_status");
        vo.readStatus = lng(c, "read_status");
        vo.sourceType = integer(c, "source_type");
        vo.subType = integer(c, "sub_type");
        vo.identifyCode = str(c, "identify_code");
        vo.requestRid = str(c, "rid");
        vo.userInfo = str(c, "user_info");
        vo.recommendText = str(c, "recommendText");
        vo.signFromUserInfo = str(c, "from_signature");
        vo.expireTime = str(c, "expireTime");
        vo.applyTime = lng(c, "applyTime");
        vo.applyFriendTime = str(c, "applyFriendTime");
        vo.applyExpireSec = lng(c, "applyExpireSec");
        vo.operateTime = str(c, "operate_time");
        vo.deleteTime = str(c, "delete_time");
        String ext = str(c, "contact_ext");
        if (!TextUtils.isEmpty(ext)) {
            vo.extBean = JsonUtils2.fromJson(ext, ContactExtBean.class);
        }
        JSONObject info = vo.userInfoJson();
        if (info != null) {
            if (TextUtils.isEmpty(vo.signFromUserInfo)) {
                vo.signFromUserInfo = info.optString("signature", null);
            }
            vo.enhancedTag = info.optString("tag", null);
            JSONArray icons = info.optJSONArray("relationFrdIconList");
            if (icons != null) {
                for (int i = 0; i < icons.length(); i++) {
                    vo.relationFrdIconList.add(icons.optString(i));
                }
            }
            vo.relationFrdCount = info.optInt("relationFrdCount", vo.relationFrdIconList.size());
            JSONObject mobile = info.optJSONObject("mobileContact");
            if (mobile != null) {
                MobileContact mc = JsonUtils2.fromJson(mobile.toString(), MobileContact.class);
                if (mc != null) {
                    vo.mobileContact = mc;
                    vo.localName = mc.getNickname();
                    vo.localNameAllPinyin = mc.getPyQuanPin();
                }
            }
        }
        return vo;
    }

    private static ArrayList<ContactRequestsVo> readAll(Cursor cursor) {
        ArrayList<ContactRequestsVo> list = new ArrayList<>();
        if (cursor == null || cursor.isClosed()) {
            return list;
        }
        if (cursor.moveToFirst()) {
            do {
                list.add(fromCursor(cursor));
            } while (cursor.moveToNext());
        }
        return list;
    }

    /** Every row, for the request lists. */
    public static ArrayList<ContactRequestsVo> buildFromCursorForShow(Cursor cursor) {
        return readAll(cursor);
    }

    /** Rows that are still open: not expired, not deleted. */
    public static ArrayList<ContactRequestsVo> buildFromCursorForNewContact(Cursor cursor) {
        ArrayList<ContactRequestsVo> list = new ArrayList<>();
        for (ContactRequestsVo vo : readAll(cursor)) {
            if (TextUtils.isEmpty(vo.deleteTime) && !vo.isExpired()) {
                list.add(vo);
            }
        }
        return list;
    }

    /**
     * Recommendations; friends are left out with ignoreFriend, expired ones with ignoreExpired.
     */
    public static ArrayList<ContactRequestsVo> buildFromCursorForRecommendContact(Cursor cursor, boolean ignoreFriend, boolean ignoreExpired) {
        ArrayList<ContactRequestsVo> list = new ArrayList<>();
        for (ContactRequestsVo vo : readAll(cursor)) {
            if (ignoreFriend && Global.getAppManager().getContact().isFriend(vo.fromUid)) {
                continue;
            }
            if (ignoreExpired && vo.isExpired()) {
                continue;
            }
            list.add(vo);
        }
        return list;
    }

    /**
     * Phone book recommendations (rows carrying a mobile contact); friends are left out with
     * ignoreFriend.
     */
    public static ArrayList<ContactRequestsVo> buildFromCursorForPhoneContact(Cursor cursor, boolean ignoreFriend) {
        ArrayList<ContactRequestsVo> list = new ArrayList<>();
        for (ContactRequestsVo vo : readAll(cursor)) {
            if (ignoreFriend && Global.getAppManager().getContact().isFriend(vo.fromUid)) {
                continue;
            }
            list.add(vo);
        }
        return list;
    }
}

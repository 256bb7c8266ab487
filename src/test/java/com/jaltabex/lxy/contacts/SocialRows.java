package com.jaltabex.lxy.contacts;

import android.content.ContentValues;

import org.robolectric.RuntimeEnvironment;

import unnamed.ContactProviderUris;
import unnamed.ContactCardActions;

/** Rows the tests put in the social provider's contact and request tables. */
public final class SocialRows {
    private SocialRows() {
    }

    public static void addContact(String uid, String nick, String pinyin, String remark, String remarkPinyin, int friendType) {
        ContentValues row = new ContentValues();
        row.put("uid", uid);
        row.put("nick_name", nick);
        row.put("first_pinyin", pinyin);
        row.put("remark_name", remark);
        row.put("remark_first_pinyin", remarkPinyin);
        row.put("friend_type", friendType);
        RuntimeEnvironment.getApplication().getContentResolver().insert(ContactProviderUris.CONTENT_URI, row);
    }

    public static void addRequest(String fromUid, String nick, int sourceType, String rid, String requestInfo, Long expireTime) {
        ContentValues row = new ContentValues();
        row.put("from_uid", fromUid);
        row.put("from_nick_name", nick);
        row.put("request_type", 0);
        row.put("source_type", sourceType);
        row.put("read_status", 0);
        row.put("accept_status", 0);
        row.put("rid", rid);
        row.put("request_info", requestInfo);
        if (expireTime != null) {
            row.put("expireTime", String.valueOf(expireTime));
        }
        // The app's own insert, which recounts the unread requests.
        ContactCardActions.insertRequest(row);
    }

}

package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltabex.lxy.api.generate.all.api.contact.contact.MobileContact;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.database.bean.PhoneContactRequest;
import com.jaltabex.lxy.database.vo.ContactRequestsVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Rows of the contact request table that come from the phone book: friend requests from phone
 * contacts and the phone-contact recommendations (request_type 101 pulled from the server, 102
 * and up from other recommendation sources).
 */
public final class PhoneContactRequestUtils {

    /** request_type of a registered phone contact found by the pull. */
    public static final int REQUEST_TYPE_PHONE_CONTACT = 101;

    private static final long ACCEPTED = 1L;
    private static final long APPLIED = 2L;

    private PhoneContactRequestUtils() {
    }

    private static ContentResolver resolver() {
        return Global.getAppShared().getApplication().getContentResolver();
    }

    /** Every row of the cursor with the contact its user_info describes. The cursor is not closed. */
    public static List<PhoneContactRequest> fromCursor(Cursor cursor) {
        List<PhoneContactRequest> list = new ArrayList<>();
        if (cursor == null) {
            return list;
        }
        while (cursor.moveToNext()) {
            ContactRequestsVo vo = ContactRequestsVo.fromCursor(cursor);
            list.add(new PhoneContactRequest(vo, vo.convert2ContactInfoItem()));
        }
        return list;
    }

    /** A request whose user cannot be shown: no user, no usable uid, or a cancelled account. */
    public static boolean isInfoInvalid(ContactInfoItem info) {
        return info == null || !info.isUidAvailable() || info.isCancellation();
    }

    public static boolean isSuggestInvalid(ContactInfoItem info) {
        return isInfoInvalid(info);
    }

    private static void setAcceptStatus(String uid, long status, Integer requestType) {
        if (TextUtils.isEmpty(uid)) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("accept_status", status);
        if (requestType == null) {
            resolver().update(ContactRequestUris.CONTENT_URI, values, "from_uid=?", new String[]{uid});
        } else {
            resolver().update(ContactRequestUris.CONTENT_URI, values, "from_uid=? and request_type=?",
                    new String[]{uid, String.valueOf(requestType)});
        }
    }

    /** The user was added from a phone-contact row. */
    public static void recordAddSuccess(String uid, int requestType) {
        setAcceptStatus(uid, ACCEPTED, requestType);
    }

    /** A friend request was sent from a phone-contact row. */
    public static void recordApplySuccess(String uid, int requestType) {
        setAcceptStatus(uid, APPLIED, requestType);
    }

    /** The card's user is a friend now. */
    public static void markAccepted(ContactInfoItem info) {
        if (info != null) {
            setAcceptStatus(info.getUid(), ACCEPTED, null);
        }
    }

    /** The requester's latest name and avatar on all of their rows. */
    public static void updateContact(ContactInfoItem info) {
        ContactRequestUtils.updateRequest(info, false);
    }

    public static void removeRequest(PhoneContactRequest request) {
        if (request == null || TextUtils.isEmpty(request.getUid())) {
            return;
        }
        resolver().delete(ContactRequestUris.CONTENT_URI, "from_uid=? and request_type=?",
                new String[]{request.getUid(), String.valueOf(request.getRequestType())});
    }

    public static void delete(ContactRequestsVo vo) {
        if (vo == null) {
            return;
        }
        if (!TextUtils.isEmpty(vo.requestRid)) {
            resolver().delete(ContactRequestUris.CONTENT_URI, "rid=?", new String[]{vo.requestRid});
        } else if (!TextUtils.isEmpty(vo.fromUid)) {
            resolver().delete(ContactRequestUris.CONTENT_URI, "from_uid=? and request_type=?",
                    new String[]{vo.fromUid, String.valueOf(vo.requestType)});
        }
    }

    /**
     * Stores the phone contacts found by a pull as phone-contact rows, skipping those already
     * loaded (same uid or number), so the page's loader picks the new ones up. A number without an
     * account (no uid) is kept too: the page lists it to be invited.
     */
    public static void mergePullData(List<MobileContact> pulled, List<ContactRequestsVo> loaded) {
        if (pulled == null || pulled.isEmpty()) {
            return;
        }
        Set<String> known = new HashSet<>();
        if (loaded != null) {
            for (ContactRequestsVo vo : loaded) {
                if (!TextUtils.isEmpty(vo.fromUid)) known.add(vo.fromUid);
                if (!TextUtils.isEmpty(vo.identifyCode)) known.add(vo.identifyCode);
            }
        }
        Gson gson = new Gson();
        List<ContentValues> rows = new ArrayList<>();
        for (MobileContact contact : pulled) {
            if (known.contains(contact.getUid()) || known.contains(contact.getMd5Phone())) {
                continue;
            }
            if (!TextUtils.isEmpty(contact.getUid())) known.add(contact.getUid());
            known.add(contact.getMd5Phone());
            ContentValues values = new ContentValues();
            values.put("from_uid", contact.getUid());
            values.put("from_nick_name", contact.getNickname());
            values.put("from_head_img_url", contact.getHeadIconUrl());
            values.put("identify_code", contact.getMd5Phone());
            values.put("source_type", contact.getSourceType());
            values.put("request_type", REQUEST_TYPE_PHONE_CONTACT);
            values.put("read_status", 0L);
            values.put("accept_status", 0L);
            values.put("send_time", String.valueOf(System.currentTimeMillis()));
            // Under "mobileContact", where ContactRequestsVo reads a phone contact back.
            values.put("user_info", "{\"mobileContact\":" + gson.toJson(contact) + "}");
            rows.add(values);
        }
        if (!rows.isEmpty()) {
            BulkInsertHelper.bulkInsert("mergePullData", ContactRequestUris.CONTENT_URI,
                    rows.toArray(new ContentValues[0]), true);
        }
    }
}

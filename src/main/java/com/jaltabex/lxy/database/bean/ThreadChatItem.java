package com.jaltabex.lxy.database.bean;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;

/**
 * One row of the conversation (thread) table tb_threads of the social provider: the chat it stands
 * for (contact_relate: a contact's uid or a group's id; thread_chat_type 0 single, 1 group, 2 AI
 * agent), its latest message, draft, unread state and list ordering flags.
 */
@Keep
public class ThreadChatItem implements ChatItem {

    public static final String COLUMN_CONTACT_RELATE = "contact_relate";
    public static final String COLUMN_CHAT_TYPE = "thread_chat_type";
    public static final String COLUMN_BIZ_TYPE = "thread_biz_type";
    public static final String COLUMN_BIZ_EXTENSION = "thread_biz_extension";
    public static final String COLUMN_SESSION_CONFIG = "thread_session_config";
    public static final String COLUMN_TITLE = "latest_threads_title";
    public static final String COLUMN_ICON_URL = "thread_icon_url";
    public static final String COLUMN_LAST_MESSAGE = "latest_message";
    public static final String COLUMN_LAST_MESSAGE_TYPE = "latest_message_type";
    public static final String COLUMN_LAST_MESSAGE_MID = "latest_message_mid";
    public static final String COLUMN_LAST_MESSAGE_STATUS = "latest_message_status";
    public static final String COLUMN_LAST_MESSAGE_TIME = "latest_message_time_stamp";
    public static final String COLUMN_DRAFT = "thread_draft";
    public static final String COLUMN_DRAFT_TIME = "thread_draft_time";
    public static final String COLUMN_UNREAD_COUNT = "thread_unread_count";
    public static final String COLUMN_READ = "thread_read";
    public static final String COLUMN_NO_DISTURB = "thread_no_disturb";
    public static final String COLUMN_REMIND = "thread_remind";
    public static final String COLUMN_UNREAD_GIFT = "thread_unread_gift";
    public static final String COLUMN_PRIORITY = "thread_priority";
    public static final String COLUMN_PIN_GIFT_MESSAGE = "pin_gift_message";
    public static final String COLUMN_SUPER_GREETINGS = "is_super_greetings";

    public String relativeContact = "";
    public int chatType;
    public int bizType;
    public String bizExtension;
    public int sessionConfig;
    public String title;
    public String iconUrl;
    public String lastMsg;
    public int lastMsgType;
    public String lastMsgMid;
    public int messageStatus;
    public long lastMessageDate;
    public String draft;
    public long draftDate;
    public int unReadCount;
    public boolean read;
    public boolean isNoDisturb;
    public boolean hasRemind;
    public boolean hasUnreadGiftMessage;
    public int priority;
    public int pinGiftMessage;
    public int isSuperGreetings;

    public ThreadChatItem() {
    }

    /** The thread at the cursor's current row; columns the cursor lacks keep their defaults. */
    public static ThreadChatItem parseCursor(Cursor cursor) {
        ThreadChatItem item = new ThreadChatItem();
        String relate = str(cursor, COLUMN_CONTACT_RELATE);
        item.relativeContact = relate == null ? "" : relate;
        item.chatType = num(cursor, COLUMN_CHAT_TYPE);
        item.bizType = num(cursor, COLUMN_BIZ_TYPE);
        item.bizExtension = str(cursor, COLUMN_BIZ_EXTENSION);
        item.sessionConfig = num(cursor, COLUMN_SESSION_CONFIG);
        item.title = str(cursor, COLUMN_TITLE);
        item.iconUrl = str(cursor, COLUMN_ICON_URL);
        item.lastMsg = str(cursor, COLUMN_LAST_MESSAGE);
        item.lastMsgType = num(cursor, COLUMN_LAST_MESSAGE_TYPE);
        item.lastMsgMid = str(cursor, COLUMN_LAST_MESSAGE_MID);
        item.messageStatus = num(cursor, COLUMN_LAST_MESSAGE_STATUS);
        item.lastMessageDate = lng(cursor, COLUMN_LAST_MESSAGE_TIME);
        item.draft = str(cursor, COLUMN_DRAFT);
        item.draftDate = lng(cursor, COLUMN_DRAFT_TIME);
        item.unReadCount = num(cursor, COLUMN_UNREAD_COUNT);
        item.read = num(cursor, COLUMN_READ) != 0;
        item.isNoDisturb = num(cursor, COLUMN_NO_DISTURB) != 0;
        item.hasRemind = num(cursor, COLUMN_REMIND) != 0;
        item.hasUnreadGiftMessage = num(cursor, COLUMN_UNREAD_GIFT) != 0;
        item.priority = num(cursor, COLUMN_PRIORITY);
        item.pinGiftMessage = num(cursor, COLUMN_PIN_GIFT_MESSAGE);
        item.isSuperGreetings = num(cursor, COLUMN_SUPER_GREETINGS);
        return item;
    }

    private static String str(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? null : c.getString(i);
    }

    private static int num(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0 : c.getInt(i);
    }

    private static long lng(Cursor c, String column) {
        int i = c.getColumnIndex(column);
        return i < 0 || c.isNull(i) ? 0L : c.getLong(i);
    }

    /**
     * The chat this thread opens: for a group thread a GroupInfoItem of the group, otherwise the
     * contact from the contact cache, or, when the contact is not cached, a contact made from the
     * thread's uid, title and icon.
     */
    public ChatItem convert2ContactOrGroupChatInfo() {
        if (chatType == 1) {
            GroupInfoItem group = new GroupInfoItem();
            group.setGroupId(relativeContact);
            group.setGroupName(title);
            group.setIconUrl(iconUrl);
            group.setBizType(bizType);
            group.setSessionConfig(sessionConfig);
            return group;
        }
        ContactInfoItem contact = Global.getAppManager().getContact().getContactFromCache(relativeContact);
        if (contact != null) {
            return contact;
        }
        contact = new ContactInfoItem();
        contact.setUid(relativeContact);
        contact.setNickName(title);
        contact.setIconURL(iconUrl);
        contact.setBizType(bizType);
        contact.setSessionConfig(sessionConfig);
        return contact;
    }

    @Override
    public int getChatSessionConfig() {
        return sessionConfig;
    }

    @Override
    public String getChatId() {
        return relativeContact;
    }

    @Override
    public int getChatType() {
        return chatType;
    }

    @Override
    public int getChatBizType() {
        return bizType;
    }

    @Override
    public String getChatName() {
        return title == null ? "" : title;
    }

    @Override
    public String getChatIconURL() {
        return iconUrl == null ? "" : iconUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(relativeContact);
        dest.writeInt(chatType);
        dest.writeInt(bizType);
        dest.writeString(bizExtension);
        dest.writeInt(sessionConfig);
        dest.writeString(title);
        dest.writeString(iconUrl);
        dest.writeString(lastMsg);
        dest.writeInt(lastMsgType);
        dest.writeString(lastMsgMid);
        dest.writeInt(messageStatus);
        dest.writeLong(lastMessageDate);
        dest.writeString(draft);
        dest.writeLong(draftDate);
        dest.writeInt(unReadCount);
        dest.writeInt(read ? 1 : 0);
        dest.writeInt(isNoDisturb ? 1 : 0);
        dest.writeInt(hasRemind ? 1 : 0);
        dest.writeInt(hasUnreadGiftMessage ? 1 : 0);
        dest.writeInt(priority);
        dest.writeInt(pinGiftMessage);
        dest.writeInt(isSuperGreetings);
    }

    protected ThreadChatItem(Parcel in) {
        relativeContact = in.readString();
        chatType = in.readInt();
        bizType = in.readInt();
        bizExtension = in.readString();
        sessionConfig = in.readInt();
        title = in.readString();
        iconUrl = in.readString();
        lastMsg = in.readString();
        lastMsgType = in.readInt();
        lastMsgMid = in.readString();
        messageStatus = in.readInt();
        lastMessageDate = in.readLong();
        draft = in.readString();
        draftDate = in.readLong();
        unReadCount = in.readInt();
        read = in.readInt() != 0;
        isNoDisturb = in.readInt() != 0;
        hasRemind = in.readInt() != 0;
        hasUnreadGiftMessage = in.readInt() != 0;
        priority = in.readInt();
        pinGiftMessage = in.readInt();
        isSuperGreetings = in.readInt();
    }

    public static final Creator<ThreadChatItem> CREATOR = new Creator<ThreadChatItem>() {
        @Override
        public ThreadChatItem createFromParcel(Parcel in) {
            return new ThreadChatItem(in);
        }

        @Override
        public ThreadChatItem[] newArray(int size) {
            return new ThreadChatItem[size];
        }
    };
}

package com.jaltabex.lxy.database.vo;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;
import com.jaltabex.lxy.core.Global;
import com.jaltabex.lxy.image.PhotoObject;
import com.jaltabex.tk.kernel.jvm.CurrentTime;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.ConversationIdFactory;
import unnamed.JsonUtils2;

/**
 * A chat message as stored and sent. mimeType is the message type (KxPacket.MESSAGE_TYPE_*); the
 * meaning of data1..data9 depends on it:
 * <ul>
 * <li>image (2): data1 picture path or url, data2 thumbnail, data3 size ("w,h"), data4 JSON
 * extension ({"source", "original"})</li>
 * <li>file (6): data1 path, data2 file name, data3 size in bytes</li>
 * <li>expression (14): data1 the expression payload</li>
 * <li>red packet (16, 22): data1 the packet JSON</li>
 * <li>transfer (17): data1 the TransferVo JSON, data2 its status</li>
 * <li>link (28): data1 the RichMsgVo JSON</li>
 * <li>data9 the network send status</li>
 * </ul>
 * extention is the JSON extension sent with the message, bizExtension the business part merged
 * into it when sending; bizType is the thread business type, sent as the message sub type.
 */
public class MessageVo extends BaseVo implements Cloneable {

    public static final int MIME_TYPE_TEXT = 1;
    public static final int MIME_TYPE_IMAGE = 2;
    public static final int MIME_TYPE_FILE = 6;
    public static final int MIME_TYPE_NAME_CARD = 9;
    public static final int MIME_TYPE_EXPRESSION = 14;
    public static final int MIME_TYPE_REDPACKET = 16;
    public static final int MIME_TYPE_TRANSFER = 17;
    public static final int MIME_TYPE_VOUCHER_REDPACKET = 22;
    public static final int MIME_TYPE_LINK = 28;

    /** Message status: 1 sending, 2 sent, 3 failed. */
    public static final int STATUS_SENDING = 1;

    public long _id;
    public String mid;
    public String from;
    public String to;
    public String contactRelate;
    public int mimeType;
    public String text;
    public String extention;
    public String bizExtension;
    public int bizType;
    public boolean isSend;
    public boolean isRead;
    public int status;
    public String sendFlag;
    public int attachStatus;
    public long time;
    public String data1;
    public String data2;
    public String data3;
    public String data4;
    public String data5;
    public String data6;
    public String data7;
    public String data8;
    public String data9;

    public MessageVo() {
    }

    protected MessageVo(Parcel in) {
        _id = in.readLong();
        mid = in.readString();
        from = in.readString();
        to = in.readString();
        contactRelate = in.readString();
        mimeType = in.readInt();
        text = in.readString();
        extention = in.readString();
        bizExtension = in.readString();
        bizType = in.readInt();
        isSend = in.readByte() != 0;
        isRead = in.readByte() != 0;
        status = in.readInt();
        sendFlag = in.readString();
        attachStatus = in.readInt();
        time = in.readLong();
        data1 = in.readString();
        data2 = in.readString();
        data3 = in.readString();
        data4 = in.readString();
        data5 = in.readString();
        data6 = in.readString();
        data7 = in.readString();
        data8 = in.readString();
        data9 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeString(mid);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(contactRelate);
        dest.writeInt(mimeType);
        dest.writeString(text);
        dest.writeString(extention);
        dest.writeString(bizExtension);
        dest.writeInt(bizType);
        dest.writeByte((byte) (isSend ? 1 : 0));
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeInt(status);
        dest.writeString(sendFlag);
        dest.writeInt(attachStatus);
        dest.writeLong(time);
        dest.writeString(data1);
        dest.writeString(data2);
        dest.writeString(data3);
        dest.writeString(data4);
        dest.writeString(data5);
        dest.writeString(data6);
        dest.writeString(data7);
        dest.writeString(data8);
        dest.writeString(data9);
    }

    public static final Parcelable.Creator<MessageVo> CREATOR = new Parcelable.Creator<MessageVo>() {
        public MessageVo createFromParcel(Parcel in) {
            return new MessageVo(in);
        }

        public MessageVo[] newArray(int size) {
            return new MessageVo[size];
        }
    };

    @Override
    public MessageVo clone() {
        try {
            return (MessageVo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** Row id, for list adapters. */
    public long getItemId() {
        return _id;
    }

    /** The sub type sent with the message: its thread business type. */
    public int getSubTypeForSend() {
        return bizType;
    }

    public MessageVo setThreadBizType(Context context, int threadBizType) {
        this.bizType = threadBizType;
        return this;
    }

    public MessageVo setSendNetStatus(String sendNetStatus) {
        this.data9 = sendNetStatus;
        return this;
    }

    /** A new outgoing message from the logged-in user to "to". */
    private static MessageVo outgoing(String mid, String to, int mimeType, int flag) {
        MessageVo vo = new MessageVo();
        vo.mid = mid;
        vo.from = Global.getAppManager().getUser().getUid();
        vo.to = to;
        vo.contactRelate = to;
        vo.mimeType = mimeType;
        vo.isSend = true;
        vo.isRead = true;
        vo.status = STATUS_SENDING;
        vo.sendFlag = String.valueOf(flag);
        vo.time = CurrentTime.getMillis();
        return vo;
    }

    public static MessageVo buildLinkMessage(String mid, String to, String title, String text, String url, String icon, String source, int flag) {
        RichMsgExVo.RichMsgExItemVo item = new RichMsgExVo.RichMsgExItemVo();
        item.title = title;
        item.digest = text;
        item.url = url;
        item.cover = icon;
        RichMsgExVo ex = new RichMsgExVo();
        ex.items = new ArrayList<>();
        ex.items.add(item);
        RichMsgVo rich = new RichMsgVo();
        rich.appMsg = ex;
        MessageVo vo = outgoing(mid, to, MIME_TYPE_LINK, flag);
        vo.text = title;
        vo.data1 = JsonUtils2.toJson(rich);
        if (!TextUtils.isEmpty(source)) {
            vo.extention = putJson(vo.extention, "source", source);
        }
        return vo;
    }

    /**
     * The link of message forwarded to every id of target (several ids separated by ','); null for
     * an empty target.
     */
    public static List<MessageVo> buildForwardLinkMessage(String target, MessageVo message, String richMsgJson, int flag) {
        if (TextUtils.isEmpty(target)) {
            return null;
        }
        List<MessageVo> list = new ArrayList<>();
        for (String to : target.split(",")) {
            if (to.trim().isEmpty()) {
                continue;
            }
            MessageVo vo = outgoing(ConversationIdFactory.newId(), to.trim(), MIME_TYPE_LINK, flag);
            vo.text = message != null ? message.text : null;
            vo.extention = message != null ? message.extention : null;
            vo.data1 = richMsgJson;
            list.add(vo);
        }
        return list;
    }

    public static MessageVo buildFileMessage(String mid, String to, String path, int flag) {
        MessageVo vo = outgoing(mid, to, MIME_TYPE_FILE, flag);
        File file = new File(path);
        vo.data1 = path;
        vo.data2 = file.getName();
        vo.data3 = String.valueOf(file.length());
        vo.text = file.getName();
        return vo;
    }

    public static MessageVo buildImageMessage(String mid, String to, PhotoObject photo, boolean isOriginal, int flag, String source) {
        MessageVo vo = outgoing(mid, to, MIME_TYPE_IMAGE, flag);
        vo.data1 = photo != null ? photo.path : null;
        JSONObject ext = new JSONObject();
        try {
            ext.put("original", isOriginal);
            if (!TextUtils.isEmpty(source)) {
                ext.put("source", source);
            }
        } catch (JSONException ignored) {
        }
        vo.data4 = ext.toString();
        return vo;
    }

    public static MessageVo buildForwardImageMessage(String mid, String to, String data1, String data3, String data2, String data4, int flag, String text) {
        MessageVo vo = outgoing(mid, to, MIME_TYPE_IMAGE, flag);
        vo.data1 = data1;
        vo.data2 = data2;
        vo.data3 = data3;
        vo.data4 = data4;
        vo.text = text;
        return vo;
    }

    /** The expression payload of an expression message, to send it again. */
    public static String buildExpressionMessageSend(MessageVo messageVo) {
        return messageVo == null ? null : messageVo.data1;
    }

    public static MessageVo buildExpressionMessage(String mid, String to, String expression, int flag) {
        MessageVo vo = outgoing(mid, to, MIME_TYPE_EXPRESSION, flag);
        vo.data1 = expression;
        return vo;
    }

    public static MessageVo buildRedPacketMessage(String mid, String to, RedPacketVo redPacketVo, int flag, long time) {
        MessageVo vo = outgoing(mid, to, MIME_TYPE_REDPACKET, flag);
        vo.time = time;
        vo.data1 = JsonUtils2.toJson(redPacketVo);
        vo.text = redPacketVo != null ? redPacketVo.remark : null;
        return vo;
    }

    /**
     * @param redPacketVo the voucher red packet, stored as JSON
     * @param sendParam extra send parameters, merged into the extension as JSON
     */
    public static MessageVo buildVoucherRedPacketMessage(String mid, String to, Object redPacketVo, int flag, Object sendParam) {
        MessageVo vo = outgoing(mid, to, MIME_TYPE_VOUCHER_REDPACKET, flag);
        vo.data1 = JsonUtils2.toJson(redPacketVo);
        if (sendParam != null) {
            vo.extention = JsonUtils2.toJson(sendParam);
        }
        return vo;
    }

    /**
     * @param status "0" sent, "1" received, "2" refunded (kept in data2)
     */
    public static MessageVo buildTransferMessage(String mid, String status, String to, TransferVo transferVo, int flag, long time) {
        MessageVo vo = outgoing(mid, to, MIME_TYPE_TRANSFER, flag);
        vo.time = time;
        vo.data1 = JsonUtils2.toJson(transferVo);
        vo.data2 = status;
        vo.text = transferVo != null ? transferVo.remark : null;
        return vo;
    }

    /**
     * The keys of both JSON objects in one (second wins on a clash); when either is not JSON the
     * other is returned as it is.
     */
    public static String mergeJsonStrings(String first, String second) {
        if (TextUtils.isEmpty(first)) {
            return second;
        }
        if (TextUtils.isEmpty(second)) {
            return first;
        }
        try {
            JSONObject merged = new JSONObject(first);
            JSONObject other = new JSONObject(second);
            Iterator<String> keys = other.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                merged.put(key, other.opt(key));
            }
            return merged.toString();
        } catch (JSONException e) {
            try {
                new JSONObject(second);
                return second;
            } catch (JSONException e2) {
                return first;
            }
        }
    }

    /**
     * The contact of a name card message's extension ({"uid", "exid", "nickname", "headUrl"}),
     * or null when it holds none.
     */
    public static ChatItem parseChatItemFromNameCardString(String extension) {
        if (TextUtils.isEmpty(extension)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(extension);
            String uid = json.optString("uid");
            if (TextUtils.isEmpty(uid)) {
                return null;
            }
            ContactInfoItem item = new ContactInfoItem();
            item.setUid(uid);
            item.setExid(json.optString("exid"));
            item.setNickName(json.optString("nickname", null));
            item.setIconURL(json.optString("headUrl", null));
            return item;
        } catch (JSONException e) {
            return null;
        }
    }

    private static String putJson(String json, String key, String value) {
        try {
            JSONObject o = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
            o.put(key, value);
            return o.toString();
        } catch (JSONException e) {
            return json;
        }
    }
}

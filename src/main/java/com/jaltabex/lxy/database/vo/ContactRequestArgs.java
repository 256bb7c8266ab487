/*
 * Collects the arguments of a contact request and turns them into a JSONObject through toJson.
 * Builder gathers the values, and build copies them into a new instance, taking uid and exid from
 * a Pair when one is set. The two static helpers prepare inputs: one wraps a group id as an extend
 * JSON string, and the other pulls a uid and exid pair from a chat item for setFuidPair.
 */
package com.jaltabex.lxy.database.vo;

import android.text.TextUtils;
import android.util.Pair;

import com.jaltabex.lxy.chat.bean.ChatItem;
import com.jaltabex.lxy.contact.bean.ContactInfoItem;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ContactCardConfig;

public class ContactRequestArgs {

    private String sourceType;
    private String subType;//这个是业务规定的子类型

    private String fuid;
    private String fexid;
    private String info = "";
    private String remarkName = "";
    private String sign;
    private String extend;
    private boolean isReverse;

    /**
     * Returns a JSON string such as {"groupId":"g1"} for groupId "g1". Returns null when the id is
     * null or empty, or when building the JSON fails.
     */
    public static String buildExtendWithGroupId(String groupId) {
        if (!TextUtils.isEmpty(groupId)) {
            try {
                JSONObject object = new JSONObject();
                object.put("groupId", groupId);
                return object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    /**
     * The returned pair itself is never null. For a ContactInfoItem both values come from its
     * getters; for any other item the chat id becomes the uid and exid stays null; for a null item
     * both values are null.
     */
    public static Pair<String, String> convertFromChatItem(ChatItem chatItem) {
        String uid = null;
        String exid = null;
        if (chatItem != null) {
            if (chatItem instanceof ContactInfoItem) {
                ContactInfoItem contactInfoItem = (ContactInfoItem) chatItem;
                uid = contactInfoItem.getUid();
                exid = contactInfoItem.getExid();
            } else {
                uid = chatItem.getChatId();
            }
        }
        return new Pair<>(uid, exid);
    }

    public String getExtend() {
        return extend;
    }

    public String getFexid() {
        return fexid;
    }

    public String getFuid() {
        return fuid;
    }


    public String getInfo() {
        return info;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public String getSign() {
        return sign;
    }

    public String getSourceType() {
        return sourceType;
    }

    public String getSubType() {
        return subType;
    }

    public boolean isReverse() {
        return isReverse;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setFexid(String fexid) {
        this.fexid = fexid;
    }

    public void setFuid(String fuid) {
        this.fuid = fuid;
    }

    public void setInfo(String greet) {
        this.info = greet;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public void setReverse(boolean reverse) {
        this.isReverse = reverse;
    }

    public void setSign(String sign) {
        this.sign =  sign;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSubType(String subType) {
        this.subType =  subType;
    }


    /**
     * Builds a fresh JSONObject on each call. remarkName is added only when it is non-empty, and
     * it passes through ContactCardConfig.encode first. sign is added only when isReverse is true
     * and sign is non-empty. A JSONException is printed, and the partly filled object is still
     * returned.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("sourceType", sourceType);
            jsonObject.put("subType", subType);
            jsonObject.put("fuid", fuid);
            jsonObject.put("fexid", fexid);
            jsonObject.put("info", info);
            if (!TextUtils.isEmpty(remarkName)) {
                jsonObject.put("remarkName", ContactCardConfig.encode(remarkName));
            }

            jsonObject.put("extend", extend);
            if (isReverse && !TextUtils.isEmpty(sign)) {
                jsonObject.put("sign", sign);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }


    /**
     * Each setter returns the builder for chaining, and each call to build makes a new
     * ContactRequestArgs from the current values.
     */
    public static class Builder {
        private String fexid;
        private String fuid;

        private String sourceType;
        private String subType;
        private Pair<String,String> fuidPair;
        /**
         * info and remarkName start empty, so a build without these setters passes empty strings,
         * not null, to the new object.
         */
        private String info = "";
        private String remarkName = "";
        private boolean isReverse;
        private String sign;
        private String extend;

        /**
         * When fuidPair is set, it overrides both fuid and fexid, even if the pair holds nulls;
         * otherwise the separately set values are used. For example, setFUid("a") plus
         * setFuidPair(new Pair<>("b", null)) gives fuid "b" and fexid null.
         */
        public ContactRequestArgs build() {
            ContactRequestArgs contactRequestArgs = new ContactRequestArgs();
            if (fuidPair != null){
                contactRequestArgs.setFuid(fuidPair.first);
                contactRequestArgs.setFexid(fuidPair.second);
            }else {
                contactRequestArgs.setFuid(fuid);
                contactRequestArgs.setFexid(fexid);
            }

            contactRequestArgs.setSourceType(sourceType);
            contactRequestArgs.setInfo(info);
            contactRequestArgs.setSubType(subType);
            contactRequestArgs.setRemarkName(remarkName);
            contactRequestArgs.setExtend(extend);
            contactRequestArgs.setReverse(isReverse);
            contactRequestArgs.setSign(sign);
            return contactRequestArgs;
        }

        public Builder setExtend(String extend) {
            this.extend = extend;
            return this;
        }

        public Builder setFExid(String fexid) {
            this.fexid = fexid;
            return this;
        }

        public Builder setFUid(String fuid) {
            this.fuid = fuid;
            return this;
        }

        public Builder setFuidPair(Pair<String, String> fuidPair) {
            this.fuidPair = fuidPair;
            return this;
        }

        public Builder setInfo(String info) {
            this.info = info;
            return this;
        }

        public Builder setRemarkName(String remarkName) {
            this.remarkName = remarkName;
            return this;
        }

        public Builder setReverse(boolean reverse) {
            this.isReverse = reverse;
            return this;
        }

        public Builder setSign(String sign) {
            this.sign = sign;
            return this;
        }

        public Builder setSourceType(String sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setSubType(String subType) {
            this.subType = subType;
            return this;
        }
    }
}

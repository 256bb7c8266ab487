/*
 * Holds one recommended user with a uid, nickname, head icon URL, sex code, signature and a
 * selected flag, and carries it across a Parcel. The Parcel constructor must read the fields in
 * the exact order writeToParcel writes them. RLSFEntity writes its list of these items through
 * that pair.
 */
package com.jaltabex.lxy.contacts.recommend.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class RLSFItem implements Parcelable {
    /**
     * Each text field defaults to an empty string, but the setters and a Parcel that held null can
     * still leave it null.
     */
    @Keep
    String uid = "";
    @Keep
    String nickname = "";
    @Keep
    String headIconUrl = "";
    @Keep
    int sex = 0;

    @Keep
    String signature = "";
    /**
     * Defaults to true, so a new item starts selected.
     */
    @Keep
    boolean isSelected = true;

    public RLSFItem() {
    }

    public RLSFItem(Parcel in) {
        uid = in.readString();
        nickname = in.readString();
        headIconUrl = in.readString();
        sex = in.readInt();
        signature = in.readString();
        isSelected = in.readByte() != 0;
    }

    public static final Creator<RLSFItem> CREATOR = new Creator<RLSFItem>() {
        @Override
        public RLSFItem createFromParcel(Parcel in) {
            return new RLSFItem(in);
        }

        @Override
        public RLSFItem[] newArray(int size) {
            return new RLSFItem[size];
        }
    };

    public String getHeadIconUrl() {
        return headIconUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    public String getUid() {
        return uid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setHeadIconUrl(String headIconUrl) {
        this.headIconUrl = headIconUrl;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(nickname);
        dest.writeString(headIconUrl);
        dest.writeInt(sex);
        dest.writeString(signature);
        // The flag travels as a byte, 1 for true and 0 for false, and the reader treats any
        // non-zero byte as true.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}

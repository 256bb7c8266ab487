/*
 * Carries four strings across Android Parcels: the Parcel constructor reads them in the same order
 * that writeToParcel writes them, and CREATOR is how the platform rebuilds instances.
 */
package com.jaltabex.lxy.database.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 文件描述  风险辅助VO
 */
public class ChatRiskVo implements android.os.Parcelable {

    public String actionText;
    public String uid;
    public String url;
    public String text;


    /**
     * The reads must follow writeToParcel's order (actionText, uid, url, text). Swapping two lines
     * would quietly put values into the wrong fields.
     */
    public ChatRiskVo(Parcel in) {
        actionText = in.readString();
        uid = in.readString();
        url = in.readString();
        text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(actionText);
        dest.writeString(uid);
        dest.writeString(url);
        dest.writeString(text);
    }

    public static final Creator<ChatRiskVo> CREATOR = new Creator<ChatRiskVo>() {
        @Override
        public ChatRiskVo createFromParcel(Parcel in) {
            return new ChatRiskVo(in);
        }

        @Override
        public ChatRiskVo[] newArray(int size) {
            return new ChatRiskVo[size];
        }
    };
}

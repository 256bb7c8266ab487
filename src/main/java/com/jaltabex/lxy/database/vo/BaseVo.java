/*
 * Parcelable with no state: writeToParcel writes nothing and the Parcel constructor reads nothing,
 * so CREATOR rebuilds a plain BaseVo from any parcel without consuming data.
 */
package com.jaltabex.lxy.database.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 基类
 */
public class BaseVo implements Parcelable {

    public BaseVo() {
    }

    public int describeContents() {
        return 0;
    }


    public void writeToParcel(Parcel dest, int flags) {

    }

    public BaseVo(Parcel in) {
    }


    public static final Parcelable.Creator<BaseVo> CREATOR = new Parcelable.Creator<BaseVo>() {
        public BaseVo createFromParcel(Parcel in) {
            return new BaseVo(in);
        }

        public BaseVo[] newArray(int size) {
            return new BaseVo[size];
        }
    };
}

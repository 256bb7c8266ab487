/*
 * Holds one node of a tree of entries, each with an int type, a key, a name and an optional list
 * of child nodes, and carries it across a Parcel. writeToParcel and createFromParcel must handle
 * the same fields in the same order: type, key, name, then the children.
 */
package com.jaltabex.palmchat.settings;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AddressInfo implements Parcelable {

    public int type = 0;

    public String key;
    public String name;

    public ArrayList<AddressInfo> childList;

    public AddressInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(key);
        dest.writeString(name);
        // A null list is written as a null array, so it reads back as null; each child is written
        // as a Parcelable value, so nesting of any depth round-trips.
        dest.writeArray(childList == null ? null : childList.toArray());
    }

    public static final Parcelable.Creator<AddressInfo> CREATOR = new Parcelable.Creator<AddressInfo>() {

        @Override
        public AddressInfo createFromParcel(Parcel source) {
            AddressInfo addressInfo = new AddressInfo();
            addressInfo.type = source.readInt();
            addressInfo.key = source.readString();
            addressInfo.name = source.readString();
            addressInfo.childList = source.readArrayList(AddressInfo.class.getClassLoader());
            return addressInfo;
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}

/*
 * A parcelable tree node holding an int type, a key, a name and an optional list of child nodes.
 */
package com.jaltabex.lxy.addressInfo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AddressInfo implements Parcelable {
    public int type = 0;
    public String key;
    public String name;
    public ArrayList<AddressInfo> childList;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields as int, string, string, array; createFromParcel must read them back in exactly
     * this order, or every later field is misread.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(key);
        dest.writeString(name);
        // Children go out as a generic object array, so each child is parceled through this same
        // class and nesting can go to any depth.
        dest.writeArray(childList == null ? null : childList.toArray());
    }

    public static final Parcelable.Creator<AddressInfo> CREATOR
            = new Parcelable.Creator<AddressInfo>(){
        @Override
        public AddressInfo createFromParcel(Parcel source) {
            AddressInfo info = new AddressInfo();
            info.type = source.readInt();
            info.key = source.readString();
            info.name = source.readString();
            // This class's loader is passed so that nested AddressInfo children can be re-created
            // while the list is read.
            info.childList = source.readArrayList(AddressInfo.class.getClassLoader());
            return info;
        }

        @Override
        public AddressInfo[] newArray(int size) {
            return new AddressInfo[size];
        }
    };
}

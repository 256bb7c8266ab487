/*
 * Describes one tab with a normal name, a selected name, a kit code, a tag and a black-mode flag.
 * The class is Parcelable, so it can move between Android components, and clone gives a copy.
 * Callers can set the public fields directly or fill them through the five-argument constructor.
 */
package com.jaltabex.lxy.dynamictab;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

@Keep
public class TabItem implements Parcelable, Cloneable{

    public static final String TAB_MSG = "tab_msg";

    public static final String TAB_CONTACTS = "tab_contacts";

    public static final String TAB_EXPLORE = "tab_explore_ai";

    public static final String TAB_MINE = "tab_mine";


    public String tag;

    public String name;//原始名称

    public String nameSelect;

    public String kitCode;

    public boolean blackMode;

    public boolean isAdditionalTab(){
        return false;
    }

    public TabItem(String name,String nameSelect,String kitCode,String tag,boolean blackMode){
        this.name = name;
        this.nameSelect = nameSelect;
        this.kitCode = kitCode;
        this.tag = tag;
        this.blackMode = blackMode;
    }


    @Override
    public int describeContents() {
        return 0;
    }




    public String getName() {
        return name;
    }

    public String getNameSelect() {
        return nameSelect;
    }


    /**
     * Writes name, nameSelect, kitCode, tag and then blackMode. The Parcel constructor reads them
     * back in exactly this order, so any added field must go into both methods at the same
     * position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.nameSelect);
        dest.writeString(this.kitCode);
        dest.writeString(this.tag);
        dest.writeInt(this.blackMode?1:0);
    }

    public static final Creator<TabItem> CREATOR = new Creator<TabItem>() {

        @Override
        public TabItem createFromParcel(Parcel source){
            return new TabItem(source);
        }

        @Override
        public TabItem[] newArray(int size) {
            return new TabItem[size];
        }

    };

    public TabItem(Parcel in) {
        name = in.readString();
        nameSelect = in.readString();
        kitCode = in.readString();
        tag = in.readString();
        // blackMode was written as the int 1 or 0, and only 1 reads back as true.
        blackMode = in.readInt() == 1;
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares the immutable String fields. TabItem
     * implements Cloneable, so the catch branch is not reached and the result is not null.
     */
    @Override
    public TabItem clone(){
        TabItem td=null;
        try {
            td = (TabItem)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return td;
    }

}

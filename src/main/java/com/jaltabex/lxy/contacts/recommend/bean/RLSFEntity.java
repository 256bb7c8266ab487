/*
 * Holds one recommendation group, with an index, a title, a button label, source and sub type
 * codes and a list of RLSFItem users, and carries it across a Parcel. writeToParcel and the Parcel
 * constructor handle the same six fields in the same order. Any field added must go into both at
 * the same position.
 */
package com.jaltabex.lxy.contacts.recommend.bean;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class RLSFEntity implements Parcelable {
    @Keep
    private int index;
    @Keep
    private String title;
    @Keep
    private String btnName;
    @Keep
    private int sourceType;
    @Keep
    private int subType;
    /**
     * Starts as an empty list, but setUsers accepts null. A null list written by writeTypedList
     * comes back as null from createTypedArrayList.
     */
    @Keep
    private List<RLSFItem> users = new ArrayList<>();

    public RLSFEntity() {
    }

    public RLSFEntity(Parcel in) {
        index = in.readInt();
        title = in.readString();
        btnName = in.readString();
        sourceType = in.readInt();
        subType = in.readInt();
        users = in.createTypedArrayList(RLSFItem.CREATOR);
    }

    /**
     * Required by Parcelable; Android looks up this static field by name to rebuild instances.
     */
    public static final Creator<RLSFEntity> CREATOR = new Creator<RLSFEntity>() {
        @Override
        public RLSFEntity createFromParcel(Parcel in) {
            return new RLSFEntity(in);
        }

        @Override
        public RLSFEntity[] newArray(int size) {
            return new RLSFEntity[size];
        }
    };

    public String getBtnName() {
        return btnName;
    }

    public int getIndex() {
        return index;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getSubType() {
        return subType;
    }

    public String getTitle() {
        return title;
    }

    public List<RLSFItem> getUsers() {
        return users;
    }

    public void setBtnName(String btnName) {
        this.btnName = btnName;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUsers(List<RLSFItem> users) {
        this.users = users;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(title);
        dest.writeString(btnName);
        dest.writeInt(sourceType);
        dest.writeInt(subType);
        dest.writeTypedList(users);
    }
}

package com.jaltabex.lxy.mediapick;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

/**
 * A picked or shown picture or video (mimeType 0 image, 1 video, as IMediaPick.MIME_TYPE_*):
 * its files (original, local copy, thumbnail, edited version), size and, for videos, play length.
 * Chat media also carry the message id and text.
 */
@Keep
public class MediaItem implements Parcelable {

    public long id;
    public String mid;
    public int mimeType;
    public String fileFullPath;
    public String localPath;
    public String thumbnailPath;
    public String localThumbPath;
    public String editedImagePath;
    /** Video length, in the unit of its source (ms from the media store). */
    public long playLength;
    public String extension;
    /** The attachment type of a chat media message (its data5), as read from the message table. */
    public String extype;
    public String text;
    public String title;
    public String digest;
    public String fileMD5;
    /** Seconds since the epoch. */
    public long modifyTime;
    public long fileSize;
    public int width;
    public int height;
    /** Order of selection; also used as a selection key. */
    public long selectTime;
    public boolean isFileExpired;

    public MediaItem() {
    }

    protected MediaItem(Parcel in) {
        id = in.readLong();
        mid = in.readString();
        mimeType = in.readInt();
        fileFullPath = in.readString();
        localPath = in.readString();
        thumbnailPath = in.readString();
        localThumbPath = in.readString();
        editedImagePath = in.readString();
        playLength = in.readLong();
        extension = in.readString();
        extype = in.readString();
        text = in.readString();
        title = in.readString();
        digest = in.readString();
        fileMD5 = in.readString();
        modifyTime = in.readLong();
        fileSize = in.readLong();
        width = in.readInt();
        height = in.readInt();
        selectTime = in.readLong();
        isFileExpired = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(mid);
        dest.writeInt(mimeType);
        dest.writeString(fileFullPath);
        dest.writeString(localPath);
        dest.writeString(thumbnailPath);
        dest.writeString(localThumbPath);
        dest.writeString(editedImagePath);
        dest.writeLong(playLength);
        dest.writeString(extension);
        dest.writeString(extype);
        dest.writeString(text);
        dest.writeString(title);
        dest.writeString(digest);
        dest.writeString(fileMD5);
        dest.writeLong(modifyTime);
        dest.writeLong(fileSize);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(selectTime);
        dest.writeByte((byte) (isFileExpired ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
        @Override
        public MediaItem createFromParcel(Parcel in) {
            return new MediaItem(in);
        }

        @Override
        public MediaItem[] newArray(int size) {
            return new MediaItem[size];
        }
    };

    public void setSelectTime(long selectTime) {
        this.selectTime = selectTime;
    }

    public long getSelectTime() {
        return selectTime;
    }

    /** The file to show or send: the edited version when there is one. */
    public String getShowPath() {
        if (editedImagePath != null && !editedImagePath.isEmpty()) {
            return editedImagePath;
        }
        return localPath != null && !localPath.isEmpty() ? localPath : fileFullPath;
    }

    public boolean isVideo() {
        return mimeType == IMediaPick.MIME_TYPE_VIDEO;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MediaItem)) return false;
        MediaItem other = (MediaItem) o;
        return id == other.id && mimeType == other.mimeType
                && java.util.Objects.equals(fileFullPath, other.fileFullPath)
                && java.util.Objects.equals(mid, other.mid);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(id, mimeType, fileFullPath, mid);
    }
}

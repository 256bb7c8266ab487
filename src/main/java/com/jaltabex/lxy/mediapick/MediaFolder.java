package com.jaltabex.lxy.mediapick;

/**
 * A folder (media store bucket) of pictures or videos as shown in the picker's folder list.
 */
public class MediaFolder {
    public String bucketId;
    public String folderName;
    public int folderItemCount;
    /** Thumbnail of the folder's newest item. */
    public String thumbImgPath;

    public MediaFolder() {
    }

    public MediaFolder(String bucketId, String folderName) {
        this.bucketId = bucketId;
        this.folderName = folderName;
    }
}

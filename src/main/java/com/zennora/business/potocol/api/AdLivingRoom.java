/*
 * Holds the host details of a live-stream ad: nickname, avatar URL, current viewer count and
 * follower count. The constructor sets all four fields, but they are public, so any caller can
 * change them later. toString joins them for logging.
 */
package com.zennora.business.potocol.api;

import androidx.annotation.NonNull;

public class AdLivingRoom {
    public String authorNickName;
    public String avatarUrl;
    //实时观看人数
    public int watchCount;
    //关注数
    public int followerCount;

    public AdLivingRoom(String authorNickName, String avatarUrl, int watchCount, int followerCount) {
        this.authorNickName = authorNickName;
        this.avatarUrl = avatarUrl;
        this.watchCount = watchCount;
        this.followerCount = followerCount;
    }

    public String getAuthorNickName() {
        return authorNickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public int getFollowerCount() {
        return followerCount;
    }

    public int getWatchCount() {
        return watchCount;
    }

    @NonNull
    @Override
    public String toString() {
        // Fields are separated by three spaces, and a null nickname or URL prints as "null".
        return "authorNickName:" + authorNickName +
                "   avatarUrl:" + avatarUrl +
                "   watchCount:" + watchCount +
                "   followerCount:" + followerCount;
    }
}

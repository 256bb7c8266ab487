package com.jaltabex.media.player;

/**
 * Details of a player error: the platform's what / extra codes and the source that failed.
 */
public class MediaPlayerNotificationInfo {
    public final int what;
    public final int extra;
    public final String source;

    public MediaPlayerNotificationInfo(int what, int extra, String source) {
        this.what = what;
        this.extra = extra;
        this.source = source;
    }
}

package com.zennora.business.potocol.sdk.base.ad.listener;

/**
 * Playback callbacks of a video ad.
 */
public interface WfVideoListener {
    void onVideoLoad();

    void onVideoStartPlay(boolean startFlag);

    void onVideoPaused();

    void onVideoContinuePlay();

    void onProgressUpdate(long current, long total);

    void onVideoAdComplete();

    void onVideoError(int errorCode, String errorMessage);
}

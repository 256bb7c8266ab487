package com.jaltabex.media.player;

/**
 * Playback events of a video player view, on the main thread.
 */
public interface OnStateChangeListener {
    /** Ready to play; decoder ids are 0 when the platform does not tell them. */
    void onPrepared(int videoDecoder, int audioDecoder);

    void onVideoFormatchanged(int type, int frameIndex);

    void onVideoFirstFrame();

    void onStarted();

    void onPaused();

    void onSeekCompleted();

    void onBufferingStarted();

    void onBufferingDone();

    /** The whole stream has been buffered. */
    void onBufferFinished();

    void onCompleted();

    void onError(int errorId, int errorParam, MediaPlayerNotificationInfo notificationInfo);
}

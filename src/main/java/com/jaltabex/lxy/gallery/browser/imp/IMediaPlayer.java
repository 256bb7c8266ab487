package com.jaltabex.lxy.gallery.browser.imp;

/**
 * 配置媒体播放器
 */
public interface IMediaPlayer {
    void pause();

    void resume();

    float getSpeed();

    void setSpeed(float speed);

    void seekTo(long position);

    /**
     * Read-only here; seekTo is the only way to move the position.
     */
    long getPosition();

    long getDuration();
}

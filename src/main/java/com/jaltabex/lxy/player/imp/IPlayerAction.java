package com.jaltabex.lxy.player.imp;

/**
 * Playback controls of an inline player. Positions and durations are in ms.
 */
public interface IPlayerAction {
    long getPosition();

    long getDuration();

    float getSpeed();

    void setSpeed(float speed);

    boolean isPlaying();

    void pause();

    void resume();

    void seekTo(long position);

    void clipping(long start, long end);
}

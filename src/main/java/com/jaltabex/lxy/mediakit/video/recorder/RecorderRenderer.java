package com.jaltabex.lxy.mediakit.video.recorder;

import android.graphics.Rect;
import android.view.SurfaceHolder;

/**
 * Render side of the video recorder, driven on its render thread through
 * {@link unnamed.RenderHandler} messages.
 */
public interface RecorderRenderer {
    void surfaceCreated(SurfaceHolder holder, boolean newSurface);

    void surfaceChanged(int width, int height);

    void surfaceDestroyed();

    void pause();

    void resume();

    /** A control command (start / stop recording and the like). */
    void handleCommand(int command);

    void setCameraFormat(int format);

    void setEffectParam(int param);

    void setTotalOrientation(int deviceOrientation, int cameraOrientation);

    void releaseResource();

    /** Rectangle of the view wrapping the preview. */
    void setDisplayRect(Rect rect);
}

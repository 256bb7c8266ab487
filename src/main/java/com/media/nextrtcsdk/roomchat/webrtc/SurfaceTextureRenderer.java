package com.media.nextrtcsdk.roomchat.webrtc;

import android.graphics.SurfaceTexture;

import org.webrtc.EglBase;
import org.webrtc.EglRenderer;
import org.webrtc.GlRectDrawer;
import org.webrtc.RendererCommon;
import org.webrtc.VideoFrame;

/**
 * Draws a video track into a SurfaceTexture (the one a TextureView shows). init sets up the EGL
 * renderer on the shared context and the texture's surface; the events get the first frame and
 * every change of frame size or rotation.
 */
public class SurfaceTextureRenderer extends EglRenderer {

    private final SurfaceTexture surfaceTexture;
    private final Object layoutLock = new Object();
    private RendererCommon.RendererEvents rendererEvents;
    private boolean isFirstFrameRendered;
    private int rotatedFrameWidth;
    private int rotatedFrameHeight;
    private int frameRotation;

    public SurfaceTextureRenderer(SurfaceTexture surfaceTexture) {
        super("SurfaceTextureRenderer");
        this.surfaceTexture = surfaceTexture;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void init(EglBase.Context sharedContext, RendererCommon.RendererEvents rendererEvents) {
        synchronized (layoutLock) {
            this.rendererEvents = rendererEvents;
            isFirstFrameRendered = false;
            rotatedFrameWidth = 0;
            rotatedFrameHeight = 0;
            frameRotation = 0;
        }
        super.init(sharedContext, EglBase.CONFIG_PLAIN, new GlRectDrawer());
        if (surfaceTexture != null) {
            createEglSurface(surfaceTexture);
        }
    }

    @Override
    public void onFrame(VideoFrame frame) {
        updateFrameDimensionsAndReportEvents(frame);
        super.onFrame(frame);
    }

    private void updateFrameDimensionsAndReportEvents(VideoFrame frame) {
        RendererCommon.RendererEvents events;
        boolean first = false;
        boolean changed = false;
        int width;
        int height;
        int rotation;
        synchronized (layoutLock) {
            events = rendererEvents;
            if (!isFirstFrameRendered) {
                isFirstFrameRendered = true;
                first = true;
            }
            width = frame.getRotatedWidth();
            height = frame.getRotatedHeight();
            rotation = frame.getRotation();
            if (rotatedFrameWidth != width || rotatedFrameHeight != height || frameRotation != rotation) {
                rotatedFrameWidth = width;
                rotatedFrameHeight = height;
                frameRotation = rotation;
                changed = true;
            }
        }
        if (events == null) {
            return;
        }
        if (first) {
            events.onFirstFrameRendered();
        }
        if (changed) {
            events.onFrameResolutionChanged(frame.getBuffer().getWidth(), frame.getBuffer().getHeight(), rotation);
        }
    }
}

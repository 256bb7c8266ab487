package com.media.nextrtcsdk.roomchat.webrtc;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.webrtc.CapturerObserver;
import org.webrtc.ScreenCapturerAndroid;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.VideoFrame;

/**
 * A screen capturer that follows the screen's orientation: when the device turns between portrait
 * and landscape, the capture size is swapped so the shared screen is not squeezed.
 */
@TargetApi(21)
public class OrientationAwareScreenCapturer extends ScreenCapturerAndroid {

    private Context context;
    private int width;
    private int height;
    private int framerate;
    private boolean isPortrait;

    public OrientationAwareScreenCapturer(Intent mediaProjectionPermissionResultData,
                                          MediaProjection.Callback mediaProjectionCallback) {
        super(mediaProjectionPermissionResultData, mediaProjectionCallback);
    }

    @Override
    public synchronized void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
                                        CapturerObserver capturerObserver) {
        this.context = applicationContext;
        super.initialize(surfaceTextureHelper, applicationContext, capturerObserver);
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        this.isPortrait = isDevicePortrait();
        setSize(width, height, framerate);
        super.startCapture(this.width, this.height, framerate);
    }

    @Override
    public synchronized void changeCaptureFormat(int width, int height, int framerate) {
        setSize(width, height, framerate);
        super.changeCaptureFormat(this.width, this.height, framerate);
    }

    /**
     * Keeps the long side along the screen's long side.
     */
    private void setSize(int width, int height, int framerate) {
        int longSide = Math.max(width, height);
        int shortSide = Math.min(width, height);
        if (isPortrait) {
            this.width = shortSide;
            this.height = longSide;
        } else {
            this.width = longSide;
            this.height = shortSide;
        }
        this.framerate = framerate;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        boolean portrait = isDevicePortrait();
        if (portrait != isPortrait) {
            isPortrait = portrait;
            changeCaptureFormat(width, height, framerate);
        }
        super.onFrame(frame);
    }

    private boolean isDevicePortrait() {
        if (context == null) {
            return isPortrait;
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return isPortrait;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics.heightPixels >= metrics.widthPixels;
    }
}

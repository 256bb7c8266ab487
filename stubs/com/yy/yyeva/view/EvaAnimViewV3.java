// Stand-in for the YYEVA animation player (com.yy.yyeva), which no registry serves. Only the
// members the app calls; the player cannot decode EVA videos, so every play reports a failure.
package com.yy.yyeva.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.yy.yyeva.inter.IEvaAnimListener;
import com.yy.yyeva.inter.IEvaFetchResource;
import com.yy.yyeva.util.ScaleType;

import java.io.File;

public class EvaAnimViewV3 extends FrameLayout {

    /** Error type reported when the video cannot be played. */
    public static final int ERROR_TYPE_PLAYER_UNAVAILABLE = 10001;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    @Nullable
    private IEvaAnimListener animListener;
    @Nullable
    private IEvaFetchResource fetchResource;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private int loop = 1;
    private boolean lastFrame;

    public EvaAnimViewV3(Context context) {
        super(context);
    }

    public EvaAnimViewV3(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EvaAnimViewV3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimListener(@Nullable IEvaAnimListener listener) {
        this.animListener = listener;
    }

    public void setFetchResource(@Nullable IEvaFetchResource resource) {
        this.fetchResource = resource;
    }

    public ScaleType getScaleType() {
        return scaleType;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /** Number of times to play. */
    public void setLoop(int loop) {
        this.loop = loop;
    }

    /** Plays endlessly, or once. */
    public void setLoop(boolean isLoop) {
        this.loop = isLoop ? Integer.MAX_VALUE : 1;
    }

    /** Whether the last frame stays on screen when playback completes. */
    public void setLastFrame(boolean lastFrame) {
        this.lastFrame = lastFrame;
    }

    /** May be called from any thread; the outcome is reported on the main thread. */
    public void startPlay(File file) {
        mainHandler.post(() -> {
            IEvaAnimListener listener = animListener;
            if (listener != null) {
                listener.onFailed(ERROR_TYPE_PLAYER_UNAVAILABLE,
                        "EVA player not available, cannot play " + file.getAbsolutePath());
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void stopPlay() {
        mainHandler.removeCallbacksAndMessages(null);
    }
}

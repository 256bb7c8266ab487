// Test-only stand-in for libpag's PAGAnimator (com.tencent.tav:libpag 4.3.68). libpag's renderer is
// native code built for Android only: its classes' static initializers and constructors call it
// (nativeInit, nativeSetup), and Robolectric can't shadow them, as its instrumentation of their
// obfuscated constructors fails (ASM frame errors for PAGImageView and PAGAnimator, a VerifyError
// for PAGLayer). So this class and PAGLayer, PAGComposition and PAGFile beside it come before the
// library's on the test class path and hold only the members that PAGImageView calls, without
// native code; PAGImageView itself is the library's. The app keeps the real library.
// It keeps the state the view sets and asks for; it draws nothing.
package org.libpag;

import android.content.Context;

public class PAGAnimator {

    public interface Listener {
        void onAnimationStart(PAGAnimator animator);

        void onAnimationEnd(PAGAnimator animator);

        void onAnimationCancel(PAGAnimator animator);

        void onAnimationRepeat(PAGAnimator animator);

        void onAnimationUpdate(PAGAnimator animator);
    }

    private long duration;
    private double progress;
    private int repeatCount;
    private boolean running;

    public static PAGAnimator a(Context context, Listener listener) {
        return new PAGAnimator();
    }

    /** Starts the animation (of no frames). */
    public void a() {
        running = duration > 0;
    }

    public void cancel() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    public double progress() {
        return progress;
    }

    public int repeatCount() {
        return repeatCount;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    public void update() {
    }
}

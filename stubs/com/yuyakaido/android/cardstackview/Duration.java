// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view, served only by JitPack). Only the
// members the app calls: a layout manager that stacks cards and swipes the top one out.
package com.yuyakaido.android.cardstackview;

/** Swipe animation lengths in ms. */
public enum Duration {
    Fast(100), Normal(200), Slow(500);

    public final int duration;

    Duration(int duration) {
        this.duration = duration;
    }

    /** A faster fling gives a shorter animation. */
    public static Duration fromVelocity(int velocity) {
        if (velocity < 1000) return Slow;
        if (velocity < 5000) return Normal;
        return Fast;
    }
}

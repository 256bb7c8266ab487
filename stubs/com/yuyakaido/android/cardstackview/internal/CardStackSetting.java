// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view, served only by JitPack). Only the
// members the app calls: a layout manager that stacks cards and swipes the top one out.
package com.yuyakaido.android.cardstackview.internal;

import unnamed.SwipeAnimation;

public class CardStackSetting {
    /** Cards laid out at once, the top one included. */
    public int visibleCount = 3;
    /** Share of the card width a drag must pass for the swipe to complete. */
    public float swipeThreshold = 0.3f;
    /** Rotation in degrees of a card dragged a full width. */
    public float maxDegree = 20f;
    public SwipeAnimation swipeAnimationSetting = new SwipeAnimation.SwipeAnimationBuilder().build();
}

// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view, served only by JitPack). Only the
// members the app calls: a layout manager that stacks cards and swipes the top one out.
package com.yuyakaido.android.cardstackview.internal;

public class CardStackState {
    public int topPosition;
    /** The position the stack moves to: one past the top card while it is swiped out. */
    public int targetPosition;
    /** Offset of the top card while it is dragged. */
    public int dx;
    public int dy;
}

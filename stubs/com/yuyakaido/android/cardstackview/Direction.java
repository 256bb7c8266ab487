// Stand-in for CardStackView (com.yuyakaido.android:card-stack-view, served only by JitPack). Only the
// members the app calls: a layout manager that stacks cards and swipes the top one out.
package com.yuyakaido.android.cardstackview;

public enum Direction {
    Left, Right, Top, Bottom
}
